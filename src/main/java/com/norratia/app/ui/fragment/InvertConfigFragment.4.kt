package com.norratia.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
import com.norratia.app.utils.Utils
import org.json.JSONObject

/**
 * Fills the rows in invertDatas from two cloud queries, weather and octopus. Each row is looked up
 * by itemCode, and readVal and readValEnd are written on it.
 */
class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {
    private var weatherCloudData: WeatherCloudData? = null
    var octopusCloudData: OctopusCloudData? = null
    var invertAdapter: InvertConfigGroupAdapter? = null

    /**
     * 查询天气接口数据
     */
    fun queryWeatherData() {
        // The request body carries only pcsId.
        val json = JSONObject()

        //获取设备SN
        if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.getDeviceSN())) {
            json.put("pcsId", ParallelLocalConfigurationFragment.getDeviceSN())
        } else {
            json.put("pcsId", LocalConfigurationFragment.getDeviceSN())
        }
        EssHttp.post(EssHttpApi.queryWeather.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // Any exception, including the !! below, skips the rest of this block. Rows
                // updated before the failure keep their new values, but neither updateDisplayData
                // nor the adapter refresh runs.
                try {
                    weatherCloudData = JSON.parseObject(
                        data.toString(),
                        WeatherCloudData::class.java
                    )
                    //天气开关状态
                    var idx = -1
                    // Only the first row with this code is updated; later duplicates keep their
                    // old values.
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "WEATHER_COM") {
                            idx = i
                            break
                        }
                    }
                    if (idx >= 0) {
                        invertDatas.get(idx).readVal = weatherCloudData?.getWeatherOpen()
                    }
                    //充电时间
                    idx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "CHARGE_TIME") {
                            idx = i
                            break
                        }
                    }
                    if (idx >= 0) {
                        // The start time goes in readVal and the end time in readValEnd of the
                        // same row.
                        invertDatas.get(idx).readVal =
                            Utils.convertDate2Time(weatherCloudData?.getWeatherChargeTimeStart())
                        invertDatas.get(idx).readValEnd =
                            Utils.convertDate2Time(weatherCloudData?.getWeatherChargeTimeEnd())
                    }

                    // A null weatherCloudData or weather list throws here, and the catch below
                    // silently absorbs it.
                    for (bean in weatherCloudData!!.getWeathers()) {
                        // Several rows share code "101", so a "101" entry must also match the
                        // row's extFields against the entry's cloud value. Every other code
                        // matches on itemCode alone.
                        if ("101" == bean.code) {
                            //编码为101的项还需按云量字段匹配
                            var beanIdx = -1
                            for (i in invertDatas.indices) {
                                val itemsDTO = invertDatas.get(i)
                                if (("101" == itemsDTO.itemCode)
                                    && itemsDTO.extFields == bean.cloud
                                ) {
                                    beanIdx = i
                                    break
                                }
                            }
                            if (beanIdx >= 0) {
                                invertDatas.get(beanIdx).readVal = bean.soc
                            }
                        } else {
                            var beanIdx = -1
                            for (i in invertDatas.indices) {
                                val itemsDTO = invertDatas.get(i)
                                if (itemsDTO.itemCode == bean.code) {
                                    beanIdx = i
                                    break
                                }
                            }
                            if (beanIdx >= 0) {
                                invertDatas.get(beanIdx).readVal = bean.soc
                            }
                        }
                    }
                    // Derived display state is rebuilt before the adapter is told the data
                    // changed, so the redraw sees it.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: java.lang.Exception) {

                }
            }

            // Network errors are ignored, so rows keep whatever values they already had.
            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * 查询章鱼云数据
     */
    fun queryOctopusData() {
        val json = JSONObject()

        //获取设备SN
        if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.getDeviceSN())) {
            json.put("pcsId", ParallelLocalConfigurationFragment.getDeviceSN())
        } else {
            json.put("pcsId", LocalConfigurationFragment.getDeviceSN())
        }
        EssHttp.post(EssHttpApi.queryOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    octopusCloudData = JSON.parseObject(
                        data.toString(),
                        OctopusCloudData::class.java
                    )

                    // Each list pairs an octopus code with its montel counterpart. Only the first
                    // row whose itemCode is in the list is updated, so if both rows exist, only
                    // the earlier one gets the value.
                    val octopusItems: MutableList<String?> =
                        ArrayList<String?>()
                    octopusItems.add("OCTOPUS")
                    octopusItems.add("montel_eq")
                    val octopusTypeItems: MutableList<String?> =
                        ArrayList<String?>()
                    octopusTypeItems.add("octopus_type")
                    octopusTypeItems.add("montel_type")
                    val chargingPriceItems: MutableList<String?> =
                        ArrayList<String?>()
                    chargingPriceItems.add("charging_price")
                    chargingPriceItems.add("montel_charging_price")
                    val disChargingPriceItems: MutableList<String?> =
                        ArrayList<String?>()
                    disChargingPriceItems.add("discharging_price")
                    disChargingPriceItems.add("montel_discharging_price")
                    val lowTariffsItems08: MutableList<String?> =
                        ArrayList<String?>()
                    lowTariffsItems08.add("quantity_of_low_tariffs_0_8")
                    lowTariffsItems08.add("montel_quantity_of_low_tariffs_0_8")
                    val lowTariffsItems1219: MutableList<String?> =
                        ArrayList<String?>()
                    lowTariffsItems1219.add("quantity_of_low_tariffs_12_19")
                    lowTariffsItems1219.add("montel_quantity_of_low_tariffs_12_19")
                    val weatherOctopusRepeatSelectItems: MutableList<String?> =
                        ArrayList<String?>()
                    weatherOctopusRepeatSelectItems.add("charge_plan_choose")
                    weatherOctopusRepeatSelectItems.add("montel_charge_plan_choose")
                    //octopus
                    var octopusIdx = -1
                    for (i in invertDatas.indices) {
                        if (octopusItems.contains(invertDatas.get(i).itemCode)) {
                            octopusIdx = i
                            break
                        }
                    }
                    if (octopusIdx >= 0) {
                        invertDatas.get(octopusIdx).readVal =
                            octopusCloudData?.getOctopusOpen()
                    }
                    //类型
                    var octopusTypeIdx = -1
                    for (i in invertDatas.indices) {
                        if (octopusTypeItems.contains(invertDatas.get(i).itemCode)) {
                            octopusTypeIdx = i
                            break
                        }
                    }
                    if (octopusTypeIdx >= 0) {
                        invertDatas.get(octopusTypeIdx).readVal =
                            octopusCloudData?.getOctopusType()
                    }
                    //邮编
                    var octopusPostcodeIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "postcode") {
                            octopusPostcodeIdx = i
                            break
                        }
                    }
                    if (octopusPostcodeIdx >= 0) {
                        invertDatas.get(octopusPostcodeIdx).readVal =
                            octopusCloudData?.getPostalCode()
                    }
                    //国籍
                    var octopusCountryIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "country") {
                            octopusCountryIdx = i
                            break
                        }
                    }
                    // The country rows get a fixed localized string, not a value from the cloud
                    // response.
                    if (octopusCountryIdx >= 0) {
                        invertDatas.get(octopusCountryIdx).readVal =
                            StringUtils.getString(R.string.EN)
                    }
                    //荷兰国籍
                    octopusCountryIdx = -1
                    for (i in invertDatas.indices) {
                        if (invertDatas.get(i).itemCode == "montel_country") {
                            octopusCountryIdx = i
                            break
                        }
                    }
                    if (octopusCountryIdx >= 0) {
                        invertDatas.get(octopusCountryIdx).readVal =
                            StringUtils.getString(R.string.netherlands)
                    }
                    //充电价格
                    var octopusChargeIdx = -1
                    for (i in invertDatas.indices) {
                        if (chargingPriceItems.contains(invertDatas.get(i).itemCode)) {
                            octopusChargeIdx = i
                            break
                        }
                    }
                    if (octopusChargeIdx >= 0) {
                        invertDatas.get(octopusChargeIdx).readVal =
                            octopusCloudData?.getOctopusPrice()
                        // When octopusCloudData is null, the safe call yields null and toString()
                        // turns it into the text "null", not a null reference.
                        invertDatas.get(octopusChargeIdx).readValEnd =
                            octopusCloudData?.getOctopusPriceEnable().toString()
                    }
                    //放电价格
                    var octopusDisChargeIdx = -1
                    for (i in invertDatas.indices) {
                        if (disChargingPriceItems.contains(invertDatas.get(i).itemCode)) {
                            octopusDisChargeIdx = i
                            break
                        }
                    }
                    if (octopusDisChargeIdx >= 0) {
                        invertDatas.get(octopusDisChargeIdx).readVal =
                            octopusCloudData?.getOctopusDischargePrice()
                        invertDatas.get(octopusDisChargeIdx).readValEnd =
                            octopusCloudData?.getOctopusDischargeEnable().toString()
                    }
                    //低电价时段
                    if (octopusCloudData?.getOctopuses() != null && octopusCloudData?.getOctopuses()?.size!! > 1) {
                        var octopusLowTariffsIdx = -1
                        for (i in invertDatas.indices) {
                            if (lowTariffsItems08.contains(invertDatas.get(i).itemCode)) {
                                octopusLowTariffsIdx = i
                                break
                            }
                        }
                        if (octopusLowTariffsIdx >= 0) {
                            invertDatas.get(octopusLowTariffsIdx).readVal =
                                octopusCloudData!!.getOctopuses().get(0).num
                                    .toString()
                            invertDatas.get(octopusLowTariffsIdx).readValEnd =
                                octopusCloudData?.getOctopusPriceEnable().toString()
                        }

                        octopusLowTariffsIdx = -1
                        for (i in invertDatas.indices) {
                            if (lowTariffsItems1219.contains(invertDatas.get(i).itemCode)) {
                                octopusLowTariffsIdx = i
                                break
                            }
                        }
                        if (octopusLowTariffsIdx >= 0) {
                            invertDatas.get(octopusLowTariffsIdx).readVal =
                                octopusCloudData!!.getOctopuses().get(1).num
                                    .toString()
                            invertDatas.get(octopusLowTariffsIdx).readValEnd =
                                octopusCloudData?.getOctopusDischargeEnable().toString()
                        }
                    }


                    // An empty or null type is replaced by "1", both in the cached cloud data and
                    // on the "octopus_type" row. This overrides the value written to that row
                    // above. A "montel_type" row is not touched here.
                    if (TextUtils.isEmpty(octopusCloudData?.getOctopusType())) {
                        octopusCloudData?.setOctopusType("1")

                        //章鱼云类型强制为1
                        var octopusTypeIdx = -1
                        for (i in invertDatas.indices) {
                            if (invertDatas.get(i).itemCode == "octopus_type") {
                                octopusTypeIdx = i
                                break
                            }
                        }
                        if (octopusTypeIdx >= 0) {
                            invertDatas.get(octopusTypeIdx).readVal = "1"
                        }
                    }

                    //重复选择
                    octopusIdx = -1
                    for (i in invertDatas.indices) {
                        if (weatherOctopusRepeatSelectItems.contains(invertDatas.get(i).itemCode)) {
                            octopusIdx = i
                            break
                        }
                    }
                    if (octopusIdx >= 0) {
                        invertDatas.get(octopusIdx).readVal =
                            octopusCloudData?.getWeatherOctopusRepeatSelect()
                    }
                    // Runs after the type override above, so the forced "1" is what gets
                    // displayed.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {

                }
            }

            // Errors are ignored here too, so rows keep their previous values.
            override fun onError(msg: String?) {
            }
        })
    }


    /**
     * The tab index travels in the arguments Bundle under FRAGMENT_TAB_INDEX, so it survives the
     * fragment being recreated.
     */
    companion object {
        @JvmStatic
        fun getInstance(index: Int): InvertConfigFragment {
            val fragment = InvertConfigFragment()
            val args = Bundle()
            args.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = args
            return fragment
        }
        /**
         * Lives in the companion, so one value is shared by every instance and outlives any single
         * fragment. It starts as an empty string.
         */
        var workModeCmb: String = ""
            /**
             * 获取当前工作模式值
             */
            get() {
                return field
            }
            /**
             * 设置当前工作模式值
             */
            set(value) {
                field = value
            }
    }
}
