/*
 * Inflates the item_pump_function layout, or wraps an inflated one, and exposes its RelativeLayout
 * root, two ImageViews and a TextView found by id. bind builds the binding after the three lookups
 * succeed, reusing the root as llParent, and otherwise throws naming the first missing child.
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

public final class ItemPumpFunctionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFunction;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final TextView tvFunction;

  private ItemPumpFunctionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFunction,
      @NonNull ImageView ivSwitch, @NonNull RelativeLayout llParent, @NonNull TextView tvFunction) {
    this.rootView = rootView;
    this.ivFunction = ivFunction;
    this.ivSwitch = ivSwitch;
    this.llParent = llParent;
    this.tvFunction = tvFunction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPumpFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPumpFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind gets the layout root rather than the parent. It is
    // attached afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pump_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPumpFunctionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Children are checked as iv_function, iv_switch, then tv_function. id always holds the one
    // being checked, so a break reports exactly that id.
    missingId: {
      id = R.id.iv_function;
      ImageView ivFunction = ViewBindings.findChildViewById(rootView, id);
      if (ivFunction == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // llParent is the root cast to RelativeLayout, not a looked-up child, so it is the same view
      // as getRoot. Its cast throws ClassCastException for a root of another type.
      RelativeLayout llParent = (RelativeLayout) rootView;

      id = R.id.tv_function;
      TextView tvFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvFunction == null) {
        break missingId;
      }

      return new ItemPumpFunctionBinding((RelativeLayout) rootView, ivFunction, ivSwitch, llParent,
          tvFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
