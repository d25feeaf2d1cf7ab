// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a point marker's states.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAMarkerStates {
  public AAMarkerHover hover;

  public AAMarkerStates() {}

  public AAMarkerStates hover(AAMarkerHover hover) {
    this.hover = hover;
    return this;
  }
}
