// Stand-in for com.king.zxing.analyze.Analyzer (ZXingLite 2.x needs CameraX, not served here): what decodes the camera's frames; with no camera it gets none.
package com.king.zxing.analyze;

public interface Analyzer {
}
