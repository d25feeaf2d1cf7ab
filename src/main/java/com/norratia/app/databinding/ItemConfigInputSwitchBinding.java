/*
 * Gives typed access to the views of the item_config_input_switch layout: a LinearLayout root, two
 * ImageViews, one plain View and four TextViews. inflate creates the tree and passes it straight
 * to bind. bind can also be given a tree that already exists. bind resolves the seven children in
 * a fixed order and throws when the first one is missing, so every field of a returned binding
 * refers to a real view.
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

public final class ItemConfigInputSwitchBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; llParent refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSwitch;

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
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances are made only by bind once every child has been found.
   */
  private ItemConfigInputSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSwitch, @NonNull ImageView ivTips, @NonNull View lineDivide,
      @NonNull LinearLayout llParent, @NonNull TextView tvData, @NonNull TextView tvNewTitle,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.ivTips = ivTips;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.tvData = tvData;
    this.tvNewTitle = tvNewTitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigInputSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigInputSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params and the root is added by
    // hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_config_input_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigInputSwitchBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_switch;
      // findChildViewById returns null when no view below the root has this id, and the null check
      // turns that into a break out of the labelled block.
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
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

      // The root is used as llParent itself rather than being looked up, because the lookups only
      // see its descendants; a root that is not a LinearLayout throws ClassCastException.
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

      // This is a TextView, while iv_tips above is an ImageView; the two ids are resolved
      // separately and both are required.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemConfigInputSwitchBinding((LinearLayout) rootView, ivSwitch, ivTips, lineDivide,
          llParent, tvData, tvNewTitle, tvTips, tvTitle);
    }
    // id holds the id that was being looked up at the break; for example, if tv_tips is missing,
    // R.id.tv_tips is turned into its resource name for the message and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
