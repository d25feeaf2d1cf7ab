/*
 * Eight constants naming gradient directions: four edges and four corners.
 */
package com.norratia.app.ui.widgets.AAChartCoreLib.AATools;

public enum AALinearGradientDirection {
  ToTop,
  ToBottom,
  ToLeft,
  ToRight,
  ToTopLeft,
  ToTopRight,
  ToBottomLeft,
  ToBottomRight
}
