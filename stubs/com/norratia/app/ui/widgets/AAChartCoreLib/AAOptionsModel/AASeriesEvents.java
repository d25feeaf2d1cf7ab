// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): series events (JavaScript handler text).
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AASeriesEvents {
  public String legendItemClick;

  public AASeriesEvents() {}

  public AASeriesEvents legendItemClick(String legendItemClick) {
    this.legendItemClick = legendItemClick;
    return this;
  }
}
