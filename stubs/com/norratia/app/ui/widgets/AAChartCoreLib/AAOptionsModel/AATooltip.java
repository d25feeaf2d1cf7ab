// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): a tooltip.
package com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel;

public class AATooltip {
  public Boolean enabled;
  public Boolean followTouchMove;
  public Integer valueDecimals;
  public String valueSuffix;

  public AATooltip() {}

  public AATooltip enabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public AATooltip followTouchMove(Boolean followTouchMove) {
    this.followTouchMove = followTouchMove;
    return this;
  }

  public AATooltip valueDecimals(Integer valueDecimals) {
    this.valueDecimals = valueDecimals;
    return this;
  }

  public AATooltip valueSuffix(String valueSuffix) {
    this.valueSuffix = valueSuffix;
    return this;
  }
}
