/*
 * Inflates the fragment_revenue_analysis layout and collects eleven child views, a chart view, two
 * ImageViews, a SegmentTabLayout and seven TextViews, under a LinearLayout root. The short inflate
 * calls the full one with no parent; the full one inflates, optionally attaches, and then calls
 * bind. bind searches the root's subtree for each ID in declaration order and builds the holder
 * only when all eleven are found, otherwise it throws naming the first missing ID.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;

public final class FragmentRevenueAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  /**
   * Typed as SegmentTabLayout, so the view with ID segment_tab must be that class or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvChartUnit1;

  @NonNull
  public final TextView tvChartUnit2;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvRevenue;

  @NonNull
  public final TextView tvRevenueType;

  @NonNull
  public final TextView tvRevenueUnit;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentRevenueAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull AAChartView aaChartView, @NonNull ImageView ivChartNext,
      @NonNull ImageView ivChartPre, @NonNull SegmentTabLayout segmentTab,
      @NonNull TextView tvChartUnit1, @NonNull TextView tvChartUnit2,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvNoData, @NonNull TextView tvRevenue,
      @NonNull TextView tvRevenueType, @NonNull TextView tvRevenueUnit) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.segmentTab = segmentTab;
    this.tvChartUnit1 = tvChartUnit1;
    this.tvChartUnit2 = tvChartUnit2;
    this.tvCurrentDate = tvCurrentDate;
    this.tvNoData = tvNoData;
    this.tvRevenue = tvRevenue;
    this.tvRevenueType = tvRevenueType;
    this.tvRevenueUnit = tvRevenueUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRevenueAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters during inflation even when it is not attached. With
   * attachToParent true and parent null, addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentRevenueAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_revenue_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in a fixed order and stop at the first miss. For a layout lacking both
   * tv_chart_unit2 and tv_revenue_unit, the message names tv_chart_unit2, because it is checked
   * sixth and tv_revenue_unit last.
   */
  @NonNull
  public static FragmentRevenueAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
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

      // The assignment casts to SegmentTabLayout; a view of another class with this ID throws here
      // instead of leaving segmentTab null.
      id = R.id.segment_tab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      id = R.id.tv_chart_unit1;
      TextView tvChartUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChartUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_chart_unit2;
      TextView tvChartUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChartUnit2 == null) {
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

      id = R.id.tv_revenue;
      TextView tvRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenue == null) {
        break missingId;
      }

      id = R.id.tv_revenue_type;
      TextView tvRevenueType = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenueType == null) {
        break missingId;
      }

      id = R.id.tv_revenue_unit;
      TextView tvRevenueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenueUnit == null) {
        break missingId;
      }

      // Argument order has to follow the constructor; seven of the parameters are TextViews, so a
      // swap would compile and silently bind the wrong views.
      return new FragmentRevenueAnalysisBinding((LinearLayout) rootView, aaChartView, ivChartNext,
          ivChartPre, segmentTab, tvChartUnit1, tvChartUnit2, tvCurrentDate, tvNoData, tvRevenue,
          tvRevenueType, tvRevenueUnit);
    }
    // getResourceName turns the int ID back into its "package:id/entry" name, so the message shows
    // the view's name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
