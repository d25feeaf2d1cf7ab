/*
 * Inflates the item_pump_mode layout, or wraps an inflated one, and keeps its LinearLayout root,
 * an ImageView and a TextView. bind constructs the binding when iv_mode and tv_mode both exist,
 * aliasing the root as llParent, and otherwise throws with the missing id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemPumpModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvMode;

  private ItemPumpModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMode,
      @NonNull LinearLayout llParent, @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.ivMode = ivMode;
    this.llParent = llParent;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPumpModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPumpModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned for bind's cast. attachToParent
    // true then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pump_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPumpModeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // iv_mode is looked up before tv_mode, so with both absent the exception names iv_mode.
    missingId: {
      id = R.id.iv_mode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      // llParent is the root cast to LinearLayout rather than a lookup, so it cannot trigger the
      // break.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      return new ItemPumpModeBinding((LinearLayout) rootView, ivMode, llParent, tvMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
