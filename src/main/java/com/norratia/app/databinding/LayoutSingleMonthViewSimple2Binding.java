/*
 * Binds the layout_single_month_view_simple2 layout, whose root is a SingleMonthViewSimple2 and is
 * exposed both as the root and as smvSimple2. No child views are looked up, so bind only checks
 * for null and casts.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.SingleMonthViewSimple2;

public final class LayoutSingleMonthViewSimple2Binding implements ViewBinding {
  @NonNull
  private final SingleMonthViewSimple2 rootView;

  @NonNull
  public final SingleMonthViewSimple2 smvSimple2;

  private LayoutSingleMonthViewSimple2Binding(@NonNull SingleMonthViewSimple2 rootView,
      @NonNull SingleMonthViewSimple2 smvSimple2) {
    this.rootView = rootView;
    this.smvSimple2 = smvSimple2;
  }

  @Override
  @NonNull
  public SingleMonthViewSimple2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleMonthViewSimple2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleMonthViewSimple2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the inflater returns the root view itself; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_single_month_view_simple2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingleMonthViewSimple2Binding bind(@NonNull View rootView) {
    // No lookup touches rootView before the casts, and casting null succeeds in Java, so without
    // this check the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; the result is the same object later
    // stored as rootView.
    SingleMonthViewSimple2 smvSimple2 = (SingleMonthViewSimple2) rootView;

    return new LayoutSingleMonthViewSimple2Binding((SingleMonthViewSimple2) rootView, smvSimple2);
  }
}
