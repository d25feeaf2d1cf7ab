/*
 * Binds the item_config_switch_data layout, a LinearLayout root holding a MySwitch, two images,
 * two texts, a divider and a RelativeLayout. inflate creates the tree and passes its root to bind,
 * which looks up seven views by id. bind either returns a complete binding or throws a
 * NullPointerException naming the first view it did not find. The root is kept both as rootView
 * and as llParent.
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
import com.norratia.app.ui.widgets.MySwitch;

public final class ItemConfigSwitchDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final View lineDivide;

  /**
   * Not looked up by id; bind sets it to the root itself, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlParent;

  /**
   * Typed as the app's MySwitch; a view with this id that is not a MySwitch fails the cast in
   * bind.
   */
  @NonNull
  public final MySwitch switchData;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemConfigSwitchDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivTips, @NonNull View lineDivide, @NonNull LinearLayout llParent,
      @NonNull RelativeLayout rlParent, @NonNull MySwitch switchData,
      @NonNull TextView tvNewTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.rlParent = rlParent;
    this.switchData = switchData;
    this.tvNewTitle = tvNewTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigSwitchDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigSwitchDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind must receive. Passing
    // parent still gives the root LayoutParams suited to that container.
    View root = inflater.inflate(R.layout.item_config_switch_data, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigSwitchDataBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view; lookups
    // follow the alphabetical order of the field names.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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

      // The root doubles as llParent, so this cast fails with ClassCastException unless rootView
      // is a LinearLayout.
      LinearLayout llParent = (LinearLayout) rootView;

      // This id is spelled rlParent in camel case, unlike the snake_case ids around it, and must
      // match the layout exactly.
      id = R.id.rlParent;
      RelativeLayout rlParent = ViewBindings.findChildViewById(rootView, id);
      if (rlParent == null) {
        break missingId;
      }

      id = R.id.switch_data;
      MySwitch switchData = ViewBindings.findChildViewById(rootView, id);
      if (switchData == null) {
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

      return new ItemConfigSwitchDataBinding((LinearLayout) rootView, ivArrow, ivTips, lineDivide,
          llParent, rlParent, switchData, tvNewTitle, tvTitle);
    }
    // Converts the failing id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
