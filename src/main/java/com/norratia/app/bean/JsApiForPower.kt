/*
 * Bridge object for a DSBridge web view that shows inverter power data. It offers the same cache,
 * logout and navigation calls as JsApi, plus inverterInfo. inverterInfo reads live readings from
 * static fields held by the local inverter data and configuration fragments and packs them into
 * one JSON string. InverterSettingActivity's SR and TQ flags decide which set of fields it reads.
 * The page keeps its own strings in shared preferences under "ess_h5_", writing them with
 * setNativeCache and reading them with getNativeCache.
 */
package com.norratia.app.bean

import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.EssApplication
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.fragment.InvertConfigFragment
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.ui.fragment.LocalInverterDataFragment
import com.norratia.app.ui.v3.sr.SRInvertConfigFragment
import com.norratia.app.ui.v3.sr.SRLocalInverterDataFragment
import com.norratia.app.ui.v3.tq.TQInvertConfigFragment
import com.norratia.app.ui.v3.tq.TQLocalInverterDataFragment
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToInt
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Holds the web view itself, so cache clearing acts on it directly rather than through an
 * activity.
 */
class JsApiForPower(var webview: DWebView) {

    @JavascriptInterface
    fun updateStep(step: Any):Boolean {
        // Always reports false to the page.
        return false
    }


    @JavascriptInterface
    fun clearWebViewCache(step: Any):Boolean {
        // WebView methods must run on the UI thread, hence the post. True is returned before the
        // cache is cleared.
        ThreadUtils.runOnUiThread { webview.clearCache(true) }
        return true
    }

    @JavascriptInterface
    fun logout(step: Any?):Boolean {
        // Bridge calls arrive off the UI thread, so logout is posted to it and true is returned at
        // once.
        ThreadUtils.runOnUiThread { EssApplication.logout() }
        return true
    }

    /**
     * Reports app version, language, platform and dark mode to the page.
     */
    @JavascriptInterface
    fun appInfo(step: Any?, handler: CompletionHandler<String>) {
        val result = JSONObject()
        result.put("appVersion", AppUtils.getAppVersionName())
        result.put("appLan", EssSpHelp.getLanguage().getLanguage())
        result.put("appPlat", "Android")
        // Unlike JsApi, no isDemo flag is sent.
        result.put("isDarkMode", if (Utils.isDarkModeEnabled(ActivityUtils.getTopActivity())) 1 else 0)
        handler.complete(result.toString())
    }

    @JavascriptInterface
    fun inverterInfo(step: Any?, handler: CompletionHandler<String>) {
        val result = JSONObject()
        // SR is checked first, so if both flags were set the SR readings win. With neither flag
        // set, the generic fragments are read.
        if (InverterSettingActivity.isSRInverter) {
            result.put("repeatTime", SRLocalInverterDataFragment.repeatTime)
            result.put("pvTtPwr", SRLocalInverterDataFragment.pvTtPwr)
            result.put("epsPPwr", SRLocalInverterDataFragment.epsPPwr)
            result.put("epsQPwr", SRLocalInverterDataFragment.epsQPwr)
            result.put("batP", SRLocalInverterDataFragment.batP)
            result.put("pPwr", SRLocalInverterDataFragment.pPwr)
            result.put("meterPPwr", SRLocalInverterDataFragment.meterPPwr)
            // The work mode comes from the matching config fragment and is converted with
            // safeToInt.
            result.put("workModeCmb", SRInvertConfigFragment.getWorkModeCmb().safeToInt())
            result.put("gridRf", SRLocalInverterDataFragment.gridRf)
            result.put("isSr", 1)
            Log.d("luckylucky", "loadPwrA : " + SRLocalInverterDataFragment.loadPwrA)
            Log.d("luckylucky", "loadPwrB : " + SRLocalInverterDataFragment.loadPwrB)
            Log.d("luckylucky", "loadPwrC : " + SRLocalInverterDataFragment.loadPwrC)
            Log.d("luckylucky", "epsPPwr : " + SRLocalInverterDataFragment.epsPPwr)
            // Load is the sum of the three phase loads, so 100 + 200 + 300 gives 600.
            result.put("loadPwr", SRLocalInverterDataFragment.loadPwrA + SRLocalInverterDataFragment.loadPwrB + SRLocalInverterDataFragment.loadPwrC)
            result.put("hideEpsLoad", false)
            // SR always reports the DTU as online with the string "1", and hideEpsLoad is false,
            // so the EPS load is shown.
            result.put("dtuOnlineStatus", "1")
            result.put("gridVoltage", SRLocalInverterDataFragment.gridVoltage)
        } else if (InverterSettingActivity.isTqInverter) {
            result.put("repeatTime", TQLocalInverterDataFragment.repeatTime)
            result.put("pvTtPwr", TQLocalInverterDataFragment.pvTtPwr)
            result.put("epsPPwr", TQLocalInverterDataFragment.epsPPwr)
            result.put("epsQPwr", TQLocalInverterDataFragment.epsQPwr)
            result.put("batP", TQLocalInverterDataFragment.batP)
            result.put("pPwr", TQLocalInverterDataFragment.pPwr)
            result.put("meterPPwr", TQLocalInverterDataFragment.meterPPwr)
            // TQ takes its DTU status from its own fragment rather than a fixed value.
            result.put("dtuOnlineStatus", TQLocalInverterDataFragment.dtuOnlineStatus)
            result.put("workModeCmb", TQInvertConfigFragment.workModeCmb.safeToInt())
            // TQ is always reported as three-phase, sent as the string "1", with per-phase power
            // pL1 to pL3 and the EPS load hidden.
            result.put("isThreeModelType", "1")
            result.put("gridRf", TQLocalInverterDataFragment.gridRf)

            result.put("pL1", TQLocalInverterDataFragment.pL1)
            result.put("pL2", TQLocalInverterDataFragment.pL2)
            result.put("pL3", TQLocalInverterDataFragment.pL3)
            result.put("isTq", 1)
            result.put("loadPwr", TQLocalInverterDataFragment.loadPwr)
            result.put("hideEpsLoad", true)
        } else {
            result.put("repeatTime", LocalInverterDataFragment.repeatTime)
            result.put("pvTtPwr", LocalInverterDataFragment.pvTtPwr)
            result.put("epsPPwr", LocalInverterDataFragment.epsPPwr)
            result.put("epsQPwr", LocalInverterDataFragment.epsQPwr)
            result.put("batP", LocalInverterDataFragment.batP)
            result.put("pPwr", LocalInverterDataFragment.pPwr)
            result.put("meterPPwr", LocalInverterDataFragment.meterPPwr)
            result.put("iL1", LocalInverterDataFragment.iL1)
            result.put("dtuOnlineStatus", LocalInverterDataFragment.dtuOnlineStatus)
            result.put("workModeCmb", InvertConfigFragment.workModeCmb.safeToInt())
            // Sent as the text of the number, so 1 becomes "1".
            result.put("isThreeModelType", LocalConfigurationFragment.isThreeModelType.toString())
            result.put("gridRf", LocalInverterDataFragment.gridRf)
            // Three-phase devices send per-phase power plus voltages for all three lines.
            if (1 == LocalConfigurationFragment.isThreeModelType) {
                result.put("pL1", LocalInverterDataFragment.pL1)
                result.put("pL2", LocalInverterDataFragment.pL2)
                result.put("pL3", LocalInverterDataFragment.pL3)
                // With meterType 0 the voltages come from the meter readings; otherwise they come
                // from the inverter's own vL fields.
                if (LocalConfigurationFragment.meterType == 0) {
                    result.put("vL1", LocalInverterDataFragment.meterV1)
                    result.put("vL2", LocalInverterDataFragment.meterV2)
                    result.put("vL3", LocalInverterDataFragment.meterV3)
                } else {
                    result.put("vL1", LocalInverterDataFragment.vL1)
                    result.put("vL2", LocalInverterDataFragment.vL2)
                    result.put("vL3", LocalInverterDataFragment.vL3)
                }
                // The coupled meter values go out under the bypMeter names in both branches.
                result.put("bypMeterSwitch", LocalInverterDataFragment.coupledSwitch)
                result.put("bypMeterTotalPower", LocalInverterDataFragment.coupledMeterPwr)
                result.put("bypMeterPosition", LocalInverterDataFragment.coupledMeterLocation)
            } else {
                result.put("vL1", LocalInverterDataFragment.vL1)
                result.put("bypMeterSwitch", LocalInverterDataFragment.coupledSwitch)
                result.put("bypMeterTotalPower", LocalInverterDataFragment.coupledMeterPwr)
                result.put("bypMeterPosition", LocalInverterDataFragment.coupledMeterLocation)
            }
            result.put("meteredCurrent", LocalInverterDataFragment.meteredCurrent)
            result.put("gridVoltage", LocalInverterDataFragment.gridVoltage)
            // Generic devices send isTq 0 but no isSr or hideEpsLoad keys.
            result.put("isTq", 0)
        }
        Log.d("luckylucky", "inverter info : $result")
        // The whole object reaches the page as one JSON string.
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
        // Returns 1 only for names in this list, compared by their string form.
        if(arrayOf(
                       "updateStep", "logout",
                         "appInfo", "hasNativeMethod",
                         "getNavtiveCache", "getNativeCache", "setNativeCache",
                         "openNewWeb", "bindDevice", "inverterInfo"
            ).contains("$name")) {
            return 1;
        }
        return 0;
    }

    @JavascriptInterface
    fun openNewWeb(url:Any?):Boolean {
        // Opens from the top activity, since this class holds no activity.
        WebActivity.open(ActivityUtils.getTopActivity(), "$url")
        return true
    }

    @JavascriptInterface
    fun bindDevice(stationId:Any?, handler: CompletionHandler<String> ) {
        val intent = Intent(ActivityUtils.getTopActivity(), BindDeviceActivity::class.java)
        // The extras are the same as in JsApi: fromH5 set to 1 and the station id as text.
        intent.putExtra("fromH5", 1)
        intent.putExtra("stationId", "$stationId")
        ActivityUtils.startActivity(intent)
    }
}
