/*
 * Binds the home work mode popup, a LinearLayout root offering four mode entries as TextViews.
 * bind checks base_on_time first, takes the root as llParent, then checks off_grid,
 * reserve_power_mode and self_consumption_mode. The first absent view in that order decides the
 * error message, and a binding exists only when all four are present.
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

public final class PopWindowHomeWorkModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baseOnTime;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView offGrid;

  @NonNull
  public final TextView reservePowerMode;

  @NonNull
  public final TextView selfConsumptionMode;

  /**
   * The arguments follow alphabetical field order, with llParent between baseOnTime and offGrid,
   * not the lookup order in bind.
   */
  private PopWindowHomeWorkModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baseOnTime, @NonNull LinearLayout llParent, @NonNull TextView offGrid,
      @NonNull TextView reservePowerMode, @NonNull TextView selfConsumptionMode) {
    this.rootView = rootView;
    this.baseOnTime = baseOnTime;
    this.llParent = llParent;
    this.offGrid = offGrid;
    this.reservePowerMode = reservePowerMode;
    this.selfConsumptionMode = selfConsumptionMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowHomeWorkModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowHomeWorkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here; attaching, if requested, is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pop_window_home_work_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowHomeWorkModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If base_on_time is missing, that error is reported before the root type is ever checked.
      id = R.id.base_on_time;
      TextView baseOnTime = ViewBindings.findChildViewById(rootView, id);
      if (baseOnTime == null) {
        break missingId;
      }

      // Because this cast sits between lookups, a root that is not a LinearLayout but does contain
      // base_on_time fails with ClassCastException before off_grid is searched.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.off_grid;
      TextView offGrid = ViewBindings.findChildViewById(rootView, id);
      if (offGrid == null) {
        break missingId;
      }

      id = R.id.reserve_power_mode;
      TextView reservePowerMode = ViewBindings.findChildViewById(rootView, id);
      if (reservePowerMode == null) {
        break missingId;
      }

      id = R.id.self_consumption_mode;
      TextView selfConsumptionMode = ViewBindings.findChildViewById(rootView, id);
      if (selfConsumptionMode == null) {
        break missingId;
      }

      return new PopWindowHomeWorkModeBinding((LinearLayout) rootView, baseOnTime, llParent,
          offGrid, reservePowerMode, selfConsumptionMode);
    }
    // With base_on_time and off_grid found and reserve_power_mode absent, id holds
    // R.id.reserve_power_mode, and self_consumption_mode is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
