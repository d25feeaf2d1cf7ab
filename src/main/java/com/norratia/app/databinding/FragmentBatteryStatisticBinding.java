/*
 * Binds the battery statistics layout to an object whose fields reference its chart, navigation
 * arrows, segment tab, refresh layout and ten text views. inflate builds
 * R.layout.fragment_battery_statistic, can add it to a parent and then calls bind. bind looks up
 * 14 child ids one after another, stops at the first one missing and throws that id's resource
 * name. Unlike the other lookups, the refresh layout is not searched for; it is the root view
 * itself, cast to SmartRefreshLayout.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A holder of view references only; it keeps no other state, and each call to bind or inflate
 * produces a separate instance.
 */
public final class FragmentBatteryStatisticBinding implements ViewBinding {
  /**
   * Same object as smartRefresh: the constructor receives the root twice, once as the root and
   * once as the refresh layout.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  @NonNull
  public final SegmentTabLayout segmentTab;

  /**
   * Exposed as a named field although it is the root, so callers can use either smartRefresh or
   * getRoot() and reach one view.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvChargeThisDate;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvDischargeThisDate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTitleChargeThisDate;

  @NonNull
  public final TextView tvTitleDischargeThisDate;

  @NonNull
  public final TextView tvTotalCharge;

  @NonNull
  public final TextView tvTotalDischarge;

  @NonNull
  public final TextView tvUnit1;

  @NonNull
  public final TextView tvZone;

  /**
   * Private; bind is the only caller, so every field is non-null by the time an instance exists.
   */
  private FragmentBatteryStatisticBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull ImageView ivChartNext,
      @NonNull ImageView ivChartPre, @NonNull SegmentTabLayout segmentTab,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvChargeThisDate,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvDischargeThisDate,
      @NonNull TextView tvNoData, @NonNull TextView tvTitleChargeThisDate,
      @NonNull TextView tvTitleDischargeThisDate, @NonNull TextView tvTotalCharge,
      @NonNull TextView tvTotalDischarge, @NonNull TextView tvUnit1, @NonNull TextView tvZone) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.segmentTab = segmentTab;
    this.smartRefresh = smartRefresh;
    this.tvChargeThisDate = tvChargeThisDate;
    this.tvCurrentDate = tvCurrentDate;
    this.tvDischargeThisDate = tvDischargeThisDate;
    this.tvNoData = tvNoData;
    this.tvTitleChargeThisDate = tvTitleChargeThisDate;
    this.tvTitleDischargeThisDate = tvTitleDischargeThisDate;
    this.tvTotalCharge = tvTotalCharge;
    this.tvTotalDischarge = tvTotalDischarge;
    this.tvUnit1 = tvUnit1;
    this.tvZone = tvZone;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root then has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root and not the parent;
    // attaching, if wanted, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_battery_statistic, parent, false);
    // True requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryStatisticBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check below jumps past the return to the throw, with id naming the first
    // view not found in this order.
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.iv_chart_next;
      ImageView ivChartNext = ViewBindings.findChildViewById(rootView, id);
      if (ivChartNext == null) {
        break missingId;
      }

      id = R.id.iv_chart_pre;
      ImageView ivChartPre = ViewBindings.findChildViewById(rootView, id);
      if (ivChartPre == null) {
        break missingId;
      }

      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root is the refresh layout, so a root of another
      // type fails this cast with ClassCastException rather than the missing-view message.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.tv_charge_this_date;
      TextView tvChargeThisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeThisDate == null) {
        break missingId;
      }

      id = R.id.tv_current_date;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_discharge_this_date;
      TextView tvDischargeThisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDischargeThisDate == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_title_charge_this_date;
      TextView tvTitleChargeThisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleChargeThisDate == null) {
        break missingId;
      }

      id = R.id.tv_title_discharge_this_date;
      TextView tvTitleDischargeThisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDischargeThisDate == null) {
        break missingId;
      }

      id = R.id.tv_total_charge;
      TextView tvTotalCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCharge == null) {
        break missingId;
      }

      id = R.id.tv_total_discharge;
      TextView tvTotalDischarge = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDischarge == null) {
        break missingId;
      }

      id = R.id.tv_unit1;
      TextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_zone;
      TextView tvZone = ViewBindings.findChildViewById(rootView, id);
      if (tvZone == null) {
        break missingId;
      }

      // Reached only after all 14 lookups succeed; the root is cast again and passed as both the
      // root and smartRefresh.
      return new FragmentBatteryStatisticBinding((SmartRefreshLayout) rootView, aaChartView,
          ivChartNext, ivChartPre, segmentTab, smartRefresh, tvChargeThisDate, tvCurrentDate,
          tvDischargeThisDate, tvNoData, tvTitleChargeThisDate, tvTitleDischargeThisDate,
          tvTotalCharge, tvTotalDischarge, tvUnit1, tvZone);
    }
    // Resolves the numeric id to its full resource name so the message names the view as the
    // layout writes it.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised instead of returning null, so callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
