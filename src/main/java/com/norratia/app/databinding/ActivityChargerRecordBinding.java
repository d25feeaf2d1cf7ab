/*
 * Binds the views of the activity_charger_record layout, which combine a chart with previous and
 * next arrows, a segment tab, a statistics area, a refreshable history list and text for dates,
 * units and an empty state. inflate builds the tree from that layout and passes it to bind. bind
 * looks up sixteen child ids one after another and takes the root itself as the main view. If
 * every lookup succeeds, bind builds the instance; otherwise it throws, naming the first missing
 * id. The chart, tab and refresh views are widget classes from outside the platform, and they are
 * bound by id exactly like the platform views.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityChargerRecordBinding implements ViewBinding {
  /**
   * The root LinearLayout that getRoot returns; the field main points to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The chart view, typed as the project's AAChartView widget.
   */
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final FrameLayout flStatistics;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  @NonNull
  public final LinearLayout llChargeData;

  /**
   * Not looked up by id: bind assigns the root itself here, so main and getRoot() are the same
   * view.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvHistory;

  /**
   * Typed as the flyco SegmentTabLayout, so a view under segment_tab of any other class fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvChargeData;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvPowerUnit;

  /**
   * A second unit label, separate from tvPowerUnit and found by its own tv_power_unit2 id.
   */
  @NonNull
  public final TextView tvPowerUnit2;

  @NonNull
  public final TextView tvStatistics;

  /**
   * The parameter order must match the call in bind, since several neighbours share a type.
   * Swapping tvNoData and tvPowerUnit, for example, would still compile.
   */
  private ActivityChargerRecordBinding(@NonNull LinearLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull FrameLayout flStatistics, @NonNull ImageView ivBack,
      @NonNull ImageView ivChartNext, @NonNull ImageView ivChartPre,
      @NonNull LinearLayout llChargeData, @NonNull LinearLayout main,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvHistory,
      @NonNull SegmentTabLayout segmentTab, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvChargeData, @NonNull TextView tvCurrentDate, @NonNull TextView tvNoData,
      @NonNull TextView tvPowerUnit, @NonNull TextView tvPowerUnit2, @NonNull TextView tvStatistics) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.flStatistics = flStatistics;
    this.ivBack = ivBack;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.llChargeData = llChargeData;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.rvHistory = rvHistory;
    this.segmentTab = segmentTab;
    this.smartRefresh = smartRefresh;
    this.tvChargeData = tvChargeData;
    this.tvCurrentDate = tvCurrentDate;
    this.tvNoData = tvNoData;
    this.tvPowerUnit = tvPowerUnit;
    this.tvPowerUnit2 = tvPowerUnit2;
    this.tvStatistics = tvStatistics;
  }

  /**
   * Covariant return: callers get the LinearLayout without casting the ViewBinding result.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places the root, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityChargerRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView, so a parent is required whenever
   * attaching.
   */
  @NonNull
  public static ActivityChargerRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the returned View is the layout root. Passing true would
    // return the parent and break the cast in bind.
    View root = inflater.inflate(R.layout.activity_charger_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargerRecordBinding bind(@NonNull View rootView) {
    // Holds the most recently attempted id, which names the missing view if the block is left
    // early.
    int id;
    // Each null lookup breaks out of this labelled block, so the constructor runs only when all
    // sixteen lookups return views.
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.fl_statistics;
      FrameLayout flStatistics = ViewBindings.findChildViewById(rootView, id);
      if (flStatistics == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.ll_charge_data;
      LinearLayout llChargeData = ViewBindings.findChildViewById(rootView, id);
      if (llChargeData == null) {
        break missingId;
      }

      // The cast runs between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, before nestedScrollView and the later ids are checked.
      LinearLayout main = (LinearLayout) rootView;

      // This lookup uses the camel-case id nestedScrollView, unlike the snake-case ids around it.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_charge_data;
      TextView tvChargeData = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeData == null) {
        break missingId;
      }

      id = R.id.tv_current_date;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_power_unit;
      TextView tvPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_power_unit2;
      TextView tvPowerUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_statistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      // The root is passed twice in effect, once as rootView and once as main, both the same
      // LinearLayout.
      return new ActivityChargerRecordBinding((LinearLayout) rootView, aaChartView, flStatistics,
          ivBack, ivChartNext, ivChartPre, llChargeData, main, nestedScrollView, rvHistory,
          segmentTab, smartRefresh, tvChargeData, tvCurrentDate, tvNoData, tvPowerUnit,
          tvPowerUnit2, tvStatistics);
    }
    // The only way here is a break, so id names the first required view that was absent in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with its full resource name, such as
    // "com.norratia.app:id/rv_history".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
