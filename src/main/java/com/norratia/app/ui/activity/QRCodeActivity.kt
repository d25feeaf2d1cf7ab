/*
 * A camera scanner built on CaptureActivity. It decodes codes inside a centred frame and then
 * routes the first result by the intent flags. With `isNoDevice` it opens a web page for the
 * scanned serial. With `debug` it opens the scanned text in a web view. Otherwise it returns the
 * text as the "content" extra with RESULT_OK. After any result it stops analysis and finishes.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.zxing.Result
import com.norratia.app.R
import com.norratia.app.enums.EssUrls
import com.norratia.app.utils.PageUtil
import com.norratia.app.utils.clickWithLimit
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer

class QRCodeActivity : CaptureActivity() {
    private var isDebug = false
    private var isNoDevice = false
    private var isHeatPump = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A light status bar makes the system draws status icons dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        supportActionBar!!.hide()

        isDebug = intent.getBooleanExtra("debug", false)
        isNoDevice = intent.getBooleanExtra("isNoDevice", false)
        isHeatPump = intent.getBooleanExtra("isHeatPump", false)

        findViewById<ImageView?>(R.id.back)?.clickWithLimit {
            finish()
        }
    }

    override fun initCameraScan() {
        super.initCameraScan()

        val config = DecodeConfig()
        // Only a centred rectangle of 80% of the preview is decoded, because full-area scanning is
        // off and both offsets are zero.
        config.setHints(DecodeFormatManager.DEFAULT_HINTS)
            .setFullAreaScan(false)
            .setAreaRectRatio(0.8f)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)

        cameraScan.setVibrate(true)
            .setNeedAutoZoom(true)
            .setAnalyzer(MultiFormatAnalyzer(config))
    }

    override fun startCamera() {
        super.startCamera()
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // `isNoDevice` wins over `debug` when both extras are true.
        if (isNoDevice) {
            val url = EssUrls.NotFoundDevice.getUrlBySn(result?.text)
            WebActivity.open(this, url)
        } else if (isDebug) {
            PageUtil.openWebView(result?.text)
        } else {
            val intent = Intent()
            intent.putExtra("content", result?.text)
            setResult(RESULT_OK, intent)
        }
        // Stops frame analysis so no second result arrives while the activity finishes.
        cameraScan.setAnalyzeImage(false)
        finish()
        // Returning true tells CaptureActivity the result has been handled.
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode
    }
}
