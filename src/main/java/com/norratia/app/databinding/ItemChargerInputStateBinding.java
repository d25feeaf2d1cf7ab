/*
 * Gives typed access to the item_charger_input_state layout, a LinearLayout row with a divider and
 * four text views for title, new title, data and state. inflate creates the layout without letting
 * the inflater attach it, optionally adds it to the parent, and hands the root to bind. bind looks
 * up each child in field order and throws NullPointerException naming the first one that is
 * missing. As a result, a binding that is returned has every child field set to a view that was
 * found.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemChargerInputStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineDivide;

  /**
   * The root itself, reused under this name rather than found as a child.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvNewTitle;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  private ItemChargerInputStateBinding(@NonNull LinearLayout rootView, @NonNull View lineDivide,
      @NonNull LinearLayout llParent, @NonNull TextView tvData, @NonNull TextView tvNewTitle,
      @NonNull TextView tvState, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineDivide = lineDivide;
    this.llParent = llParent;
    this.tvData = tvData;
    this.tvNewTitle = tvNewTitle;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargerInputStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargerInputStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_charger_input_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargerInputStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line_divide;
      View lineDivide = ViewBindings.findChildViewById(rootView, id);
      if (lineDivide == null) {
        break missingId;
      }

      // This cast happens after line_divide is found. If the root is not a LinearLayout,
      // ClassCastException is thrown before the remaining text views are checked.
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

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemChargerInputStateBinding((LinearLayout) rootView, lineDivide, llParent, tvData,
          tvNewTitle, tvState, tvTitle);
    }
    // For example, if tv_state is absent, the lookups for line_divide, tv_data and tv_new_title
    // succeed, the break leaves id at tv_state, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
