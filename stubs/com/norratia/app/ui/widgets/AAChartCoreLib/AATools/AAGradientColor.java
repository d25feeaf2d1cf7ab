// Stand-in for the AAChartCore chart library kept under this package (a renderer; not served by a registry here): gradient fill colours.
package com.norratia.app.ui.widgets.AAChartCoreLib.AATools;

import java.util.LinkedHashMap;
import java.util.Map;

public class AAGradientColor {

  /**
   * A linear gradient from startColor to endColor: {linearGradient: {x1, y1, x2, y2}, stops: [[0, start], [1, end]]},
   * the points being corners of the unit box the direction runs between.
   */
  public static Map<String, Object> linearGradient(AALinearGradientDirection direction, String startColor, String endColor) {
    int[] p;
    switch (direction) {
      case ToTop: p = new int[] {0, 1, 0, 0}; break;
      case ToBottom: p = new int[] {0, 0, 0, 1}; break;
      case ToLeft: p = new int[] {1, 0, 0, 0}; break;
      case ToRight: p = new int[] {0, 0, 1, 0}; break;
      case ToTopLeft: p = new int[] {1, 1, 0, 0}; break;
      case ToTopRight: p = new int[] {0, 1, 1, 0}; break;
      case ToBottomLeft: p = new int[] {1, 0, 0, 1}; break;
      default: p = new int[] {0, 0, 1, 1}; break;
    }
    Map<String, Object> box = new LinkedHashMap<>();
    box.put("x1", p[0]);
    box.put("y1", p[1]);
    box.put("x2", p[2]);
    box.put("y2", p[3]);
    Map<String, Object> gradient = new LinkedHashMap<>();
    gradient.put("linearGradient", box);
    gradient.put("stops", new Object[][] {{0, startColor}, {1, endColor}});
    return gradient;
  }
}
