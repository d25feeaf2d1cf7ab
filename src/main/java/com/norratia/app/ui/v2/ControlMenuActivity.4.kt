package com.norratia.app.ui.v2

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class ControlMenuActivity : BaseActivity() {
    var invertAdapter: InvertConfigGroupAdapter? = null

    private var weatherCloudData: WeatherCloudData? = null


    private var octopusCloudData: OctopusCloudData? = null

    lateinit var sn: String
    private var isWeatherDataFinish = false

    // Loads the weather settings of the device and copies them into the matching config items.
    internal fun queryWeatherData() {
        // The request body is {"pcsId": sn}. sn must be assigned before this is called, or the
        // lateinit access throws.
        val jsonObject = JSONObject()
        jsonObject.put("pcsId", sn)
        EssHttp.post(
            EssHttpApi.queryWeather.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    // This is set before parsing, so it is true even when the response cannot be
                    // parsed or an item update below throws.
                    isWeatherDataFinish = true
                    try {
                        weatherCloudData =
                            JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                        val weatherOpenIndex = getInvertDatas().indexOfFirst { it.itemCode == "WEATHER_COM" }
                        if (weatherOpenIndex >= 0) {
                            getInvertDatas()[weatherOpenIndex].readVal = weatherCloudData?.weatherOpen
                        }

                        val chargeTimeIndex = getInvertDatas().indexOfFirst { it.itemCode == "CHARGE_TIME" }
                        if (chargeTimeIndex >= 0) {
                            getInvertDatas()[chargeTimeIndex].readVal =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                            getInvertDatas()[chargeTimeIndex].readValEnd =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                        }
                        // If weatherCloudData or its weathers list is null, this throws into the
                        // catch below. Items already updated keep their new values, but
                        // updateDisplayData and notifyDataChanged are skipped.
                        for (bean in weatherCloudData!!.weathers!!) {
                            // Several "101" items can exist, one per cloud value, so they are
                            // matched on both itemCode and extFields. Every other code is matched
                            // on itemCode alone, and only its first item is filled.
                            if ("101" == bean.code) {
                                val codeIndex = getInvertDatas().indexOfFirst { 
                                    it.itemCode == "101" && it.extFields == bean.cloud 
                                }
                                if (codeIndex >= 0) {
                                    getInvertDatas()[codeIndex].readVal = bean.soc
                                }
                            } else {
                                val itemCodeIndex = getInvertDatas().indexOfFirst { it.itemCode == bean.code }
                                if (itemCodeIndex >= 0) {
                                    getInvertDatas()[itemCodeIndex].readVal = bean.soc
                                }
                            }
                        }
                        // The display and adapter refresh only once, after every matching item has
                        // been updated.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (ex: Exception) {

                    }
                }
            })
    }

    // Loads the tariff (Octopus / Montel) settings of the device and copies them into the matching config items.
    internal fun queryOctopusData() {
        val jsonObject = JSONObject()
        jsonObject.put("pcsId", sn)
        EssHttp.post(
            EssHttpApi.queryOctopus.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))

                }

                override fun onResponse(data: Any?) {
                    try {
                        octopusCloudData =
                            JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                        val octopusItemCodes = arrayOf("OCTOPUS", "montel_eq")
                        val octopusTypeCodes = arrayOf("octopus_type", "montel_type")
                        val chargePriceCodes = arrayOf("charging_price", "montel_charging_price")
                        val dischargePriceCodes = arrayOf("discharging_price", "montel_discharging_price")
                        val lowTariff08Codes = arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
                        val lowTariff1219Codes = arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
                        val choosePlanCodes = arrayOf("charge_plan_choose", "montel_charge_plan_choose")
                        // Each code array holds the Octopus code first and the Montel code second.
                        // indexOfFirst returns whichever item comes first in the list, so if both
                        // variants are present only that one is filled.
                        val octopusEqIndex = getInvertDatas().indexOfFirst { it.itemCode in octopusItemCodes }
                        if (octopusEqIndex >= 0) {
                            getInvertDatas()[octopusEqIndex].readVal = octopusCloudData?.octopusOpen
                        }

                        val octopusTypeIndex = getInvertDatas().indexOfFirst { it.itemCode in octopusTypeCodes }
                        if (octopusTypeIndex >= 0) {
                            getInvertDatas()[octopusTypeIndex].readVal = octopusCloudData?.octopusType
                        }
                        val postcodeIndex = getInvertDatas().indexOfFirst { it.itemCode == "postcode" }
                        if (postcodeIndex >= 0) {
                            getInvertDatas()[postcodeIndex].readVal = octopusCloudData?.postalCode
                        }
                        val countryIndex = getInvertDatas().indexOfFirst { it.itemCode == "country" }
                        if (countryIndex >= 0) {
                            // Both country values come from fixed string resources, not from the
                            // response.
                            getInvertDatas()[countryIndex].readVal = StringUtils.getString(R.string.EN)
                        }
                        val montelCountryIndex = getInvertDatas().indexOfFirst { it.itemCode == "montel_country" }
                        if (montelCountryIndex >= 0) {
                            getInvertDatas()[montelCountryIndex].readVal = StringUtils.getString(R.string.netherlands)
                        }
                        val chargePriceIndex = getInvertDatas().indexOfFirst { it.itemCode in chargePriceCodes }
                        if (chargePriceIndex >= 0) {
                            getInvertDatas()[chargePriceIndex].readVal = octopusCloudData?.octopusPrice
                            // readValEnd is a String. A null flag, or a null octopusCloudData,
                            // gives the text "null" here, not a null value.
                            getInvertDatas()[chargePriceIndex].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                        }
                        val dischargePriceIndex = getInvertDatas().indexOfFirst { it.itemCode in dischargePriceCodes }
                        if (dischargePriceIndex >= 0) {
                            getInvertDatas()[dischargePriceIndex].readVal = octopusCloudData?.octopusDischargePrice
                            getInvertDatas()[dischargePriceIndex].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                        }
                        // Both low-tariff items need at least two entries. Entry 0 feeds the 0–8
                        // item and entry 1 the 12–19 item. With one entry or none, neither item is
                        // touched.
                        if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses?.size!! > 1) {
                            val lowTariff08Index = getInvertDatas().indexOfFirst { it.itemCode in lowTariff08Codes }
                            if (lowTariff08Index >= 0) {
                                getInvertDatas()[lowTariff08Index].readVal = octopusCloudData!!.octopuses!![0].num.toString()
                                // The 0–8 low-tariff item reuses the charge-price enable flag as
                                // its end value. The 12–19 item below reuses the discharge flag.
                                getInvertDatas()[lowTariff08Index].readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                            }
                            val lowTariff1219Index = getInvertDatas().indexOfFirst { it.itemCode in lowTariff1219Codes }
                            if (lowTariff1219Index >= 0) {
                                getInvertDatas()[lowTariff1219Index].readVal = octopusCloudData!!.octopuses!![1].num.toString()
                                getInvertDatas()[lowTariff1219Index].readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                            }
                        }
                        // An empty or null type defaults to "1" in the cached data. Only the item
                        // coded "octopus_type" is also set to "1"; "montel_type" is left as it
                        // was.
                        if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                            octopusCloudData?.octopusType = "1"
                            val octopusTypeIndex2 = getInvertDatas().indexOfFirst { it.itemCode == "octopus_type" }
                            if (octopusTypeIndex2 >= 0) {
                                getInvertDatas()[octopusTypeIndex2].readVal = "1"
                            }
                        }
                        val choosePlanIndex = getInvertDatas().indexOfFirst { it.itemCode in choosePlanCodes }
                        if (choosePlanIndex >= 0) {
                            getInvertDatas()[choosePlanIndex].readVal = octopusCloudData?.weatherOctopusRepeatSelect
                        }
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (ex: Exception) {

                    }
                }
            })
    }

}
