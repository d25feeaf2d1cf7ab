// Stand-in for com.king.zxing.CameraScan (ZXingLite 2.x needs CameraX, not served here): the camera is a device; a decoded result handed to onScanResult goes to the scan callback.
package com.king.zxing;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.zxing.Result;
import com.king.zxing.analyze.Analyzer;

public class CameraScan {

    private static final long VIBRATE_MS = 200;

    private final Context context;
    private final OnScanResultCallback callback;
    private Analyzer analyzer;
    private boolean analyzeImage = true;
    private boolean vibrate;
    private boolean needAutoZoom;

    public CameraScan(Context context, OnScanResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** Zooming needs a camera; the setting is only kept. */
    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        this.needAutoZoom = needAutoZoom;
        return this;
    }

    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    /** Whether results are still taken; off once one has been handled. */
    public CameraScan setAnalyzeImage(boolean analyzeImage) {
        this.analyzeImage = analyzeImage;
        return this;
    }

    /**
     * Takes a result as the analyzer would decode it from a frame: while analysing with an analyzer
     * set, vibrates if asked and hands it to the callback. Returns whether the callback handled it.
     */
    public boolean onScanResult(Result result) {
        if (!analyzeImage || analyzer == null) {
            return false;
        }
        if (vibrate) {
            vibrate();
        }
        return callback.onScanResultCallback(result);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    public interface OnScanResultCallback {
        /** Returns true when the result was handled. */
        boolean onScanResultCallback(Result result);
    }
}
