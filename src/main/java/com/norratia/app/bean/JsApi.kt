/*
 * Bridge object whose annotated methods a page inside a WebActivity calls from JavaScript through
 * DSBridge. Methods that take a CompletionHandler answer the page through it, while the others
 * return a value directly. Calls on the wrapped activity use safe calls, so with a null activity
 * they do nothing to it. Other calls start screens from whichever activity is on top. Page data
 * persists in shared preferences under the prefix "ess_h5_": setNativeCache writes it and
 * getNativeCache reads it back, and hasNativeMethod lets the page test a name before calling.
 */
package com.norratia.app.bean

import android.content.Intent
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

class JsApi(val webActivity: WebActivity?) {

    @JavascriptInterface
    fun updateStep(step: Any):Boolean {
        // Always reports false to the page.
        return false
    }


    @JavascriptInterface
    fun finish(step: Any?):Boolean {
        // With a null activity nothing closes, but true is still returned.
        webActivity?.finish()
        return true
    }

    @JavascriptInterface
    fun clearWebViewCache(step: Any):Boolean {
        webActivity?.clearWebViewCache()
        return true
    }

    @JavascriptInterface
    fun getLocaleLanguage(msg: Any?, handler: CompletionHandler<String>) {
        // Answers "0" unless the argument is a JSONObject holding "code". With code "en" the path
        // read is "i18n/en.json".
        if (msg is JSONObject && msg.has("code")) {
            val obj = msg as JSONObject
            val code = obj["code"]
            val result = Utils.getJson(webActivity, "i18n/$code.json")
            handler.complete(result)
        } else {
            handler.complete("0")
        }
    }

    @JavascriptInterface
    fun qrcode(msg: Any?, handler: CompletionHandler<String>) {
        // The handler is passed on to the activity. With a null activity nothing calls it, so the
        // page gets no answer.
        webActivity?.openQRCodeActivity(handler)
    }

    @JavascriptInterface
    fun setPlant(stationId: Any):Boolean {
        // setPlant and selectedPlant do the same work. Each stores the id as text in
        // StationHomeFragment's shared fields, raises the reload flag, clears the coordinate and
        // then closes the activity.
        StationHomeFragment.needReloadHomeStation  = true
        StationHomeFragment.homeStationId  = "$stationId"
        StationHomeFragment.homeStationCoordinate = ""
        webActivity?.finish()
        return true
    }

    @JavascriptInterface
    fun selectedPlant(stationId: Any):Boolean {
        StationHomeFragment.needReloadHomeStation  = true
        StationHomeFragment.homeStationId  = "$stationId"
        StationHomeFragment.homeStationCoordinate = ""
        webActivity?.finish()
        return true
    }

    @JavascriptInterface
    fun logout(step: Any?):Boolean {
        // Bridge calls arrive off the UI thread, so logout is posted to it. True is returned
        // before logout has run.
        ThreadUtils.runOnUiThread { EssApplication.logout() }
        return true
    }

    /**
     * Reports app version, language, platform, demo-account flag and dark mode to the page.
     */
    @JavascriptInterface
    fun appInfo(step: Any?, handler: CompletionHandler<String>) {
        val result = JSONObject()
        result.put("appVersion", AppUtils.getAppVersionName())
        result.put("appLan", EssSpHelp.getLanguage().language)
        result.put("appPlat", "Android")
        // isDemo and isDarkMode are sent as 1 or 0, not as booleans. Dark mode is judged on the
        // top activity.
        result.put("isDemo", if (AppTools.isDemoForbid()) 1 else 0)
        result.put("isDarkMode", if (Utils.isDarkModeEnabled(ActivityUtils.getTopActivity())) 1 else 0)
        handler.complete(result.toString())
    }

    /**
     * Page data cache: only strings are stored, under the key prefix "ess_h5_".
     * Input is {name:'appVersion',value:'v1.2.3'} for setting and the name for reading.
     */
    @JavascriptInterface
    fun getNavtiveCache(msg: Any?, handler: CompletionHandler<String> ) {
        // Both spellings give the same result.
        getNativeCache(msg, handler)
    }
    @JavascriptInterface
    fun getNativeCache(msg: Any?, handler: CompletionHandler<String> ) {
        // The key is the prefix plus the argument's text, so "appVersion" reads
        // "ess_h5_appVersion". A key never set yields "".
        val cache = EssSpHelp.getInstance().getString("ess_h5_${msg}", "")
        handler.complete(cache)
    }
    @JavascriptInterface
    fun setNativeCache(msg:Any?, handler: CompletionHandler<Int>) {
        // Answers 0 for anything but a JSON object, and 1 only after a value has been stored.
        if(msg !is JSONObject) {
            handler.complete(0)
            return
        }
        val obj = msg as JSONObject
        if (obj.has("name") && obj.has("value")) {
            val name = obj["name"]
            // The value is stored as text whatever its JSON type, so 5 is saved as "5".
            val value = ObjectUtils.toString(obj["value"])
            EssSpHelp.getInstance().putString("ess_h5_${name}", value)
            handler.complete(1)
        } else {
            handler.complete(0)
        }
    }

    @JavascriptInterface
    fun hasNativeMethod(name:Any?):Int {
        // Returns 1 only for names in this list, compared by their string form. A null name
        // becomes "null" and gives 0.
        if(arrayOf("finish", "updateStep", "qrcode", "setPlant", "selectedPlant", "logout",
                "appInfo", "hasNativeMethod",
                     "getNavtiveCache", "getNativeCache", "setNativeCache",
                        "openNewWeb", "bindDevice", "gotoGooglePlay", "userInfo"
            ).contains("$name")) {
            return 1;
        }
        return 0;
    }

    @JavascriptInterface
    fun openNewWeb(url:Any?):Boolean {
        // Opens from the top activity, so it does not depend on webActivity.
        WebActivity.open(ActivityUtils.getTopActivity(), "$url")
        return true
    }

    @JavascriptInterface
    fun bindDevice(stationId:Any?, handler: CompletionHandler<String> ) {
        val intent = Intent(ActivityUtils.getTopActivity(), BindDeviceActivity::class.java)
        intent.putExtra("fromH5", 1)
        intent.putExtra("stationId", "$stationId")
        ActivityUtils.startActivity(intent)
    }

    @JavascriptInterface
    fun gotoGooglePlay(any:Any?, handler: CompletionHandler<String> ) {
        Utils.openGooglePlay(ActivityUtils.getTopActivity())
    }

    @JavascriptInterface
    fun showDemoDenyDialog(any:Any?, handler: CompletionHandler<String> ) {
        // Both dialog texts come from string resources, and the handler is not called.
        TipsAlertDialog(StringUtils.getString(R.string.tips), StringUtils.getString(R.string.demo_account_deny)).show()
    }

    @JavascriptInterface
    fun userInfo(any:Any?, handler: CompletionHandler<String> ) {
        val json = JSONObject()
        // Only the stored user's country code is sent.
        json.put("belongingCountryCode", EssSpHelp.getUserInfo().belongingCountryCode)
        handler.complete(json.toString())
    }
}
