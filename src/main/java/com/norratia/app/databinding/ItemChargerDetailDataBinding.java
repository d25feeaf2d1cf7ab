/*
 * Binds one row of the item_charger_detail_data layout, a RelativeLayout holding a divider and
 * title and data text views. bind resolves the children by id, reuses the root as rlParent, and
 * throws with the resource name of the first missing child. inflate only builds the layout and
 * defers to bind.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemChargerDetailDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineDivide;

  /**
   * The same object as the root, exposed as its own field.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvTitle;

  private ItemChargerDetailDataBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineDivide, @NonNull RelativeLayout rlParent, @NonNull TextView tvData,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static ItemChargerDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargerDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_charger_detail_data, parent, false);
    // If attachToParent is true while parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargerDetailDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // The root is cast without a lookup, so rlParent can never produce a missing-view error; a
      // root of another type throws ClassCastException instead.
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

      return new ItemChargerDetailDataBinding((RelativeLayout) rootView, lineDivide, rlParent,
          tvData, tvTitle);
    }
    // Only reached through a break. getResourceName puts the id's resource name, not its number,
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
