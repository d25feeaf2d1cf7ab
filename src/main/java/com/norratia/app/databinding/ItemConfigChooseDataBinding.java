/*
 * Gives typed access to the views of the item_config_choose_data layout: a LinearLayout root and
 * seven children, which are two ImageViews, a plain View, a RelativeLayout and three TextViews.
 * inflate creates the tree and passes it to bind. bind can also be called directly on a tree that
 * already exists. bind resolves the children in a fixed order and throws on the first one that is
 * missing, so a binding it returns never holds a null view.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigChooseDataBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; llParent refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances exist only once bind has found all seven children.
   */
  private ItemConfigChooseDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChoose,
      @NonNull ImageView ivTips, @NonNull View lineDivide, @NonNull LinearLayout llParent,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvData, @NonNull TextView tvNewTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivChoose = ivChoose;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.rlParent = rlParent;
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
  public static ItemConfigChooseDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigChooseDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the parent is used only for layout params, and
    // the root is added below instead, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_config_choose_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigChooseDataBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_choose;
      // Each lookup sets id before searching, so that if the search returns null the shared error
      // path below can report which view was missing.
      ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
      if (ivChoose == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root itself serves as llParent, so it is cast instead of searched for, because the
      // lookups only look beneath it; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout llParent = (LinearLayout) rootView;

      // This id is written in camel case, unlike the other ids in this layout.
      id = R.id.rlParent;
      RelativeLayout rlParent = ViewBindings.findChildViewById(rootView, id);
      if (rlParent == null) {
        break missingId;
      }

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

      return new ItemConfigChooseDataBinding((LinearLayout) rootView, ivChoose, ivTips, lineDivide,
          llParent, rlParent, tvData, tvNewTitle, tvTitle);
    }
    // Reached only by a break; for example, if tv_data is missing, id equals R.id.tv_data, so that
    // resource name goes into the message and tv_new_title and tv_title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
