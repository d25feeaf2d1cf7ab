// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): where the finger is over a chart.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator;

public class AAMoveOverEventMessageModel {
  /** Index of the point under the finger along the x axis. */
  public Double x;

  public AAMoveOverEventMessageModel() {}
}
