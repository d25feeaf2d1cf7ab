package com.norratia.app.ui.v3.sr

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {

    var invertAdapter: InvertConfigGroupAdapter? = null
    /**
     * Stays null until the weather query has returned and parsed.
     */
    var weatherCloudData: WeatherCloudData? = null
    /**
     * Stays null until the Octopus query has returned and parsed.
     */
    var octopusCloudData: OctopusCloudData? = null

    /**
     * Dismiss calls are posted to the UI thread so they work whichever thread delivers the BLE
     * reply or failure.
     */
    private inner class ClearTimeCmdListener(
        val cmdCallback: (cmd: com.norratia.app.bean.BleCmdBean) -> kotlin.Unit,
        val fragment: SRInvertConfigFragment
    ) : EssBleManager.OnWriteCmdListener {
        override fun receiveData(cmdStr: String, byteListString: String) {
            ThreadUtils.runOnUiThread { WaitDialog.dismiss() }
            cmdCallback(BleCmdBean(cmdStr, byteListString))
        }

        override fun connectFailed() {
            ThreadUtils.runOnUiThread {
                WaitDialog.dismiss()
            }
        }
    }

    private fun queryWeatherData() {
        val postData = JSONObject()
        postData.put("pcsId", SRLocalConfigurationFragment.deviceSN)
        EssHttp.post(
            EssHttpApi.queryWeather.url,
            postData,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any) {
                    // Any parse or mapping failure is swallowed. The rows already written stay,
                    // and the display is not refreshed.
                    try {
                        val cloudData = JSON.parseObject(
                            data.toString(),
                            WeatherCloudData::class.java
                        )
                        weatherCloudData = cloudData

                        val weatherIdx =
                            getInvertDatas().indexOfFirst { it.itemCode == "WEATHER_COM" }
                        if (weatherIdx >= 0) {
                            getInvertDatas()[weatherIdx].readVal = weatherCloudData?.weatherOpen
                        }

                        val timeIdx = getInvertDatas().indexOfFirst { it.itemCode == "CHARGE_TIME" }
                        if (timeIdx >= 0) {
                            getInvertDatas()[timeIdx].readVal =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeStart)
                            getInvertDatas()[timeIdx].readValEnd =
                                Utils.convertDate2Time(weatherCloudData?.weatherChargeTimeEnd)
                        }

                        // Throws if the parsed object is null. The catch below then swallows it,
                        // so no rows change and the list is not refreshed.
                        for (weatherItem in weatherCloudData!!.weathers) {
                            // Code "101" has one row per cloud value, so the row is matched on
                            // both itemCode and extFields. Other codes map to a single row by
                            // itemCode alone.
                            if ("101" == weatherItem.code) {
                                val cloudIdx = getInvertDatas().indexOfFirst {
                                    it.itemCode == "101" && it.extFields == weatherItem.cloud
                                }
                                if (cloudIdx >= 0) {
                                    getInvertDatas()[cloudIdx].readVal = weatherItem.soc
                                }
                            } else {
                                val socIdx =
                                    getInvertDatas().indexOfFirst { it.itemCode == weatherItem.code }
                                if (socIdx >= 0) {
                                    getInvertDatas()[socIdx].readVal = weatherItem.soc
                                }
                            }
                        }

                        // Display data is rebuilt from the updated rows before the adapter is told
                        // to redraw.
                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (_: Exception) {
                    }
                }

                // Request failures are ignored, so the rows keep whatever values they had.
                override fun onError(msg: String) {
                }
            }
        )
    }

    private fun queryOctopusData() {
        val postData = JSONObject()
        postData.put("pcsId", SRLocalConfigurationFragment.deviceSN)
        // Each array holds the Octopus item code and its montel counterpart. indexOfFirst fills
        // whichever of the two appears first in the list.
        val octopusNames = arrayOf("OCTOPUS", "montel_eq")
        val octopusType = arrayOf("octopus_type", "montel_type")
        val octopusPrice = arrayOf("charging_price", "montel_charging_price")
        val octopusDischargePrice = arrayOf("discharging_price", "montel_discharging_price")
        val octopusQuantity08 =
            arrayOf("quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_0_8")
        val octopusQuantity1219 =
            arrayOf("quantity_of_low_tariffs_12_19", "montel_quantity_of_low_tariffs_12_19")
        val octopusPlanChoose = arrayOf("charge_plan_choose", "montel_charge_plan_choose")
        EssHttp.post(
            EssHttpApi.queryOctopus.url,
            postData,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any) {
                    try {
                        val cloudData = JSON.parseObject(
                            data.toString(),
                            OctopusCloudData::class.java
                        )
                        octopusCloudData = cloudData

                        val octopusIdx =
                            getInvertDatas().indexOfFirst { octopusNames.contains(it.itemCode) }
                        if (octopusIdx >= 0) {
                            getInvertDatas()[octopusIdx].readVal = octopusCloudData?.octopusOpen
                        }

                        val octopusTypeIdx =
                            getInvertDatas().indexOfFirst { octopusType.contains(it.itemCode) }
                        if (octopusTypeIdx >= 0) {
                            getInvertDatas()[octopusTypeIdx].readVal = octopusCloudData?.octopusType
                        }

                        val postcodeIdx =
                            getInvertDatas().indexOfFirst { it.itemCode == "postcode" }
                        if (postcodeIdx >= 0) {
                            getInvertDatas()[postcodeIdx].readVal = octopusCloudData?.postalCode
                        }

                        // The country rows show fixed localized labels, not values from the cloud
                        // response.
                        val countryIdx = getInvertDatas().indexOfFirst { it.itemCode == "country" }
                        if (countryIdx >= 0) {
                            getInvertDatas()[countryIdx].readVal = StringUtils.getString(R.string.EN)
                        }

                        val montelCountryIdx =
                            getInvertDatas().indexOfFirst { it.itemCode == "montel_country" }
                        if (montelCountryIdx >= 0) {
                            getInvertDatas()[montelCountryIdx].readVal =
                                StringUtils.getString(R.string.netherlands)
                        }

                        val priceIdx =
                            getInvertDatas().indexOfFirst { octopusPrice.contains(it.itemCode) }
                        if (priceIdx >= 0) {
                            getInvertDatas()[priceIdx].readVal = octopusCloudData?.octopusPrice
                        }

                        val dischargePriceIdx =
                            getInvertDatas().indexOfFirst { octopusDischargePrice.contains(it.itemCode) }
                        if (dischargePriceIdx >= 0) {
                            getInvertDatas()[dischargePriceIdx].readVal =
                                octopusCloudData?.octopusDischargePrice
                        }

                        // The 0–8 and 12–19 low-tariff counts come from octopuses[0] and
                        // octopuses[1], so at least two entries are needed. With fewer, both rows
                        // keep their previous values.
                        if (octopusCloudData?.octopuses != null && octopusCloudData?.octopuses!!.size > 1) {
                            val quantity08Idx =
                                getInvertDatas().indexOfFirst { octopusQuantity08.contains(it.itemCode) }
                            if (quantity08Idx >= 0) {
                                getInvertDatas()[quantity08Idx].readVal =
                                    octopusCloudData?.octopuses!![0].num.toString()
                            }

                            val quantity1219Idx =
                                getInvertDatas().indexOfFirst { octopusQuantity1219.contains(it.itemCode) }
                            if (quantity1219Idx >= 0) {
                                getInvertDatas()[quantity1219Idx].readVal =
                                    octopusCloudData?.octopuses!![1].num.toString()
                            }
                        }

                        // Default the octopus type to "1" when the cloud returns none
                        if (TextUtils.isEmpty(octopusCloudData?.octopusType)) {
                            octopusCloudData?.octopusType = "1"
                            val ototIdx =
                                getInvertDatas().indexOfFirst { it.itemCode == "octopus_type" }
                            if (ototIdx >= 0) {
                                getInvertDatas()[ototIdx].readVal = "1"
                            }
                        }

                        val planChooseIdx =
                            getInvertDatas().indexOfFirst { octopusPlanChoose.contains(it.itemCode) }
                        if (planChooseIdx >= 0) {
                            getInvertDatas()[planChooseIdx].readVal =
                                octopusCloudData?.weatherOctopusRepeatSelect
                        }

                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (_: Exception) {
                    }
                }

                override fun onError(msg: String) {
                }
            }
        )
    }

    fun clearTimeCmd(
        writeCmd: ByteArray,
        onReplySuccess: (com.norratia.app.bean.BleCmdBean) -> kotlin.Unit
    ) {
        WaitDialog.show(StringUtils.getString(R.string.data_deleting))
        // Closes the dialog after 5 s even if the listener never gets a reply or a failure.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000L)
        EssBleManager.instance.writeCommonCMD(
            writeCmd,
            ClearTimeCmdListener(onReplySuccess, this)
        )
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this fragment. It
         * starts empty.
         */
        private var workModeCmb: String = ""

        /**
         * Get the currently selected work mode combobox value
         */
        fun getWorkModeCmb(): String {
            return workModeCmb
        }

        /**
         * Set the current work mode combobox value
         */
        fun setWorkModeCmb(cmb: String) {
            workModeCmb = cmb
        }

        /**
         * Creates a new fragment for the given tab index.
         */
        @JvmStatic
        fun getInstance(index: Int): SRInvertConfigFragment {
            val instance: SRInvertConfigFragment = SRInvertConfigFragment()
            val bundle = Bundle()
            // The tab index goes into the arguments Bundle, which Android keeps when it recreates
            // the fragment.
            bundle.putInt(instance.FRAGMENT_TAB_INDEX, index)
            instance.arguments = bundle
            return instance
        }
    }
}
