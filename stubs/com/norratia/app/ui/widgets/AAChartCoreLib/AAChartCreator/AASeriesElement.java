// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): one series of a chart.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator;

import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker;
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip;

public class AASeriesElement {
  public String name;
  public Object[] data;
  public Object color;
  public Object fillColor;
  public Number lineWidth;
  /** Index of the y axis this series is drawn against. */
  public Integer yAxis;
  public AATooltip tooltip;
  public AAMarker marker;

  public AASeriesElement() {}

  public AASeriesElement name(String name) {
    this.name = name;
    return this;
  }

  public AASeriesElement data(Object[] data) {
    this.data = data;
    return this;
  }

  public AASeriesElement color(Object color) {
    this.color = color;
    return this;
  }

  public AASeriesElement fillColor(Object fillColor) {
    this.fillColor = fillColor;
    return this;
  }

  public AASeriesElement lineWidth(Number lineWidth) {
    this.lineWidth = lineWidth;
    return this;
  }

  public AASeriesElement yAxis(Integer yAxis) {
    this.yAxis = yAxis;
    return this;
  }

  public AASeriesElement tooltip(AATooltip tooltip) {
    this.tooltip = tooltip;
    return this;
  }

  public AASeriesElement marker(AAMarker marker) {
    this.marker = marker;
    return this;
  }
}
