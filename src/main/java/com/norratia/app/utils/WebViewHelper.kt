/*
 * Sets up DWebView instances for the app's in-app pages. Both setup functions apply the shared
 * settings from configSetting, register a JavaScript bridge object and install the given chrome
 * client. They also attach a WebViewClient that keeps hosts accepted by isInternalHost inside the
 * WebView and passes any other link to EssWebviewCallBack as an ACTION_VIEW intent. setupWebView
 * also pushes station changes from MainActivity to the page and serves matching script and
 * stylesheet requests from bundled assets through getWebResourceResponseFromAsset.
 */
package com.norratia.app.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.JsApi
import com.norratia.app.bean.JsApiForPower
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.webclient.FileChooserWebChromeClient
import wendu.dsbridge.DWebView
import wendu.dsbridge.OnReturnValue
import java.io.IOException
import java.util.HashMap

fun setupWebView(
    webview: DWebView,
    titleView: TextView? = null,
    webActivity: WebActivity?,
    fileChooserWebChromeClient: FileChooserWebChromeClient,
    webviewCallBack: EssWebviewCallBack
) {

    //监听站切换
    webActivity?.apply {
        // The activity is the lifecycle owner, so the subscription ends when that WebActivity is
        // destroyed, and no station updates reach the page when webActivity is null. Each non-null
        // station is sent to the page's onStationChanged handler with its stationId as the only
        // argument, and the reply is ignored.
        MainActivity.station.observe(this) {
            it?.let { station ->
                webview.callHandler("onStationChanged", arrayOf(station.stationId), OnReturnValue<Any> { })
            }
        }
    }

    //关闭Webview调试
    DWebView.setWebContentsDebuggingEnabled(false);
    // Settings are applied before the bridge and clients are attached, so they are in place for
    // the first page the caller loads.
    configSetting(webview)
    webview.overScrollMode = View.OVER_SCROLL_NEVER
    webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    webview.isVerticalScrollBarEnabled = false
    webview.isHorizontalScrollBarEnabled = false
    //webview加入js交互特性
    webview.addJavascriptObject(JsApi(webActivity), null)
    webview.requestFocusFromTouch()
    webview.webChromeClient = fileChooserWebChromeClient
    //监听适配开启指定网址
    webview.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            val baseUrl = url?.split("?")?.let { it.getOrNull(0) }
            baseUrl?.apply {
                //非本站及局域网 192.168.1.x 的链接交给外部处理
                if (!isInternalHost(this)) {
                    // Loading stops inside this WebView. The intent carries the full URL, query
                    // included, and the callback receives both baseUrl and the intent.
                    webview.stopLoading()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    webviewCallBack.onIntercepted(baseUrl, intent)
                } else {
                    // The marker is searched for in the whole URL. The new WebActivity opens on
                    // the current top activity with baseUrl, so the query is dropped, and this
                    // WebView keeps loading the same page.
                    if (url?.contains("action=goto_box") == true) {
                        WebActivity.open(
                            ActivityUtils.getTopActivity(),
                            baseUrl
                        )
                    }

                }
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Both buttons call cancel and neither calls proceed, so a page with a certificate
            // error is never shown whichever button the user picks.
            val builder = AlertDialog.Builder(view?.context)
            builder.setMessage(StringUtils.getString(R.string.web_ssl_error))
            //证书错误时停止加载页面内容
            builder.setPositiveButton(StringUtils.getString(R.string.confirm)) { dialog, which ->
                handler?.cancel()
            }
            builder.setNegativeButton(StringUtils.getString(R.string.cancel)) { dialog, which ->
                handler?.cancel()
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Every resource the page loads is reported to the callback, and url may be null here.
            webviewCallBack.onLoadResource(url)
        }

        // WebView calls this off the UI thread, so the code here must not touch views. Returning
        // null, as super does, lets the WebView fetch from the network.
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            val url = request?.url?.toString()
            if (url != null) {
                // 获取 URL 中的资源文件名
                val fileName = url.substring(url.lastIndexOf("/") + 1)
                // 在这里进行资源拦截和替换操作
                Log.d("luckylucky", "webview shouldInterceptRequest fileName : $fileName")
                try {
                    // The file name is everything after the last '/', including any query. So
                    // ".../static/hanchu-main.js" is served from asset "js/hanchu-main.js", while
                    // "hanchu-main.js?v=2" fails the endsWith test and is loaded from the network.
                    // Both the URL and the file name must contain "hanchu".
                    if (url.contains("hanchu") && fileName.contains("hanchu") && fileName.endsWith(".js")) {
                        // 替换为本地资源
                        return getWebResourceResponseFromAsset(
                            webview.context, "text/javascript", "utf-8",
                            "js/$fileName"
                        )
                    } else if (url.contains("hanchu") && fileName.contains("hanchu") && fileName.endsWith(
                            ".css"
                        )
                    ) {
                        // Stylesheets follow the same rule, from the "css/" asset folder. A
                        // missing asset makes the helper return null, which the WebView treats as
                        // no interception.
                        return getWebResourceResponseFromAsset(
                            webview.context, "text/css", "utf-8",
                            "css/$fileName"
                        )
                    }
                } catch (exception: Exception) {
                    // 出错时走原始请求
                }
            }
            // 默认执行原始请求
            return super.shouldInterceptRequest(view, request)
        }
    }
}

/**
 * Wraps a bundled asset in a 200 "OK" response with the given MIME type and encoding. It returns
 * null when the asset cannot be opened, so callers fall back to a normal request.
 */
fun getWebResourceResponseFromAsset(
    context: Context,
    mimeType: String,
    encoding: String,
    filePath: String,
): WebResourceResponse? {
    return try {
        val headers = HashMap<String, String>()
        // These wildcard CORS headers let a page from any origin read the substituted file as if
        // its server allowed it.
        headers["Access-Control-Allow-Origin"] = "*"
        headers["Access-Control-Allow-Headers"] = "*"
        headers["Access-Control-Allow-Methods"] = "*"
        headers["Access-Control-Allow-Credentials"] = "true"
        // The asset stream opened here goes to the WebView, which reads it, so it is not closed in
        // this function.
        val webResourceResponse = WebResourceResponse(
            mimeType,  // mime
            encoding,  // encoding
            200,  // statusCode
            "OK",  // reasonPhrase
            headers,  // responseHeaders
            context.assets.open(filePath) // inputStream
        )
        webResourceResponse
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}


/**
 * Does the same setup as setupWebView, but the JsApiForPower bridge is bound to the webview
 * itself. It has no station observer and no asset substitution, so every resource comes from the
 * network. The URL, SSL and resource handlers below behave the same as in setupWebView.
 */
fun setupPowerWebView(
    webview: DWebView,
    fileChooserWebChromeClient: FileChooserWebChromeClient,
    webviewCallBack: EssWebviewCallBack
) {
    DWebView.setWebContentsDebuggingEnabled(false);
    configSetting(webview)
    webview.overScrollMode = View.OVER_SCROLL_NEVER
    webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    webview.isVerticalScrollBarEnabled = false
    webview.isHorizontalScrollBarEnabled = false
    //webview加入js交互特性
    webview.addJavascriptObject(JsApiForPower(webview), null)
    webview.requestFocusFromTouch()
    webview.webChromeClient = fileChooserWebChromeClient
    //监听适配开启指定网址
    webview.webViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            val baseUrl = url?.split("?")?.let { it.getOrNull(0) }
            baseUrl?.apply {
                //非本站及局域网 192.168.1.x 的链接交给外部处理
                if (!isInternalHost(this)) {
                    webview.stopLoading()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    webviewCallBack.onIntercepted(baseUrl, intent)
                } else {
                    if (url?.contains("action=goto_box") == true) {
                        WebActivity.open(
                            ActivityUtils.getTopActivity(),
                            baseUrl
                        )
                    }

                }
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            val builder = AlertDialog.Builder(view?.context)
            builder.setMessage(StringUtils.getString(R.string.web_ssl_error))
            //证书错误时停止加载页面内容
            builder.setPositiveButton(StringUtils.getString(R.string.confirm)) { dialog, which ->
                handler?.cancel()
            }
            builder.setNegativeButton(StringUtils.getString(R.string.cancel)) { dialog, which ->
                handler?.cancel()
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            webviewCallBack.onLoadResource(url)
        }
    }
}

/**
 * A URL without a parsable host returns false, so onPageStarted hands it out as external.
 */
private fun isInternalHost(url: String): Boolean {
    val host = Uri.parse(url).host?.lowercase() ?: return false
    if (host.matches(Regex("192\\.168\\.1\\.\\d{1,3}"))) {
        return true
    }
    // The second-to-last host label decides. "app.norratia.com" splits to [app, norratia, com],
    // and dropping "com" leaves "norratia", so it is internal. "norratia.com" also passes.
    // "localhost" leaves an empty list, so the result is null and it is external.
    return host.split('.').dropLast(1).lastOrNull() == "norratia"
}

private fun configSetting(webview: DWebView) {
    val settings = webview.settings

    //重置 user-agent
    var userAgent: String = settings.userAgentString
    // The suffix is added to the WebView's current user agent, so running configSetting twice on
    // the same WebView adds it twice. Pages can detect the app by this token.
    userAgent += " NorraTia/1.0.0"
    settings.setUserAgentString(userAgent);
    settings.allowContentAccess = true
    // 显式禁用 WebView 的密码保存功能
    settings.setSavePassword(false)
    settings.useWideViewPort = true // 将图片调整到适合webview的大小
    settings.loadWithOverviewMode = true // 缩放至屏幕的大小
    settings.allowFileAccess = true
    settings.allowFileAccessFromFileURLs = true
    settings.allowUniversalAccessFromFileURLs = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局
    settings.setSupportZoom(false) //支持缩放，默认为true。是下面那个的前提。
    settings.builtInZoomControls = false //设置内置的缩放控件。若为false，则该WebView不可缩放
    settings.setSupportMultipleWindows(false) // 多窗口

    // JavaScript must be on for the DWebView bridge objects and handlers used above to work.
    settings.javaScriptEnabled = true // 支持js
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH) // 优先加载渲染
    settings.setGeolocationEnabled(true)
    settings.loadsImagesAutomatically = true // 自动加载图片

    settings.pluginState = WebSettings.PluginState.ON_DEMAND
    settings.setSaveFormData(true) // 保存表单数据
    settings.databaseEnabled = true
    // DOM storage gives pages localStorage and sessionStorage, which many web apps need in order
    // to run.
    settings.domStorageEnabled = true
    // 根据cache-control获取数据。
    settings.cacheMode = WebSettings.LOAD_DEFAULT

    settings.defaultTextEncodingName = "UTF-8" // 默认的编码格式
    settings.defaultFontSize = 14 // 默认的字体大小
    settings.defaultFixedFontSize = 14
    settings.minimumFontSize = 10
    settings.minimumLogicalFontSize = 10
    settings.textZoom = 100 // 文字大小缩放百分比

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.mixedContentMode = settings.mixedContentMode
    }
}
