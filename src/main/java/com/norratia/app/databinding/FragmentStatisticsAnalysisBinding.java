/*
 * Binds the fragment_statistics_analysis layout to typed view references. inflate builds the view
 * tree, optionally adds it to a parent, and hands the root to bind. bind looks up nine descendant
 * views by id in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. If all nine are found, it passes them to the private constructor. The root must
 * be a ChartNestedScrollView because bind casts it, and a finished binding only holds these
 * references.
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
import com.norratia.app.ui.widgets.ChartNestedScrollView;

/**
 * Only bind can create instances, so every public field is a view that was found under the root
 * getRoot returns, and none of them can be null.
 */
public final class FragmentStatisticsAnalysisBinding implements ViewBinding {
  @NonNull
  private final ChartNestedScrollView rootView;

  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final ImageView ivChartNext;

  @NonNull
  public final ImageView ivChartPre;

  @NonNull
  public final SegmentTabLayout segmentTab;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvGreenRate;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSelfConsumption;

  @NonNull
  public final TextView tvStatisticsUnit;

  /**
   * Stores the views without checking them, because bind has already rejected every null lookup
   * before calling this.
   */
  private FragmentStatisticsAnalysisBinding(@NonNull ChartNestedScrollView rootView,
      @NonNull AAChartView aaChartView, @NonNull ImageView ivChartNext,
      @NonNull ImageView ivChartPre, @NonNull SegmentTabLayout segmentTab,
      @NonNull TextView tvCurrentDate, @NonNull TextView tvGreenRate, @NonNull TextView tvNoData,
      @NonNull TextView tvSelfConsumption, @NonNull TextView tvStatisticsUnit) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.ivChartNext = ivChartNext;
    this.ivChartPre = ivChartPre;
    this.segmentTab = segmentTab;
    this.tvCurrentDate = tvCurrentDate;
    this.tvGreenRate = tvGreenRate;
    this.tvNoData = tvNoData;
    this.tvSelfConsumption = tvSelfConsumption;
    this.tvStatisticsUnit = tvStatisticsUnit;
  }

  @Override
  @NonNull
  public ChartNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in with attach set to false so the inflater can build layout params for
    // it, while the actual attaching is left to the check below. Passing attachToParent as true
    // with a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_statistics_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsAnalysisBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order of lookups decides which id is reported. For example, if both tv_green_rate and
    // tv_no_data are missing, id still holds tv_green_rate when the block is left, so the message
    // names that one.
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

      id = R.id.tv_current_date;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tv_green_rate;
      TextView tvGreenRate = ViewBindings.findChildViewById(rootView, id);
      if (tvGreenRate == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_self_consumption;
      TextView tvSelfConsumption = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfConsumption == null) {
        break missingId;
      }

      id = R.id.tv_statistics_unit;
      TextView tvStatisticsUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a
      // ChartNestedScrollView.
      return new FragmentStatisticsAnalysisBinding((ChartNestedScrollView) rootView, aaChartView,
          ivChartNext, ivChartPre, segmentTab, tvCurrentDate, tvGreenRate, tvNoData,
          tvSelfConsumption, tvStatisticsUnit);
    }
    // Only reached through a break, so id holds the id of the view that was missing, and
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
