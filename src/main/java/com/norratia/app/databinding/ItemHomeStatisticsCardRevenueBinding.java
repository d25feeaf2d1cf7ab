/*
 * Gives typed, direct access to the views of the revenue statistics card layout, so callers avoid
 * repeated lookups. Both inflate overloads build the layout and pass the root to bind. bind
 * fetches eight required children in a fixed order and returns a holder whose fields never change,
 * or throws naming the first id it could not find. The ShadowLayout root is reached through
 * getRoot, and every child is a public final field set once by the private constructor.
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
import com.norratia.app.ui.widgets.BanTouchRelativeLayout;
import com.lihang.ShadowLayout;

public final class ItemHomeStatisticsCardRevenueBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ShadowLayout rather than a plain View.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final BanTouchRelativeLayout chartContent;

  @NonNull
  public final ImageView ivChartEmpty;

  @NonNull
  public final ImageView ivChartExpand;

  @NonNull
  public final ImageView ivRevenue;

  @NonNull
  public final AAChartView revenueChart;

  @NonNull
  public final TextView tvRevenue;

  @NonNull
  public final TextView tvRevenueDesc;

  @NonNull
  public final TextView tvRevenueUnit;

  /**
   * Private, so an instance can only come from bind after every child has been found non-null.
   */
  private ItemHomeStatisticsCardRevenueBinding(@NonNull ShadowLayout rootView,
      @NonNull BanTouchRelativeLayout chartContent, @NonNull ImageView ivChartEmpty,
      @NonNull ImageView ivChartExpand, @NonNull ImageView ivRevenue,
      @NonNull AAChartView revenueChart, @NonNull TextView tvRevenue,
      @NonNull TextView tvRevenueDesc, @NonNull TextView tvRevenueUnit) {
    this.rootView = rootView;
    this.chartContent = chartContent;
    this.ivChartEmpty = ivChartEmpty;
    this.ivChartExpand = ivChartExpand;
    this.ivRevenue = ivRevenue;
    this.revenueChart = revenueChart;
    this.tvRevenue = tvRevenue;
    this.tvRevenueDesc = tvRevenueDesc;
    this.tvRevenueUnit = tvRevenueUnit;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStatisticsCardRevenueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the XML root's layout attributes are not resolved against any
    // container and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStatisticsCardRevenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so layout params are built for
    // that parent while attaching is done separately below. When attachToParent is true the parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_statistics_card_revenue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStatisticsCardRevenueBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing child. Checks
    // run in field order and stop at the first gap.
    missingId: {
      id = R.id.chart_content;
      BanTouchRelativeLayout chartContent = ViewBindings.findChildViewById(rootView, id);
      if (chartContent == null) {
        break missingId;
      }

      id = R.id.iv_chart_empty;
      ImageView ivChartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivChartEmpty == null) {
        break missingId;
      }

      id = R.id.iv_chart_expand;
      ImageView ivChartExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivChartExpand == null) {
        break missingId;
      }

      id = R.id.iv_revenue;
      ImageView ivRevenue = ViewBindings.findChildViewById(rootView, id);
      if (ivRevenue == null) {
        break missingId;
      }

      id = R.id.revenue_chart;
      AAChartView revenueChart = ViewBindings.findChildViewById(rootView, id);
      if (revenueChart == null) {
        break missingId;
      }

      id = R.id.tv_revenue;
      TextView tvRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenue == null) {
        break missingId;
      }

      id = R.id.tv_revenue_desc;
      TextView tvRevenueDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenueDesc == null) {
        break missingId;
      }

      id = R.id.tv_revenue_unit;
      TextView tvRevenueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenueUnit == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ShadowLayout; any other root type fails here with a
      // ClassCastException.
      return new ItemHomeStatisticsCardRevenueBinding((ShadowLayout) rootView, chartContent,
          ivChartEmpty, ivChartExpand, ivRevenue, revenueChart, tvRevenue, tvRevenueDesc,
          tvRevenueUnit);
    }
    // Reached only by a break. For example, if tv_revenue is absent, id still holds
    // R.id.tv_revenue and the message ends with its resource name in the form
    // package:id/tv_revenue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
