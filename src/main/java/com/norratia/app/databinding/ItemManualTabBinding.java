/*
 * Inflates the item_manual_tab layout, or wraps one already inflated, and keeps typed references
 * to its RelativeLayout root and the children it needs. Both inflate overloads finish in bind, the
 * only caller of the private constructor, so every instance has all its fields set.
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

public final class ItemManualTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View hintView;

  /**
   * tabArea is not looked up by id; bind assigns it the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout tabArea;

  @NonNull
  public final TextView tabTitle;

  private ItemManualTabBinding(@NonNull RelativeLayout rootView, @NonNull View hintView,
      @NonNull RelativeLayout tabArea, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.hintView = hintView;
    this.tabArea = tabArea;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManualTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManualTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params, and the view is
    // attached by hand so the layout's own root is returned rather than the parent. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_manual_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManualTabBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.hint_view;
      View hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      RelativeLayout tabArea = (RelativeLayout) rootView;

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new ItemManualTabBinding((RelativeLayout) rootView, hintView, tabArea, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
