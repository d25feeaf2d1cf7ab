/*
 * Holds one zone entry of chart options: a numeric value plus color, fill color and dash style.
 * Each setter stores its argument and returns this, so calls chain, for example new
 * AAZonesElement().value(10).color(c).
 */
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AAZonesElement {
  public Number value;
  public Object color;
  public Object fillColor;
  public String dashStyle;

  public AAZonesElement() {}

  public AAZonesElement value(Number value) {
    this.value = value;
    return this;
  }

  public AAZonesElement color(Object color) {
    this.color = color;
    return this;
  }

  public AAZonesElement fillColor(Object fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public AAZonesElement dashStyle(String dashStyle) {
    this.dashStyle = dashStyle;
    return this;
  }
}
