package com.norratia.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityWebBinding
import com.norratia.app.ui.webclient.FileChooserWebChromeClient
import com.norratia.app.utils.EssWebviewCallBack
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.setupWebView
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class WebActivity : BaseActivity(R.layout.activity_web) {

    val binding: ActivityWebBinding by binding()

    companion object {
        val REQUEST_CODE_SCAN = 2252302

        fun open(activity: Activity?, url: String) {
            // A null activity makes this do nothing.
            activity?.run {
                val intent = Intent(activity, WebActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                intent.putExtra("url", url)
                activity.startActivity(intent)
            }
        }

        fun openFullScreen(activity: Activity?, url: String) {
            activity?.run {
                val intent = Intent(activity, WebActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                intent.putExtra("url", url)
                intent.putExtra("root", true)
                activity.startActivity(intent)
            }
        }
    }

    var fileChooserWebChromeClient = FileChooserWebChromeClient.createBuild(
        object : FileChooserWebChromeClient.ActivityCallBack {
            override fun FileChooserBack(intent: Intent) {
                startActivityForResult(intent, 10000)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Log.d("luckylucky", "onProgressChanged newProgress : $newProgress")
                // At 100 the spinner is hidden after 200 ms; any lower value shows it again.
                if (newProgress == 100) {
                    binding.progressCenter.postDelayed({
                        binding.progressCenter.visibility = View.GONE
                    }, 200)
                } else {
                    binding.progressCenter.visibility = View.VISIBLE
                }
            }

            override fun onTitleChanged(view: WebView?, title: String?) {
                binding.tvTitle.text = title
            }
        }
    )

    private val webview by lazy {
        DWebView(this).apply {
            setupWebView(this, binding.tvTitle, this@WebActivity, fileChooserWebChromeClient,
                object : EssWebviewCallBack {
                    // An intercepted URL hands off to its intent and closes this screen.
                    override fun onIntercepted(url: String, intent: Intent) {
                        startActivity(intent)
                        finish()
                    }

                    // The close button is shown only when there is history to go back to.
                    override fun onLoadResource(url: String?) {
                        Log.d("", "canGoBack: " + this@apply.canGoBack())
                        runOnUiThread {
                            binding.imgClose.visibility =
                                if (this@apply.canGoBack()) View.VISIBLE else View.GONE
                        }
                    }
                })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While history exists, back steps through the page history. Super is skipped, so the
        // activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private var isRoot = false

    override fun initViews() {
        super.initViews()
        // Set only by openFullScreen; it hides the header and restyles the system bars.
        isRoot = intent.getBooleanExtra("root", false)
        if (isRoot) {
            ImmersionBar.with(this)
                .reset()
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init()
            binding.constraintHeader.visibility = View.GONE
        }
        if (Utils.isDarkModeEnabled(this)) {
            Glide.with(this)
                .load(R.mipmap.tou_progress_load_dark)
                .into(binding.progressCenter)
        } else {
            Glide.with(this)
                .load(R.mipmap.tou_progress_load)
                .into(binding.progressCenter)
        }

        // The WebView is attached 50 ms after setup. The index check keeps it from being added
        // twice, since addView throws if the view already has a parent.
        binding.root.postDelayed({
            if (binding.webviewContainer.indexOfChild(webview) < 0) {
                binding.webviewContainer.addView(webview)
            }
            val param = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webview.layoutParams = param
            webview.setBackgroundColor(getColor(R.color.main_background))
            // With no url extra, nothing is loaded.
            intent.getStringExtra("url")?.let {
                webview.loadUrl(it)
            }
        }, 50)

        handleSoftInput()
    }

    override fun addActions() {
        super.addActions()
        binding.imgBack.clickWithLimit {
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
        }
        binding.imgClose.clickWithLimit {
            finish()
        }
    }



    override fun onResume() {
        super.onResume()
        // JavaScript is turned off in onStop and turned back on here after the same 50 ms delay.
        binding.root.postDelayed({
            webview.settings.javaScriptEnabled = true
        }, 50)
    }


    override fun onStop() {
        super.onStop()
        webview.settings.javaScriptEnabled = false
    }

    override fun onDestroy() {
        // JavaScript is disabled before loading stops and the view is destroyed.
        webview.settings.javaScriptEnabled = false
        webview.stopLoading()
        webview.destroy()
        try {
            webview.stopLoading()
            webview.destroy()
        } catch (e: Exception) {
            e.message?.let { Log.e("X5WebViewActivity", it) }
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled 300 ms later. A scan result completes the pending handler only on
        // RESULT_OK with data, then clears it so it cannot complete twice.
        Handler().postDelayed({
            when (requestCode) {
                REQUEST_CODE_SCAN -> run {
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        val result = data.getStringExtra("content")
                        qrcodeHandler?.complete(result)
                        qrcodeHandler = null
                    }
                }

                // 10000 must match the request code used in FileChooserBack.
                10000 -> run {
                    fileChooserWebChromeClient.uploadMessage.onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
        }, 300)

    }

    private var qrcodeHandler: CompletionHandler<String>? = null

    /**
     * 扫码
     */
    fun openQRCodeActivity(handler: CompletionHandler<String>) {
        // Only one scan can be pending at a time; a new request replaces an unanswered handler.
        qrcodeHandler = handler
        val intent = Intent(this, QRCodeActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    private lateinit var layoutParams: FrameLayout.LayoutParams
    private var currentHeight = 0

    private fun handleSoftInput() {
        // The listener below sets the container's bottom margin to the keyboard height. With a
        // navigation bar that height is the display height minus the visible frame height;
        // otherwise it is the decor height minus the visible bottom. For example, a decor height
        // of 2400 and a visible bottom of 1500 give 900, which is above the threshold, so
        // bottomMargin becomes 900. The margin changes only when the value differs from the stored
        // one, and a value exactly equal to the threshold changes nothing.
        layoutParams =
            binding.webviewContainer.layoutParams as FrameLayout.LayoutParams
        // 获取根视图
        val decorView = window.decorView
        // 添加全局布局监听器
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            // 创建一个用于存放屏幕区域的矩形对象
            val currentBounds = Rect()
            // 获取窗口的可见显示区域，并存储到 currentBounds 中
            decorView.getWindowVisibleDisplayFrame(currentBounds)
            // At a density of 2.75 this is 275 px.
            val minKeyboardHeight1 = dpToPx(100f)   // 超过该高度算为键盘弹出
            // 确定键盘、侧边导航栏高度
            val keyboardHeight =
                (if (hasNavigationBar(decorView)) resources.displayMetrics.heightPixels else decorView.height) -
                        if (hasNavigationBar(decorView)) currentBounds.height() else currentBounds.bottom
            // 键盘弹出/收起时调整布局
            if (currentHeight != keyboardHeight && keyboardHeight > minKeyboardHeight1) {
                // 键盘弹出，保存当前高度
                currentHeight = keyboardHeight
                // 对 WebView 调整布局
                layoutParams.bottomMargin = currentHeight
                // 通知布局更新
                binding.webviewContainer.requestLayout()
            } else if (currentHeight != keyboardHeight && keyboardHeight < minKeyboardHeight1) {
                // 键盘关闭，恢复布局
                currentHeight = 0
                // 恢复 WebView 布局
                layoutParams.bottomMargin = currentHeight
                binding.webviewContainer.requestLayout()
            }
        }
    }

    // dp 转 px
    private fun dpToPx(dp: Float): Int {
        // The 0.5 rounds to the nearest pixel: 100dp at density 2.75 gives 275.5, which truncates
        // to 275.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    // 检查底部是否存在虚拟导航栏
    private fun hasNavigationBar(v: View): Boolean {
        val decorView = v.findViewById<View>(android.R.id.content)
        val insets =
            ViewCompat.getRootWindowInsets(decorView)
        // Returns false while the content view has no root insets yet.
        return insets != null &&
                insets.isVisible(WindowInsetsCompat.Type.navigationBars()) &&
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
    }

    fun clearWebViewCache() {
        runOnUiThread {
            // Cookies are removed with no completion callback.
            webview.clearCache(true)
            webview.clearMatches()
            webview.clearHistory()
            WebStorage.getInstance().deleteAllData()
            webview.clearSslPreferences()
            CookieManager.getInstance().removeAllCookies(null)
        }
    }
}
