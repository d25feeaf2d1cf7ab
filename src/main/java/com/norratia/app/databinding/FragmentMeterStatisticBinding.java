/*
 * Gives typed access to the meter statistics screen's views: a chart view, two image views, a
 * SegmentTabLayout, eleven text views and the SmartRefreshLayout root. inflate builds the tree
 * from the layout resource and always hands the layout's root to bind. bind looks up each child in
 * turn and either returns a holder with every field non-null, or throws NullPointerException
 * naming the first id it could not find. The fields are final, so one binding stays tied to the
 * tree it was built from.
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
 * Only bind calls the private constructor, so no instance exists with a null field.
 */
public final class FragmentMeterStatisticBinding implements ViewBinding {
  /**
   * This refers to the same object as smartRefresh, since bind casts the one root for both.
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

  private FragmentMeterStatisticBinding(@NonNull SmartRefreshLayout rootView,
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
  public static FragmentMeterStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meter_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterStatisticBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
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

      // This cast runs after the segment_tab lookup. So if the root is not a SmartRefreshLayout
      // and segment_tab is also missing, the caller sees the NullPointerException for segment_tab,
      // not a ClassCastException.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      // From here the text views are checked in id order. If tv_total_charge and tv_zone were both
      // absent, tv_total_charge would be the one reported.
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

      // This is reached only when all twelve lookups returned views. The root is cast once more
      // for the constructor's first argument.
      return new FragmentMeterStatisticBinding((SmartRefreshLayout) rootView, aaChartView,
          ivChartNext, ivChartPre, segmentTab, smartRefresh, tvChargeThisDate, tvCurrentDate,
          tvDischargeThisDate, tvNoData, tvTitleChargeThisDate, tvTitleDischargeThisDate,
          tvTotalCharge, tvTotalDischarge, tvUnit1, tvZone);
    }
    // id still holds the lookup that broke the block, so the resource name matches the view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
