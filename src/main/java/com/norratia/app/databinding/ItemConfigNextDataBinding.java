/*
 * Gives typed access to the views of the item_config_next_data layout: a RelativeLayout root, one
 * ImageView, one plain View and one TextView. inflate builds the tree and passes it to bind. bind
 * can also wrap an existing tree. It looks up the three required children in order and throws on
 * the first one that is missing.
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

public final class ItemConfigNextDataBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; rlParent refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a binding exists only once bind has found all three children.
   */
  private ItemConfigNextDataBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTips,
      @NonNull View lineDivide, @NonNull RelativeLayout rlParent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.rlParent = rlParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigNextDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigNextDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only contributes layout params; the root is added
    // below when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_config_next_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigNextDataBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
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

      // The root is rlParent, so it is cast instead of searched for; a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigNextDataBinding((RelativeLayout) rootView, ivTips, lineDivide,
          rlParent, tvTitle);
    }
    // id is whichever lookup failed; if line_divide is absent, iv_tips was already found, the
    // break comes with id equal to R.id.line_divide, and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
