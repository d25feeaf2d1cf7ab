/*
 * Binds the chart-detail layout, which has a FrameLayout root, a chart view, ten text views and a
 * close image. inflate builds the tree and hands it to bind. bind looks up the eleven children in
 * field order and builds the instance only when all are present. Values, units, titles and tags
 * each come as a numbered pair of fields, and each field is tied to its own id.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView;

/**
 * Every public field is final and is set once from bind. Code holding an instance can therefore
 * rely on the chart and the text views being non-null.
 */
public final class ActivityHomeChartDetailBinding implements ViewBinding
{
  private final FrameLayout rootView;

  /**
   * The chart view is typed as AAChartView, so the view under aa_chart_view must be that class, or
   * bind fails with a cast error.
   */
  public final AAChartView aaChartView;

  public final TextView chartLabel;

  public final TextView chartTag1;

  public final TextView chartTag2;

  public final TextView chartTitle;

  public final TextView chartTitle2;

  public final TextView chartUnit;

  public final TextView chartUnit2;

  /**
   * Each field reads from its own id, so chartValue and chartValue2 refer to different TextViews
   * even though their names differ only by the suffix.
   */
  public final TextView chartValue;

  public final TextView chartValue2;

  public final ImageView ivChartClose;

  /**
   * The private constructor keeps bind as the single entry point.
   */
  private ActivityHomeChartDetailBinding(FrameLayout rootView, AAChartView aaChartView,
      TextView chartLabel, TextView chartTag1, TextView chartTag2, TextView chartTitle,
      TextView chartTitle2, TextView chartUnit, TextView chartUnit2, TextView chartValue,
      TextView chartValue2, ImageView ivChartClose) {
    this.rootView = rootView;
    this.aaChartView = aaChartView;
    this.chartLabel = chartLabel;
    this.chartTag1 = chartTag1;
    this.chartTag2 = chartTag2;
    this.chartTitle = chartTitle;
    this.chartTitle2 = chartTitle2;
    this.chartUnit = chartUnit;
    this.chartUnit2 = chartUnit2;
    this.chartValue = chartValue;
    this.chartValue2 = chartValue2;
    this.ivChartClose = ivChartClose;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeChartDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach set to false lets the parent supply layout params. The code
   * then attaches by hand, which needs a non-null parent when attachToParent is true.
   */
  public static ActivityHomeChartDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_chart_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks start with aa_chart_view and end with iv_chart_close. A layout missing chart_title_2
   * and chart_unit therefore reports chart_title_2, because that id comes first.
   */
  public static ActivityHomeChartDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.aa_chart_view;
      AAChartView aaChartView = ViewBindings.findChildViewById(rootView, id);
      if (aaChartView == null) {
        break missingId;
      }

      id = R.id.chart_label;
      TextView chartLabel = ViewBindings.findChildViewById(rootView, id);
      if (chartLabel == null) {
        break missingId;
      }

      id = R.id.chart_tag_1;
      TextView chartTag1 = ViewBindings.findChildViewById(rootView, id);
      if (chartTag1 == null) {
        break missingId;
      }

      id = R.id.chart_tag_2;
      TextView chartTag2 = ViewBindings.findChildViewById(rootView, id);
      if (chartTag2 == null) {
        break missingId;
      }

      id = R.id.chart_title;
      TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle == null) {
        break missingId;
      }

      id = R.id.chart_title_2;
      TextView chartTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle2 == null) {
        break missingId;
      }

      id = R.id.chart_unit;
      TextView chartUnit = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit == null) {
        break missingId;
      }

      id = R.id.chart_unit_2;
      TextView chartUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit2 == null) {
        break missingId;
      }

      id = R.id.chart_value;
      TextView chartValue = ViewBindings.findChildViewById(rootView, id);
      if (chartValue == null) {
        break missingId;
      }

      id = R.id.chart_value_2;
      TextView chartValue2 = ViewBindings.findChildViewById(rootView, id);
      if (chartValue2 == null) {
        break missingId;
      }

      id = R.id.iv_chart_close;
      ImageView ivChartClose = ViewBindings.findChildViewById(rootView, id);
      if (ivChartClose == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException after all eleven children have been found.
      return new ActivityHomeChartDetailBinding((FrameLayout) rootView, aaChartView, chartLabel,
          chartTag1, chartTag2, chartTitle, chartTitle2, chartUnit, chartUnit2, chartValue,
          chartValue2, ivChartClose);
    }
    // This is reached only by a break, and it converts the numeric id into its resource name for
    // the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
