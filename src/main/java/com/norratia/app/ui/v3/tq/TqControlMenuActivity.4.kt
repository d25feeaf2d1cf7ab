package com.norratia.app.ui.v3.tq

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
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

/**
 * Screen data comes from three separate cloud reads (inverter config, Octopus and weather), and
 * their responses can arrive in any order.
 */
class TqControlMenuActivity : BaseActivity() {

    /**
     * Each flag turns true only in its own onResponse. The success tip waits until all three are
     * true, so a failed read means no success tip for that round.
     */
    private var isInvDataFinish = false
    private var isOctopusDataFinish = false
    private var isWeatherDataFinish = false

    private var sn: String? = null

    private var weatherCloudData: WeatherCloudData? = null
    private var octopusCloudData: OctopusCloudData? = null
    private var invertAdapter: InvertConfigGroupAdapter? = null

    private fun queryWeatherData() {
        val obj = JSONObject()
        obj.put("pcsId", sn)
        // With sn null, JSONObject.put removes the pcsId key instead of sending a null value.
        EssHttp.post(EssHttpApi.queryWeather.getUrl(), obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // The flag is set before parsing, so a response that fails to parse still counts
                // as finished for the success tip.
                isWeatherDataFinish = true
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    // The success tip stays up for 800 ms.
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    weatherCloudData = JSON.parseObject(data.toString(), WeatherCloudData::class.java)
                    // Update Weather Open status - look up by itemCode
                    val weatherOpenIndex = invertDatas.indexOfFirst { it?.itemCode == "WEATHER_COM" }
                    // indexOfFirst returns -1 when no row has this itemCode, so rows missing from
                    // the list are skipped.
                    if (weatherOpenIndex >= 0) {
                        invertDatas[weatherOpenIndex]?.readVal = weatherCloudData?.weatherOpen
                    }
                    // Update Weather Charge Time
                    val chargeTimeIndex = invertDatas.indexOfFirst { it?.itemCode == "CHARGE_TIME" }
                    if (chargeTimeIndex >= 0) {
                        invertDatas[chargeTimeIndex]?.readVal = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                        invertDatas[chargeTimeIndex]?.readValEnd = Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                    }
                    // Update Weather data list
                    weatherCloudData!!.weathers!!.forEach { weatherData ->
                        when (weatherData?.code) {
                            "101" -> {
                                // Code "101" items are matched by itemCode and cloud value
                                val index = invertDatas.indexOfFirst { it?.itemCode == "101" && it?.extFields == weatherData.cloud }
                                // Only the first row whose extFields equals this entry's cloud
                                // gets the soc. A 101 entry with no matching cloud changes
                                // nothing.
                                if (index >= 0) {
                                    invertDatas[index]?.readVal = weatherData.soc
                                }
                            }
                            else -> {
                                // Other weather codes - look up by itemCode
                                val index = invertDatas.indexOfFirst { it?.itemCode == weatherData?.code }
                                if (index >= 0) {
                                    invertDatas[index]?.readVal = weatherData?.soc
                                }
                            }
                        }
                    }
                    // Both the display data and the adapter are refreshed once per response, after
                    // all row writes.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Maps the Octopus response onto rows. Each field accepts either its plain itemCode or its
     * montel_ itemCode.
     */
    private fun queryOctopusData() {
        val obj = JSONObject()
        obj.put("pcsId", sn)
        EssHttp.post(EssHttpApi.queryOctopus.getUrl(), obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                isOctopusDataFinish = true
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    octopusCloudData = JSON.parseObject(data.toString(), OctopusCloudData::class.java)
                    // Item codes for octopus items, plain and Montel variants
                    val octopusOpenCodes = arrayOf("OCTOPUS", "montel_eq")
                    // indexOfFirst stops at the first row matching either code in a pair, so if
                    // both variants are present only the earlier one is updated.
                    val octopusTypeCodes = arrayOf("octopus_type", "montel_type")
                    val chargingPriceCodes = arrayOf("charging_price", "montel_charging_price")
                    val dischargePriceCodes = arrayOf("discharging_price", "montel_discharging_price")
                    val quantity0812Codes = arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
                    val quantity1219Codes = arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
                    val chargePlanChooseCodes = arrayOf("charge_plan_choose", "montel_charge_plan_choose")

                    // Update OCTOPUS Open
                    val octopusOpenIndex = invertDatas.indexOfFirst { octopusOpenCodes.contains(it?.itemCode) }
                    if (octopusOpenIndex >= 0) {
                        invertDatas[octopusOpenIndex]?.readVal = octopusCloudData?.octopusOpen
                    }
                    // Update OCTOPUS Type
                    val octopusTypeIndex = invertDatas.indexOfFirst { octopusTypeCodes.contains(it?.itemCode) }
                    if (octopusTypeIndex >= 0) {
                        invertDatas[octopusTypeIndex]?.readVal = octopusCloudData?.octopusType
                    }
                    // Update Postal Code
                    val postalCodeIndex = invertDatas.indexOfFirst { it?.itemCode == "postcode" }
                    if (postalCodeIndex >= 0) {
                        invertDatas[postalCodeIndex]?.readVal = octopusCloudData?.postalCode
                    }
                    // Update Country
                    val countryIndex = invertDatas.indexOfFirst { it?.itemCode == "country" }
                    if (countryIndex >= 0) {
                        // Both country rows get fixed strings, not values from the response.
                        invertDatas[countryIndex]?.readVal = StringUtils.getString(R.string.EN)
                    }
                    // Update Montel Country
                    val montelCountryIndex = invertDatas.indexOfFirst { it?.itemCode == "montel_country" }
                    if (montelCountryIndex >= 0) {
                        invertDatas[montelCountryIndex]?.readVal = StringUtils.getString(R.string.netherlands)
                    }
                    // Update Charging Price
                    val chargingPriceIndex = invertDatas.indexOfFirst { chargingPriceCodes.contains(it?.itemCode) }
                    if (chargingPriceIndex >= 0) {
                        invertDatas[chargingPriceIndex]?.readVal = octopusCloudData?.octopusPrice
                        // readValEnd holds the enable flag as text. A null flag becomes "null"
                        // through Kotlin's toString on a nullable value.
                        invertDatas[chargingPriceIndex]?.readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                    }
                    // Update Discharging Price
                    val dischargingPriceIndex = invertDatas.indexOfFirst { dischargePriceCodes.contains(it?.itemCode) }
                    if (dischargingPriceIndex >= 0) {
                        invertDatas[dischargingPriceIndex]?.readVal = octopusCloudData?.octopusDischargePrice
                        invertDatas[dischargingPriceIndex]?.readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                    }
                    // Update Quantity of low tariffs (0-8) and (12-19) from octopuses array
                    if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses?.size!! > 1) {
                        val octopus0812Index = invertDatas.indexOfFirst { quantity0812Codes.contains(it?.itemCode) }
                        if (octopus0812Index >= 0) {
                            invertDatas[octopus0812Index]?.readVal = octopusCloudData?.octopuses!![0].num.toString()
                            invertDatas[octopus0812Index]?.readValEnd = octopusCloudData?.octopusPriceEnable.toString()
                        }
                        val octopus1219Index = invertDatas.indexOfFirst { quantity1219Codes.contains(it?.itemCode) }
                        if (octopus1219Index >= 0) {
                            invertDatas[octopus1219Index]?.readVal = octopusCloudData?.octopuses!![1].num.toString()
                            invertDatas[octopus1219Index]?.readValEnd = octopusCloudData?.octopusDischargeEnable.toString()
                        }
                    }
                    // If octopusType is empty, default to "1"
                    if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                        // This runs after the type row was filled, so an empty type shows as "1".
                        // Only the plain octopus_type row is overwritten; a montel_type row keeps
                        // the empty value.
                        octopusCloudData?.octopusType = "1"
                        val nlOctopusTypeIndex = invertDatas.indexOfFirst { it?.itemCode == "octopus_type" }
                        if (nlOctopusTypeIndex >= 0) {
                            invertDatas[nlOctopusTypeIndex]?.readVal = "1"
                        }
                    }
                    // Update charge plan choice
                    val octopusFunIndex = invertDatas.indexOfFirst { chargePlanChooseCodes.contains(it?.itemCode) }
                    if (octopusFunIndex >= 0) {
                        invertDatas[octopusFunIndex]?.readVal = octopusCloudData?.weatherOctopusRepeatSelect
                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (ignored: Exception) {
                }
            }
        })
    }

}
