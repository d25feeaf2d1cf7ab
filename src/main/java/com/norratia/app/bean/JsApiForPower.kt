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

class JsApiForPower(var webview: DWebView) {

    @JavascriptInterface
    fun updateStep(step: Any):Boolean {
        return false
    }


    @JavascriptInterface
    fun clearWebViewCache(step: Any):Boolean {
        ThreadUtils.runOnUiThread { webview.clearCache(true) }
        return true
    }

    @JavascriptInterface
    fun logout(step: Any?):Boolean {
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
        result.put("isDarkMode", if (Utils.isDarkModeEnabled(ActivityUtils.getTopActivity())) 1 else 0)
        handler.complete(result.toString())
    }

    @JavascriptInterface
    fun inverterInfo(step: Any?, handler: CompletionHandler<String>) {
        val result = JSONObject()
        if (InverterSettingActivity.isSRInverter) {
            result.put("repeatTime", SRLocalInverterDataFragment.getRepeatTime())
            result.put("pvTtPwr", SRLocalInverterDataFragment.getPvTtPwr())
            result.put("epsPPwr", SRLocalInverterDataFragment.getEpsPPwr())
            result.put("epsQPwr", SRLocalInverterDataFragment.getEpsQPwr())
            result.put("batP", SRLocalInverterDataFragment.getBatP())
            result.put("pPwr", SRLocalInverterDataFragment.getPPwr())
            result.put("meterPPwr", SRLocalInverterDataFragment.getMeterPPwr())
            result.put("workModeCmb", SRInvertConfigFragment.getWorkModeCmb().safeToInt())
            result.put("gridRf", SRLocalInverterDataFragment.getGridRf())
            result.put("isSr", 1)
            Log.d("luckylucky", "loadPwrA : " + SRLocalInverterDataFragment.getLoadPwrA())
            Log.d("luckylucky", "loadPwrB : " + SRLocalInverterDataFragment.getLoadPwrB())
            Log.d("luckylucky", "loadPwrC : " + SRLocalInverterDataFragment.getLoadPwrC())
            Log.d("luckylucky", "epsPPwr : " + SRLocalInverterDataFragment.getEpsPPwr())
            result.put("loadPwr", SRLocalInverterDataFragment.getLoadPwrA() + SRLocalInverterDataFragment.getLoadPwrB() + SRLocalInverterDataFragment.getLoadPwrC())
            result.put("hideEpsLoad", false)
            result.put("dtuOnlineStatus", "1")
            result.put("gridVoltage", SRLocalInverterDataFragment.getGridVoltage())
        } else if (InverterSettingActivity.isTqInverter) {
            result.put("repeatTime", TQLocalInverterDataFragment.getRepeatTime())
            result.put("pvTtPwr", TQLocalInverterDataFragment.getPvTtPwr())
            result.put("epsPPwr", TQLocalInverterDataFragment.getEpsPPwr())
            result.put("epsQPwr", TQLocalInverterDataFragment.getEpsQPwr())
            result.put("batP", TQLocalInverterDataFragment.getBatP())
            result.put("pPwr", TQLocalInverterDataFragment.getPPwr())
            result.put("meterPPwr", TQLocalInverterDataFragment.getMeterPPwr())
            result.put("dtuOnlineStatus", TQLocalInverterDataFragment.getDtuOnlineStatus())
            result.put("workModeCmb", TQInvertConfigFragment.getWorkModeCmb().safeToInt())
            result.put("isThreeModelType", "1")
            result.put("gridRf", TQLocalInverterDataFragment.getGridRf())

            result.put("pL1", TQLocalInverterDataFragment.getPL1())
            result.put("pL2", TQLocalInverterDataFragment.getPL2())
            result.put("pL3", TQLocalInverterDataFragment.getPL3())
            result.put("isTq", 1)
            result.put("loadPwr", TQLocalInverterDataFragment.getLoadPwr())
            result.put("hideEpsLoad", true)
        } else {
            result.put("repeatTime", LocalInverterDataFragment.getRepeatTime())
            result.put("pvTtPwr", LocalInverterDataFragment.getPvTtPwr())
            result.put("epsPPwr", LocalInverterDataFragment.getEpsPPwr())
            result.put("epsQPwr", LocalInverterDataFragment.getEpsQPwr())
            result.put("batP", LocalInverterDataFragment.getBatP())
            result.put("pPwr", LocalInverterDataFragment.getPPwr())
            result.put("meterPPwr", LocalInverterDataFragment.getMeterPPwr())
            result.put("iL1", LocalInverterDataFragment.getIL1())
            result.put("dtuOnlineStatus", LocalInverterDataFragment.getDtuOnlineStatus())
            result.put("workModeCmb", InvertConfigFragment.getWorkModeCmb().safeToInt())
            result.put("isThreeModelType", LocalConfigurationFragment.isThreeModelType().toString())
            result.put("gridRf", LocalInverterDataFragment.getGridRf())
            if (1 == LocalConfigurationFragment.isThreeModelType()) {
                result.put("pL1", LocalInverterDataFragment.getPL1())
                result.put("pL2", LocalInverterDataFragment.getPL2())
                result.put("pL3", LocalInverterDataFragment.getPL3())
                if (LocalConfigurationFragment.getMeterType() == 0) {
                    result.put("vL1", LocalInverterDataFragment.getMeterV1())
                    result.put("vL2", LocalInverterDataFragment.getMeterV2())
                    result.put("vL3", LocalInverterDataFragment.getMeterV3())
                } else {
                    result.put("vL1", LocalInverterDataFragment.getVL1())
                    result.put("vL2", LocalInverterDataFragment.getVL2())
                    result.put("vL3", LocalInverterDataFragment.getVL3())
                }
                result.put("bypMeterSwitch", LocalInverterDataFragment.getCoupledSwitch())
                result.put("bypMeterTotalPower", LocalInverterDataFragment.getCoupledMeterPwr())
                result.put("bypMeterPosition", LocalInverterDataFragment.getCoupledMeterLocation())
            } else {
                result.put("vL1", LocalInverterDataFragment.getVL1())
                result.put("bypMeterSwitch", LocalInverterDataFragment.getCoupledSwitch())
                result.put("bypMeterTotalPower", LocalInverterDataFragment.getCoupledMeterPwr())
                result.put("bypMeterPosition", LocalInverterDataFragment.getCoupledMeterLocation())
            }
            result.put("meteredCurrent", LocalInverterDataFragment.getMeteredCurrent())
            result.put("gridVoltage", LocalInverterDataFragment.getGridVoltage())
            result.put("isTq", 0)
        }
        Log.d("luckylucky", "inverter info : $result")
        handler.complete(result.toString())
    }

    /**
     * Page data cache: only strings are stored, under the key prefix "ess_h5_".
     * Input is {name:'appVersion',value:'v1.2.3'} for setting and the name for reading.
     */
    @JavascriptInterface
    fun getNavtiveCache(msg: Any?, handler: CompletionHandler<String> ) {
        getNativeCache(msg, handler)
    }
    @JavascriptInterface
    fun getNativeCache(msg: Any?, handler: CompletionHandler<String> ) {
        val cache = EssSpHelp.getInstance().getString("ess_h5_${msg}", "")
        handler.complete(cache)
    }
    @JavascriptInterface
    fun setNativeCache(msg:Any?, handler: CompletionHandler<Int>) {
        if(msg !is JSONObject) {
            handler.complete(0)
            return
        }
        val obj = msg as JSONObject
        if (obj.has("name") && obj.has("value")) {
            val name = obj["name"]
            val value = ObjectUtils.toString(obj["value"])
            EssSpHelp.getInstance().putString("ess_h5_${name}", value)
            handler.complete(1)
        } else {
            handler.complete(0)
        }
    }

    @JavascriptInterface
    fun hasNativeMethod(name:Any?):Int {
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
}
