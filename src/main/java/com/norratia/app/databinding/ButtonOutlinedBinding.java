/*
 * Maps the button_outlined layout to a binding with a ConstraintLayout root, a ShadowLayout field
 * named target and a TextView. The views come from inflate, which calls bind, or from bind on a
 * view the caller already owns. bind requires both ids and throws on the first absent one.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.lihang.ShadowLayout;

public final class ButtonOutlinedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout target;

  @NonNull
  public final TextView tvTitle;

  private ButtonOutlinedBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowLayout target,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.target = target;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonOutlinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonOutlinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root instead of parent; if
    // attaching is asked for, addView does it below, and bind still receives the root.
    View root = inflater.inflate(R.layout.button_outlined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonOutlinedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // target is checked before tv_title, so when both are missing the error names target.
      id = R.id.target;
      ShadowLayout target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout makes this cast throw ClassCastException.
      return new ButtonOutlinedBinding((ConstraintLayout) rootView, target, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
