// Stand-in for com.king.zxing.analyze.MultiFormatAnalyzer (ZXingLite 2.x needs CameraX, not served here): an analyzer for every format, keeping its decode settings.
package com.king.zxing.analyze;

import com.king.zxing.DecodeConfig;

public class MultiFormatAnalyzer implements Analyzer {

    private final DecodeConfig config;

    public MultiFormatAnalyzer(DecodeConfig config) {
        this.config = config;
    }
}
