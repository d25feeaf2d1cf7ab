// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): axis labels.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AALabels {
  public AAStyle style;
  public String formatter;

  public AALabels() {}

  public AALabels style(AAStyle style) {
    this.style = style;
    return this;
  }

  public AALabels formatter(String formatter) {
    this.formatter = formatter;
    return this;
  }
}
