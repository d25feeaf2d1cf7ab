package com.norratia.app.ui.v3.tq

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import org.json.JSONObject

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    companion object {
        /**
         * Held in the companion object, so all instances share this value.
         */
        var workModeCmb = ""

        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            val fragment = TQInvertConfigFragment()
            val bundle = Bundle()
            // The key is read from the new instance because `FRAGMENT_TAB_INDEX` is an instance
            // member.
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }
    var invertAdapter: InvertConfigGroupAdapter? = null

    var weatherCloudData: WeatherCloudData? = null

    fun queryWeatherData() {
        val json = JSONObject()
        json.put("pcsId", TQLocalConfigurationFragment.deviceSN)
        
        EssHttp.post(EssHttpApi.queryWeather.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // Any exception after a partial update leaves the earlier rows changed and skips
                // the refresh.
                try {
                    weatherCloudData = JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                    var index = invertDatas.indexOfFirst { it.itemCode == "WEATHER_COM" }
                    if (index >= 0) {
                        invertDatas[index].readVal = weatherCloudData?.weatherOpen
                    }
                    index = invertDatas.indexOfFirst { it.itemCode == "CHARGE_TIME" }
                    if (index >= 0) {
                        invertDatas[index].readVal = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                        invertDatas[index].readValEnd = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                    }
                    
                    // The `!!` throws if parsing gave null. The catch below then swallows it, so
                    // the rows set above stay changed but the list is never refreshed.
                    weatherCloudData!!.weathers.forEach { weatherModel ->
                        if ("101" == weatherModel.code) {
                            index = invertDatas.indexOfFirst {
                                (it.itemCode == "101" && it.extFields == weatherModel.cloud)
                            }
                            if (index >= 0) {
                                invertDatas[index].readVal = weatherModel.soc
                            }
                        } else {
                            index = invertDatas.indexOfFirst { it.itemCode == weatherModel.code }
                            if (index >= 0) {
                                invertDatas[index].readVal = weatherModel.soc
                            }
                        }
                    }
                    // Refresh only after every row is set, so the adapter redraws once.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                    
                }
            }

            // Failures are ignored; the rows keep their previous values.
            override fun onError(msg: String?) {
                
            }
        })
    }

    var octopusCloudData: OctopusCloudData? = null

    fun queryOctopusData() {
        val json = JSONObject()
        json.put("pcsId", TQLocalConfigurationFragment.deviceSN)
        
        EssHttp.post(EssHttpApi.queryOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    octopusCloudData = JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                    // Each lookup accepts either the octopus or the montel code. Only the first
                    // matching row is filled.
                    var index = invertDatas.indexOfFirst { arrayOf("OCTOPUS", "montel_eq").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusOpen
                    }
                    index = invertDatas.indexOfFirst { arrayOf("octopus_type", "montel_type").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusType
                    }
                    index = invertDatas.indexOfFirst { "postcode" == it.itemCode }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.postalCode
                    }
                    index = invertDatas.indexOfFirst { "country" == it.itemCode }
                    if (index >= 0) {
                        // The country rows get fixed localized text, not values from the response.
                        invertDatas[index].readVal = StringUtils.getString(R.string.EN)
                    }
                    index = invertDatas.indexOfFirst { "montel_country" == it.itemCode }
                    if (index >= 0) {
                        invertDatas[index].readVal = StringUtils.getString(R.string.netherlands)
                    }
                    index = invertDatas.indexOfFirst { arrayOf("charging_price", "montel_charging_price").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusPrice
                        // `toString()` on a null receiver gives the text "null", so a missing flag
                        // is stored as that string.
                        invertDatas[index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                    }
                    index = invertDatas.indexOfFirst { arrayOf("discharging_price", "montel_discharging_price").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.octopusDischargePrice
                        invertDatas[index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                    }
                    if (octopusCloudData?.octopuses != null) {
                        // Both tariff rows are filled only when there are at least two entries.
                        // Entry 0 feeds the 0_8 row and entry 1 the 12_19 row. With one entry,
                        // neither row changes.
                        if (octopusCloudData?.octopuses?.size!! > 1) {
                            index = invertDatas.indexOfFirst { arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8").contains(it.itemCode) }
                            if (index >= 0) {
                                invertDatas[index].readVal = octopusCloudData!!.octopuses[0].num.toString()
                                // These rows reuse the charge and discharge enable flags as their
                                // end values.
                                invertDatas[index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                            }
                            index = invertDatas.indexOfFirst { arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19").contains(it.itemCode) }
                            if (index >= 0) {
                                invertDatas[index].readVal = octopusCloudData!!.octopuses[1].num.toString()
                                invertDatas[index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                            }
                        }
                    }
                    // An empty or null type falls back to "1" in the cached data. Only the
                    // "octopus_type" row is updated here, not "montel_type".
                    if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                        octopusCloudData?.octopusType = "1"
                        index = invertDatas.indexOfFirst { "octopus_type" == it.itemCode }
                        if (index >= 0) {
                            invertDatas[index].readVal = "1"
                        }
                    }
                    index = invertDatas.indexOfFirst { arrayOf("charge_plan_choose", "montel_charge_plan_choose").contains(it.itemCode) }
                    if (index >= 0) {
                        invertDatas[index].readVal = octopusCloudData?.weatherOctopusRepeatSelect
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                    
                }
            }

            override fun onError(msg: String?) {
                
            }
        })
    }
}
