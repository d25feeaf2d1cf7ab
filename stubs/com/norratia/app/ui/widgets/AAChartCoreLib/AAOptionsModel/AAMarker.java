// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a point marker.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAMarker {
  public Number radius;
  public AAMarkerStates states;

  public AAMarker() {}

  public AAMarker radius(Number radius) {
    this.radius = radius;
    return this;
  }

  public AAMarker states(AAMarkerStates states) {
    this.states = states;
    return this;
  }
}
