/*
 * Binds the operation guide screen, which holds a banner, a back image button and an index label
 * on a relative layout. Both inflate overloads create the view tree and hand it to bind. Bind
 * finds the three children by id and constructs the binding only when all of them exist.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.youth.banner.Banner;

public final class ActivityOperationGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final TextView tvIndex;

  private ActivityOperationGuideBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull ImageButton ivBack, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivBack = ivBack;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root proper layout params; attachment is left to the next step so
    // that bind always receives this layout's root.
    View root = inflater.inflate(R.layout.activity_operation_guide, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperationGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The id variable records the lookup in progress, so a break carries the first missing id to
    // the throw below.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if rootView is not the RelativeLayout root of
      // this layout.
      return new ActivityOperationGuideBinding((RelativeLayout) rootView, banner, ivBack, tvIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
