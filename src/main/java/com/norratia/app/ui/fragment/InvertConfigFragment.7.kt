package com.norratia.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import kotlin.jvm.functions.Function0

class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding?>() {
    private val FRAGMENT_TAB_INDEX: String

    /**
     * 添加天气数据
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: Function0<Unit>) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The device id is copied into pcsId before serializing, so the posted JSON carries both
        // fields with the same value.
        weatherCloudData.setPcsId(weatherCloudData.getDevId())
        val data = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addWeather.url, data,
            object : EssHttp.RequestCallback {
                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(
                        message ?: StringUtils.getString(R.string.load_failed)
                    )
                }

                override fun onResponse(data: Any?) {
                    // The wait dialog opened before the request is closed on both success and
                    // error.
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    // Weather, octopus and NL Montel data are all reloaded after a successful
                    // save.
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }
            })
    }

    /**
     * 添加章鱼能源数据
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: Function0<Unit>) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.setPcsId(octopusCloudData.getDevId())
        // Type "1" posts a single price; an empty price is sent as an empty string.
        if (octopusCloudData.getOctopusType() == "1") {
            if (TextUtils.isEmpty(octopusCloudData.getOctopusPrice())) {
                octopusCloudData.setOctopusPrice("")
            }
        } else if (octopusCloudData.getOctopusType() == "2") {
            // Type "2" with no time slots gets two default windows, 00:00-08:00 and 12:00-19:00,
            // both with num 0.
            if (octopusCloudData.getOctopuses() == null || octopusCloudData.getOctopuses().size == 0) {
                octopusCloudData.setOctopuses(ArrayList<OctopusDataBean?>())
                var bean: OctopusDataBean = OctopusDataBean()
                bean.setTimeStr("00:00-08:00")
                bean.setNum(0)
                octopusCloudData.getOctopuses().add(bean)
                bean = OctopusDataBean()
                bean.setTimeStr("12:00-19:00")
                bean.setNum(0)
                octopusCloudData.getOctopuses().add(bean)
            }
        }
        val data = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addOctopus.url, data,
            object : EssHttp.RequestCallback {
                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(
                        message ?: StringUtils.getString(R.string.load_failed)
                    )
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                    // The caller's callback runs only on success, after the reloads have been
                    // started.
                    onReplySuccess.invoke()
                }
            })
    }

    val isTransitionVersion: Boolean
        /**
         * 判断是否为过渡版本
         */
        get() {
            // A null version, or one that does not parse as a number once its dots are removed,
            // counts as a transition version.
            try {
                if (LocalConfigurationFragment.dtuVersion != null && LocalConfigurationFragment.dtuVersion!!
                        .replace(".", "").toInt() <= 140
                ) {
                    return false
                }
            } catch (e: Exception) {
            }
            return true
        }

    fun showPriceTypeDialog() {
        val tips: String = getString(R.string.octopus_price_type_tips)
        val dialog = NewConfirmDialog(tips)
        dialog.setOnListener(
            object : NewConfirmDialog.OnListener {
                override fun onConfirm() {
                    setPriceType()
                }
            })
        dialog.show()
    }

    fun queryPriceType() {
        val stationId = StationHomeFragment.homeStationId
        // Without a home station id no request is made and no dialog is shown.
        if (TextUtils.isEmpty(stationId)) {
            return
        }
        val jsonObject = org.json.JSONObject()
        jsonObject.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.queryElectricityPriceType.url, jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    try {
                        val json = JSON.parseObject(data.toString())
                        val priceType = json.getString("priceType")
                        // Only price type "1" asks the user to switch; unparseable responses and
                        // request errors are ignored.
                        if ("1" == priceType) {
                            showPriceTypeDialog()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onError(message: String?) {
                }
            })
    }

    private fun setPriceType() {
        val stationId = StationHomeFragment.homeStationId
        if (TextUtils.isEmpty(stationId)) {
            return
        }
        val jsonObject = org.json.JSONObject()
        jsonObject.put("stationId", stationId)
        // Confirming the dialog sets the station to price type "2"; the reply and any error are
        // ignored.
        jsonObject.put("priceType", "2")
        EssHttp.post(
            EssHttpApi.updateElectricityPriceType.url, jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                }

                override fun onError(message: String?) {
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(index: Int): InvertConfigFragment {
            val f = InvertConfigFragment()
            val args = Bundle()
            // The argument key is read from the new instance's FRAGMENT_TAB_INDEX.
            args.putInt(f.FRAGMENT_TAB_INDEX, index)
            f.setArguments(args)
            return f
        }

        var workModeCmb: String = ""
    }
}
