// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a point marker's hover state.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAMarkerHover {
  public Boolean enabled;
  public Number radius;
  public Number radiusPlus;

  public AAMarkerHover() {}

  public AAMarkerHover enabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public AAMarkerHover radius(Number radius) {
    this.radius = radius;
    return this;
  }

  public AAMarkerHover radiusPlus(Number radiusPlus) {
    this.radiusPlus = radiusPlus;
    return this;
  }
}
