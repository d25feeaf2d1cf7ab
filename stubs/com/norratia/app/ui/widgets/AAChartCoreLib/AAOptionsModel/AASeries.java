// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): the options shared by all series.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AASeries {
  public AAAnimation animation;
  public AASeriesEvents events;

  public AASeries() {}

  public AASeries animation(AAAnimation animation) {
    this.animation = animation;
    return this;
  }

  public AASeries events(AASeriesEvents events) {
    this.events = events;
    return this;
  }
}
