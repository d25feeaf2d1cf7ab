// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): an axis title.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AATitle {
  public String text;
  public AAStyle style;

  public AATitle() {}

  public AATitle text(String text) {
    this.text = text;
    return this;
  }

  public AATitle style(AAStyle style) {
    this.style = style;
    return this;
  }
}
