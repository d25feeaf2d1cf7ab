/*
 * Gives typed access to the views of the item_config_input_data layout: a LinearLayout root, one
 * ImageView, one plain View and three TextViews. inflate builds the tree and passes it to bind.
 * bind can also wrap a tree the caller already has. It finds each required child in order and
 * throws on the first one it cannot find.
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

public final class ItemConfigInputDataBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; llParent refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a binding can only come from bind after all five lookups succeed.
   */
  private ItemConfigInputDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTips,
      @NonNull View lineDivide, @NonNull LinearLayout llParent, @NonNull TextView tvData,
      @NonNull TextView tvNewTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.tvData = tvData;
    this.tvNewTitle = tvNewTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigInputDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigInputDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes the layout params; the view
    // is added below when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_config_input_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigInputDataBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_tips;
      // Each id is assigned before its lookup, so the failure path knows which child was not
      // found.
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root is not searched for, because the lookups scan only its descendants; it is cast to
      // serve as llParent and throws ClassCastException if it is not a LinearLayout.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      TextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigInputDataBinding((LinearLayout) rootView, ivTips, lineDivide, llParent,
          tvData, tvNewTitle, tvTitle);
    }
    // id names the first missing child; if iv_tips is absent, the very first lookup breaks out and
    // the message names iv_tips without any of the other four being tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
