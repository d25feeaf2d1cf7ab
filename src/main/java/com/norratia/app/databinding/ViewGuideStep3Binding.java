/*
 * Binds the view_guide_step_3 layout, a RelativeLayout root with an ImageView iv_arrow and the
 * TextViews tv_guide and tv_next. Both inflate overloads end in bind, which checks the three ids
 * in order and either builds the binding or throws with the name of the first missing one.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * Differs from the other guide step bindings only by the extra ivArrow field and its lookup, which
 * runs first.
 */
public final class ViewGuideStep3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvNext;

  private ViewGuideStep3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvGuide, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvGuide = tvGuide;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent is used only for layout params, and the inflated root
    // is left unattached.
    View root = inflater.inflate(R.layout.view_guide_step_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideStep3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // iv_arrow is checked first, so a layout without it fails with iv_arrow in the message even
    // when tv_guide and tv_next are present.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null. The root cast here is the last
      // step that can fail.
      return new ViewGuideStep3Binding((RelativeLayout) rootView, ivArrow, tvGuide, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
