// Stand-in for com.king.zxing.DecodeFormatManager (ZXingLite 2.x needs CameraX, not served here): the decode hints for every barcode format zxing knows.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class DecodeFormatManager {

    public static final Map<DecodeHintType, Object> DEFAULT_HINTS = defaultHints();

    private DecodeFormatManager() {
    }

    private static Map<DecodeHintType, Object> defaultHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.values()));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return Collections.unmodifiableMap(hints);
    }
}
