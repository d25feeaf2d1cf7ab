/*
 * Binds the item_config_tips layout, whose RelativeLayout root holds a tips image, a title text
 * and a divider. inflate creates the tree and passes its root to bind. bind finds the three views
 * by id and throws a NullPointerException naming the first one absent. The root is kept both as
 * rootView and as llParent, although that field holds a RelativeLayout.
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

public final class ItemConfigTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  /**
   * Holds the RelativeLayout root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout llParent;

  @NonNull
  public final TextView tvTitle;

  private ItemConfigTipsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTips,
      @NonNull View lineDivide, @NonNull RelativeLayout llParent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root rather than parent. Attaching,
    // when requested, is done by addView below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_config_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTipsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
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

      // The root is used directly, so rootView must be a RelativeLayout or this cast throws
      // ClassCastException.
      RelativeLayout llParent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigTipsBinding((RelativeLayout) rootView, ivTips, lineDivide, llParent,
          tvTitle);
    }
    // Renders the failing id as its package:type/entry resource name, for example one ending in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
