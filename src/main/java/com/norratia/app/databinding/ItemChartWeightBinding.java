/*
 * Binds the item_chart_weight layout, whose only view is its root, so bind performs no id lookups
 * and cannot fail on a missing child.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norratia.app.R;

public final class ItemChartWeightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The same object as rootView, since the layout consists of a single view.
   */
  @NonNull
  public final View viewWeight;

  private ItemChartWeightBinding(@NonNull View rootView, @NonNull View viewWeight) {
    this.rootView = rootView;
    this.viewWeight = viewWeight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chart_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartWeightBinding bind(@NonNull View rootView) {
    // Fails fast with the message rootView; without this check a null root would be stored in both
    // fields, because no lookup runs to reject it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View viewWeight = rootView;

    return new ItemChartWeightBinding(rootView, viewWeight);
  }
}
