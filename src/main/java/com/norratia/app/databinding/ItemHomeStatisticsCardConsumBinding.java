/*
 * Holds typed references to the seven required child views of one item_home_statistics_card_consum
 * layout, whose root is a ShadowLayout. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id, including views of the app's own BanTouchRelativeLayout
 * and AAChartView classes. It returns a complete object or throws an exception naming the first
 * missing id. The fields are final and set once, so callers can keep the binding for as long as
 * they keep its root view.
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

public final class ItemHomeStatisticsCardConsumBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the view added to a parent when attachToParent is true.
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
  public final ImageView ivStatistics;

  @NonNull
  public final AAChartView powerChart;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvPowerDesc;

  /**
   * Private: only bind calls it, once every child has been found.
   */
  private ItemHomeStatisticsCardConsumBinding(@NonNull ShadowLayout rootView,
      @NonNull BanTouchRelativeLayout chartContent, @NonNull ImageView ivChartEmpty,
      @NonNull ImageView ivChartExpand, @NonNull ImageView ivStatistics,
      @NonNull AAChartView powerChart, @NonNull TextView tvPower, @NonNull TextView tvPowerDesc) {
    this.rootView = rootView;
    this.chartContent = chartContent;
    this.ivChartEmpty = ivChartEmpty;
    this.ivChartExpand = ivChartExpand;
    this.ivStatistics = ivStatistics;
    this.powerChart = powerChart;
    this.tvPower = tvPower;
    this.tvPowerDesc = tvPowerDesc;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStatisticsCardConsumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The returned root has no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStatisticsCardConsumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up layout params without being
    // attached. The attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_statistics_card_consum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStatisticsCardConsumBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Each break leaves it on the child that was missing, and the
    // message after the block uses it.
    int id;
    missingId: {
      id = R.id.chart_content;
      // The result is cast at this assignment, so a view of a different class under chart_content
      // throws ClassCastException instead of breaking out.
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

      id = R.id.iv_statistics;
      ImageView ivStatistics = ViewBindings.findChildViewById(rootView, id);
      if (ivStatistics == null) {
        break missingId;
      }

      id = R.id.power_chart;
      // The same cast applies here: the view under power_chart must be an AAChartView or a
      // subclass of it.
      AAChartView powerChart = ViewBindings.findChildViewById(rootView, id);
      if (powerChart == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_power_desc;
      TextView tvPowerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerDesc == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShadowLayout.
      return new ItemHomeStatisticsCardConsumBinding((ShadowLayout) rootView, chartContent,
          ivChartEmpty, ivChartExpand, ivStatistics, powerChart, tvPower, tvPowerDesc);
    }
    // For example, a missing tv_power_desc gives "Missing required view with ID:
    // com.norratia.app:id/tv_power_desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
