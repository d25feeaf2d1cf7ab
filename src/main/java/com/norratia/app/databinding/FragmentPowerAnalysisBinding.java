/*
 * Inflates the fragment_power_analysis layout and gathers seventeen child views, among them a
 * chart view, a RecyclerView, a FrameLayout, three ImageViews and many TextViews, under a
 * ChartNestedScrollView root. Both inflate methods route into bind, which also serves views
 * inflated elsewhere. bind looks each child up by ID in the same order as the constructor's
 * parameters and either returns a holder with all seventeen references set or throws naming the
 * first ID it could not find. The root is kept with its own type so callers reach it through
 * getRoot without a cast.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;
import com.norratia.app.ui.widgets.ChartNestedScrollView;

public final class FragmentPowerAnalysisBinding implements ViewBinding {
  /**
   * Held as ChartNestedScrollView rather than a plain View so getRoot can return that type; bind
   * casts to it, and a root of another type throws ClassCastException.
   */
  @NonNull
  private final ChartNestedScrollView rootView;

  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final TextView batteryDischarge;

  @NonNull
  public final FrameLayout flWeight;

  @NonNull
  public final TextView gridExport;

  @NonNull
  public final TextView homeUsage;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  @NonNull
  public final ImageView ivWeightPrehint;

  @NonNull
  public final TextView pvPower;

  @NonNull
  public final RecyclerView rvWeight;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvNoData;

  /**
   * tv_power_unit and tv_power_unit2 are distinct IDs and both are required; removing either from
   * the layout makes bind throw.
   */
  @NonNull
  public final TextView tvPowerUnit;

  @NonNull
  public final TextView tvPowerUnit2;

  @NonNull
  public final TextView tvTitleGenerator;

  @NonNull
  public final TextView tvTitleGrid;

  @NonNull
  public final TextView tvTitleSplit;

  /**
   * Private, so only bind creates instances; every field is therefore filled from a successful
   * lookup and stays fixed for the life of the object.
   */
  private FragmentPowerAnalysisBinding(@NonNull ChartNestedScrollView rootView,
      @NonNull AAChartView aaChartView, @NonNull TextView batteryDischarge,
      @NonNull FrameLayout flWeight, @NonNull TextView gridExport, @NonNull TextView homeUsage,
      @NonNull ImageView ivChartNext, @NonNull ImageView ivChartPre,
      @NonNull ImageView ivWeightPrehint, @NonNull TextView pvPower, @NonNull RecyclerView rvWeight,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvNoData, @NonNull TextView tvPowerUnit,
      @NonNull TextView tvPowerUnit2, @NonNull TextView tvTitleGenerator,
      @NonNull TextView tvTitleGrid, @NonNull TextView tvTitleSplit) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.batteryDischarge = batteryDischarge;
    this.flWeight = flWeight;
    this.gridExport = gridExport;
    this.homeUsage = homeUsage;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.ivWeightPrehint = ivWeightPrehint;
    this.pvPower = pvPower;
    this.rvWeight = rvWeight;
    this.tvCurrentDate = tvCurrentDate;
    this.tvNoData = tvNoData;
    this.tvPowerUnit = tvPowerUnit;
    this.tvPowerUnit2 = tvPowerUnit2;
    this.tvTitleGenerator = tvTitleGenerator;
    this.tvTitleGrid = tvTitleGrid;
    this.tvTitleSplit = tvTitleSplit;
  }

  @Override
  @NonNull
  public ChartNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding by hand gives the same result as attaching in one
   * call, but lets bind run on the inflated root itself. A true attachToParent with a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentPowerAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_power_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Each of the seventeen steps writes id before searching, so on break id names the failing
    // view. If fl_weight and tv_no_data are both absent, the third lookup breaks first and the
    // message names fl_weight.
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.battery_discharge;
      TextView batteryDischarge = ViewBindings.findChildViewById(rootView, id);
      if (batteryDischarge == null) {
        break missingId;
      }

      id = R.id.fl_weight;
      FrameLayout flWeight = ViewBindings.findChildViewById(rootView, id);
      if (flWeight == null) {
        break missingId;
      }

      id = R.id.grid_export;
      TextView gridExport = ViewBindings.findChildViewById(rootView, id);
      if (gridExport == null) {
        break missingId;
      }

      id = R.id.home_usage;
      TextView homeUsage = ViewBindings.findChildViewById(rootView, id);
      if (homeUsage == null) {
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

      id = R.id.iv_weight_prehint;
      ImageView ivWeightPrehint = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightPrehint == null) {
        break missingId;
      }

      id = R.id.pv_power;
      TextView pvPower = ViewBindings.findChildViewById(rootView, id);
      if (pvPower == null) {
        break missingId;
      }

      // findChildViewById returns an unchecked generic type, so a view with this ID that is not a
      // RecyclerView throws ClassCastException at this assignment rather than giving null.
      id = R.id.rv_weight;
      RecyclerView rvWeight = ViewBindings.findChildViewById(rootView, id);
      if (rvWeight == null) {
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

      id = R.id.tv_title_generator;
      TextView tvTitleGenerator = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGenerator == null) {
        break missingId;
      }

      id = R.id.tv_title_grid;
      TextView tvTitleGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGrid == null) {
        break missingId;
      }

      id = R.id.tv_title_split;
      TextView tvTitleSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSplit == null) {
        break missingId;
      }

      // Argument order must match the constructor: many parameters share the TextView type, so
      // swapping two would still compile but bind each field to the other view.
      return new FragmentPowerAnalysisBinding((ChartNestedScrollView) rootView, aaChartView,
          batteryDischarge, flWeight, gridExport, homeUsage, ivChartNext, ivChartPre,
          ivWeightPrehint, pvPower, rvWeight, tvCurrentDate, tvNoData, tvPowerUnit, tvPowerUnit2,
          tvTitleGenerator, tvTitleGrid, tvTitleSplit);
    }
    // Reached only by a break, so id always belongs to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
