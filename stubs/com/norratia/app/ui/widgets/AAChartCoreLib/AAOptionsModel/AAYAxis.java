// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a y axis.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

/**
 * Holds y-axis settings through chained setters, each storing one field and returning this, so
 * calls can be strung together.
 */
public class AAYAxis {
  public Boolean visible;
  public AALabels labels;
  public AATitle title;
  public Number min;
  public Number max;
  public Boolean opposite;
  public String gridLineDashStyle;
  public Number gridLineWidth;
  public Integer tickAmount;

  public AAYAxis() {}

  public AAYAxis visible(Boolean visible) {
    this.visible = visible;
    return this;
  }

  public AAYAxis labels(AALabels labels) {
    this.labels = labels;
    return this;
  }

  public AAYAxis title(AATitle title) {
    this.title = title;
    return this;
  }

  public AAYAxis min(Number min) {
    this.min = min;
    return this;
  }

  public AAYAxis max(Number max) {
    this.max = max;
    return this;
  }

  public AAYAxis opposite(Boolean opposite) {
    this.opposite = opposite;
    return this;
  }

  public AAYAxis gridLineDashStyle(String gridLineDashStyle) {
    this.gridLineDashStyle = gridLineDashStyle;
    return this;
  }

  public AAYAxis gridLineWidth(Number gridLineWidth) {
    this.gridLineWidth = gridLineWidth;
    return this;
  }

  public AAYAxis tickAmount(Integer tickAmount) {
    this.tickAmount = tickAmount;
    return this;
  }
}
