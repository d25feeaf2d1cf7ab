// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): the simple chart model, turned into options by aa_toAAOptions.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator;

import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAOptions;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAYAxis;

/**
 * Collects chart settings through chained setters, each storing one field and returning this, and
 * aa_toAAOptions then copies them into a new AAOptions.
 */
public class AAChartModel {
  public String chartType = "line";
  public String[] categories;
  public Boolean dataLabelsEnabled = false;
  public Boolean legendEnabled = true;
  public Boolean tooltipEnabled = true;
  public String tooltipValueSuffix;
  public Boolean touchEventEnabled = false;
  public Boolean xAxisVisible = true;
  public Boolean yAxisVisible = true;
  public Integer xAxisTickInterval;
  public Number yAxisGridLineWidth;
  public Object[] series;

  public AAChartModel() {}

  public AAChartModel chartType(String chartType) {
    this.chartType = chartType;
    return this;
  }

  public AAChartModel categories(String[] categories) {
    this.categories = categories;
    return this;
  }

  public AAChartModel dataLabelsEnabled(Boolean dataLabelsEnabled) {
    this.dataLabelsEnabled = dataLabelsEnabled;
    return this;
  }

  public AAChartModel legendEnabled(Boolean legendEnabled) {
    this.legendEnabled = legendEnabled;
    return this;
  }

  public AAChartModel tooltipEnabled(Boolean tooltipEnabled) {
    this.tooltipEnabled = tooltipEnabled;
    return this;
  }

  public AAChartModel tooltipValueSuffix(String tooltipValueSuffix) {
    this.tooltipValueSuffix = tooltipValueSuffix;
    return this;
  }

  public AAChartModel touchEventEnabled(Boolean touchEventEnabled) {
    this.touchEventEnabled = touchEventEnabled;
    return this;
  }

  public AAChartModel xAxisVisible(Boolean xAxisVisible) {
    this.xAxisVisible = xAxisVisible;
    return this;
  }

  public AAChartModel yAxisVisible(Boolean yAxisVisible) {
    this.yAxisVisible = yAxisVisible;
    return this;
  }

  public AAChartModel xAxisTickInterval(Integer xAxisTickInterval) {
    this.xAxisTickInterval = xAxisTickInterval;
    return this;
  }

  public AAChartModel yAxisGridLineWidth(Number yAxisGridLineWidth) {
    this.yAxisGridLineWidth = yAxisGridLineWidth;
    return this;
  }

  public AAChartModel series(Object[] series) {
    this.series = series;
    return this;
  }

  /** Options holding this model's values, with one y axis made from its y-axis settings. */
  public AAOptions aa_toAAOptions() {
    // Unlike the library's conversion, which also builds plot options, a title and a legend from
    // the model, this one leaves plotOptions null.
    AAOptions options = new AAOptions();
    options.chartType = chartType;
    options.categories = categories;
    options.xAxisVisible = xAxisVisible;
    options.xAxisTickInterval = xAxisTickInterval;
    options.legendEnabled = legendEnabled;
    options.dataLabelsEnabled = dataLabelsEnabled;
    options.touchEventEnabled = touchEventEnabled;
    options.tooltip = new AATooltip().enabled(tooltipEnabled).valueSuffix(tooltipValueSuffix);
    options.series = series;
    return options.yAxis(new AAYAxis().visible(yAxisVisible).gridLineWidth(yAxisGridLineWidth));
  }
}
