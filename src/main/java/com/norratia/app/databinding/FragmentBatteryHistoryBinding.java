/*
 * Binds the fragment_battery_history layout. Its root is a SmartRefreshLayout holding two
 * AAChartView charts, previous and next arrows, a ShadowLayout chart card, and TextViews for the
 * date, charged and discharged totals, units, zones and no-data hints. inflate builds the tree and
 * passes its root to bind. bind looks up sixteen children by id in field order and stops at the
 * first absent one. The smartRefresh field is not looked up: it is the root itself, so
 * smartRefresh and getRoot return the same object.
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

import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBatteryHistoryBinding implements ViewBinding {
  /**
   * This is the layout root; the constructor receives it twice, once here and once as
   * smartRefresh.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final TextView chargeChartHint;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  @NonNull
  public final ShadowLayout slChart1;

  /**
   * This is the same object as rootView, taken from a cast of the root rather than an id lookup,
   * so refresh calls on either reference act on one view.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final AAChartView socChartView;

  @NonNull
  public final TextView tvBatteryCharged;

  @NonNull
  public final TextView tvBatteryDischarged;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvNoData2;

  @NonNull
  public final TextView tvUnit1;

  @NonNull
  public final TextView tvUnit2;

  @NonNull
  public final TextView tvUnit3;

  @NonNull
  public final TextView tvZone1;

  @NonNull
  public final TextView tvZone2;

  /**
   * The constructor is private and takes eighteen view parameters. Only bind calls it, after every
   * lookup has succeeded, and since arguments are positional, the order there must match this
   * parameter list.
   */
  private FragmentBatteryHistoryBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull TextView chargeChartHint,
      @NonNull ImageView ivChartNext, @NonNull ImageView ivChartPre, @NonNull ShadowLayout slChart1,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull AAChartView socChartView,
      @NonNull TextView tvBatteryCharged, @NonNull TextView tvBatteryDischarged,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvNoData, @NonNull TextView tvNoData2,
      @NonNull TextView tvUnit1, @NonNull TextView tvUnit2, @NonNull TextView tvUnit3,
      @NonNull TextView tvZone1, @NonNull TextView tvZone2) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.chargeChartHint = chargeChartHint;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.slChart1 = slChart1;
    this.smartRefresh = smartRefresh;
    this.socChartView = socChartView;
    this.tvBatteryCharged = tvBatteryCharged;
    this.tvBatteryDischarged = tvBatteryDischarged;
    this.tvCurrentDate = tvCurrentDate;
    this.tvNoData = tvNoData;
    this.tvNoData2 = tvNoData2;
    this.tvUnit1 = tvUnit1;
    this.tvUnit2 = tvUnit2;
    this.tvUnit3 = tvUnit3;
    this.tvZone1 = tvZone1;
    this.tvZone2 = tvZone2;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the view by hand lets parent supply layout params while
    // bind still receives the SmartRefreshLayout root. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_battery_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup jumps past the constructor call straight to the error path,
    // with id holding that lookup's id.
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.charge_chart_hint;
      TextView chargeChartHint = ViewBindings.findChildViewById(rootView, id);
      if (chargeChartHint == null) {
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

      id = R.id.sl_chart1;
      ShadowLayout slChart1 = ViewBindings.findChildViewById(rootView, id);
      if (slChart1 == null) {
        break missingId;
      }

      // No lookup is done here because the refresh layout is the root itself. If the root is of
      // another type, this cast throws a ClassCastException after the five earlier lookups have
      // succeeded, rather than the missing-view error.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.soc_chart_view;
      AAChartView socChartView = ViewBindings.findChildViewById(rootView, id);
      if (socChartView == null) {
        break missingId;
      }

      id = R.id.tv_battery_charged;
      TextView tvBatteryCharged = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryCharged == null) {
        break missingId;
      }

      id = R.id.tv_battery_discharged;
      TextView tvBatteryDischarged = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryDischarged == null) {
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

      id = R.id.tv_no_data2;
      TextView tvNoData2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData2 == null) {
        break missingId;
      }

      id = R.id.tv_unit1;
      TextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_unit2;
      TextView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_unit3;
      TextView tvUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit3 == null) {
        break missingId;
      }

      id = R.id.tv_zone1;
      TextView tvZone1 = ViewBindings.findChildViewById(rootView, id);
      if (tvZone1 == null) {
        break missingId;
      }

      id = R.id.tv_zone2;
      TextView tvZone2 = ViewBindings.findChildViewById(rootView, id);
      if (tvZone2 == null) {
        break missingId;
      }

      // This line is reached only when all sixteen lookups returned non-null. rootView is cast
      // again here and is also passed as smartRefresh.
      return new FragmentBatteryHistoryBinding((SmartRefreshLayout) rootView, aaChartView,
          chargeChartHint, ivChartNext, ivChartPre, slChart1, smartRefresh, socChartView,
          tvBatteryCharged, tvBatteryDischarged, tvCurrentDate, tvNoData, tvNoData2, tvUnit1,
          tvUnit2, tvUnit3, tvZone1, tvZone2);
    }
    // Example: if every child through tv_current_date resolves but tv_no_data is absent, id is
    // R.id.tv_no_data. The message is then the fixed prefix followed by that id's
    // package:type/entry resource name, and tv_no_data2 and the later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
