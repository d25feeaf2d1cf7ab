// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): the full chart options a view draws.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

/**
 * Built by AAChartModel.aa_toAAOptions(); yAxis and yAxisArray replace the axis it made.
 */
public class AAOptions {
  public String chartType;
  public String[] categories;
  public Boolean xAxisVisible;
  public Integer xAxisTickInterval;
  public Boolean legendEnabled;
  public Boolean dataLabelsEnabled;
  public Boolean touchEventEnabled;
  public AATooltip tooltip;
  /** One AAYAxis, or an AAYAxis[] whose indices the series' yAxis values name. */
  public Object yAxis;
  public AAPlotOptions plotOptions;
  public Object[] series;

  public AAOptions() {}

  public AAOptions yAxis(AAYAxis yAxis) {
    this.yAxis = yAxis;
    return this;
  }

  public AAOptions yAxisArray(AAYAxis[] yAxisArray) {
    this.yAxis = yAxisArray;
    return this;
  }

  public AAOptions plotOptions(AAPlotOptions plotOptions) {
    this.plotOptions = plotOptions;
    return this;
  }
}
