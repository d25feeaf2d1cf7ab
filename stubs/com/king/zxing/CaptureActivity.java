// Stand-in for com.king.zxing.CaptureActivity (ZXingLite 2.x needs CameraX, not served here): the scan screen; its camera is a device, so results come through getCameraScan().onScanResult.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {

    private CameraScan cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initCameraScan();
        startCamera();
    }

    public void initCameraScan() {
        cameraScan = new CameraScan(this, this);
    }

    /** There is no camera to open. */
    public void startCamera() {
    }

    /** Returns true when the result was handled here; the default leaves it unhandled. */
    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }

    /** The screen's layout; 0 sets none. */
    public int getLayoutId() {
        return 0;
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }
}
