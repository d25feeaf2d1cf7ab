// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a label text style.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAStyle {
  public String color;
  public Number fontSize;
  public String textOutline;

  public AAStyle() {}

  public AAStyle color(String color) {
    this.color = color;
    return this;
  }

  public AAStyle fontSize(Number fontSize) {
    this.fontSize = fontSize;
    return this;
  }

  public AAStyle textOutline(String textOutline) {
    this.textOutline = textOutline;
    return this;
  }
}
