// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a series animation.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAAnimation {
  public Integer duration;

  public AAAnimation() {}

  public AAAnimation duration(Integer duration) {
    this.duration = duration;
    return this;
  }
}
