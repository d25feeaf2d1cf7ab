/*
 * Gives typed access to the views of the item_config_charge_time layout: a RelativeLayout root,
 * one LinearLayout and three TextViews. Callers either inflate the layout, which passes the new
 * tree to bind, or call bind on a tree they already have. bind looks up each required child in
 * turn and throws if any is absent, so a returned binding has every field set.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

public final class ItemConfigChargeTimeBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot; rlScheduleCharge refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llChooseTime;

  @NonNull
  public final RelativeLayout rlScheduleCharge;

  @NonNull
  public final TextView tvOverTime;

  @NonNull
  public final TextView tvReserveTime;

  @NonNull
  public final TextView tvTitleScheduleCharge;

  /**
   * Private, so the only way to get an instance is through bind, after all four child lookups have
   * succeeded.
   */
  private ItemConfigChargeTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llChooseTime, @NonNull RelativeLayout rlScheduleCharge,
      @NonNull TextView tvOverTime, @NonNull TextView tvReserveTime,
      @NonNull TextView tvTitleScheduleCharge) {
    this.rootView = rootView;
    this.llChooseTime = llChooseTime;
    this.rlScheduleCharge = rlScheduleCharge;
    this.tvOverTime = tvOverTime;
    this.tvReserveTime = tvReserveTime;
    this.tvTitleScheduleCharge = tvTitleScheduleCharge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigChargeTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigChargeTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params; the view is added by hand below, and passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_config_charge_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigChargeTimeBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ll_choose_time;
      // findChildViewById searches below rootView rather than rootView itself, so a null here
      // means the inflated tree has no child with this id.
      LinearLayout llChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (llChooseTime == null) {
        break missingId;
      }

      // The root is this layout's rlScheduleCharge, so it is cast rather than looked up; a view
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlScheduleCharge = (RelativeLayout) rootView;

      id = R.id.tv_over_time;
      TextView tvOverTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTime == null) {
        break missingId;
      }

      id = R.id.tv_reserve_time;
      TextView tvReserveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveTime == null) {
        break missingId;
      }

      id = R.id.tv_title_schedule_charge;
      TextView tvTitleScheduleCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScheduleCharge == null) {
        break missingId;
      }

      return new ItemConfigChargeTimeBinding((RelativeLayout) rootView, llChooseTime,
          rlScheduleCharge, tvOverTime, tvReserveTime, tvTitleScheduleCharge);
    }
    // id still holds the last id tried; for example, if tv_over_time is absent, the break comes
    // right after id was set to R.id.tv_over_time, so the message names that view and later
    // children are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
