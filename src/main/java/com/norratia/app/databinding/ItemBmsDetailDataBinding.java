/*
 * Exposes the views of one item_bms_detail_data row: an arrow icon, a divider, and title and data
 * text views inside a RelativeLayout root. inflate creates the layout and delegates to bind. bind
 * looks up each child by id in field order and throws with the resource name of the first one it
 * cannot find.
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

public final class ItemBmsDetailDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View lineDivide;

  /**
   * rlParent refers to the root view itself, so it and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvTitle;

  private ItemBmsDetailDataBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull View lineDivide, @NonNull RelativeLayout rlParent, @NonNull TextView tvData,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.lineDivide = lineDivide;
    this.rlParent = rlParent;
    this.tvData = tvData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmsDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmsDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bms_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmsDetailDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line_divide;
      // Typed as a plain View, so any widget carrying this id satisfies the check.
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // Taken from the root with no lookup or null check. This cast runs only after iv_arrow and
      // line_divide were found, so a root of the wrong type throws ClassCastException at this
      // point.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemBmsDetailDataBinding((RelativeLayout) rootView, ivArrow, lineDivide, rlParent,
          tvData, tvTitle);
    }
    // id still holds the last id tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
