// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): plot options.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAPlotOptions {
  public AASeries series;

  public AAPlotOptions() {}

  public AAPlotOptions series(AASeries series) {
    this.series = series;
    return this;
  }
}
