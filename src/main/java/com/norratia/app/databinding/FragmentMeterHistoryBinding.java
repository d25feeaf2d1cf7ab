/*
 * Gives typed access to the meter history screen's views: a chart view, two image views, a
 * ShadowLayout and five text views, with a SmartRefreshLayout as the root. inflate builds the view
 * tree from its layout resource and passes it to bind. bind finds each child by id and stops at
 * the first one that is absent, throwing an exception that names it. Otherwise it returns a holder
 * whose final fields stay fixed to that one tree.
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

/**
 * The constructor is private, so every instance comes from bind after each view has been checked
 * against null.
 */
public final class FragmentMeterHistoryBinding implements ViewBinding {
  /**
   * This is the same object as smartRefresh, because bind casts the one root view for both.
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
  public final ShadowLayout slChart1;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvBuyElectricity;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSellElectricity;

  @NonNull
  public final TextView tvUnit1;

  private FragmentMeterHistoryBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull ImageView ivChartNext,
      @NonNull ImageView ivChartPre, @NonNull ShadowLayout slChart1,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvBuyElectricity,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvNoData,
      @NonNull TextView tvSellElectricity, @NonNull TextView tvUnit1) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.slChart1 = slChart1;
    this.smartRefresh = smartRefresh;
    this.tvBuyElectricity = tvBuyElectricity;
    this.tvCurrentDate = tvCurrentDate;
    this.tvNoData = tvNoData;
    this.tvSellElectricity = tvSellElectricity;
    this.tvUnit1 = tvUnit1;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeterHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meter_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeterHistoryBinding bind(@NonNull View rootView) {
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

      id = R.id.sl_chart1;
      ShadowLayout slChart1 = ViewBindings.findChildViewById(rootView, id);
      if (slChart1 == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than looked up. A root of
      // another type throws ClassCastException here, but only after the four lookups above have
      // passed.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.tv_buy_electricity;
      TextView tvBuyElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyElectricity == null) {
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

      id = R.id.tv_sell_electricity;
      TextView tvSellElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tvSellElectricity == null) {
        break missingId;
      }

      id = R.id.tv_unit1;
      TextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit1 == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded. The root is cast again for the
      // constructor's first argument.
      return new FragmentMeterHistoryBinding((SmartRefreshLayout) rootView, aaChartView, ivChartNext,
          ivChartPre, slChart1, smartRefresh, tvBuyElectricity, tvCurrentDate, tvNoData,
          tvSellElectricity, tvUnit1);
    }
    // The id holds the lookup that came back null, so the message names that view, for example
    // "com.norratia.app:id/tv_no_data".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
