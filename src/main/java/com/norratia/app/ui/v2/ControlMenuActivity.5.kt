package com.norratia.app.ui.v2

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONException
import org.json.JSONObject

class ControlMenuActivity : BaseActivity() {

    private var invertAdapter: InvertConfigGroupAdapter? = null
    private var nlMontelEqData: NLMontelEqData? = null

    private var sn: String? = null

    private fun queryNLMontelData() {
        val map = JSONObject()
        map.put("sn", sn)
        map.put("searchType", "2")
        EssHttp.post(EssHttpApi.queryNLMotelEq.url, map, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            // Any parse or lookup failure is swallowed, leaving the items and adapter as they
            // were.
            override fun onResponse(data: Any?) {
                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)
                    // Defaults must be filled before the values are copied into the items, so a
                    // blank server field shows as its default rather than empty.
                    setupDefaultNLData()
                    val indexOfItem = getInvertDatas().indexOfFirst { it.itemCode == "NL_Optimize".toString() }
                    if (indexOfItem >= 0) {
                        getInvertDatas()[indexOfItem].readVal = nlMontelEqData?.open
                    }
                    val indexTimeItem = getInvertDatas().indexOfFirst { it.itemCode == "NL_peak_consumption_time".toString() }
                    if (indexTimeItem >= 0) {
                        getInvertDatas()[indexTimeItem].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        getInvertDatas()[indexTimeItem].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    } else {
                        // 未找到对应配置项时清空起止时间
                        nlMontelEqData?.timeStart = ""
                        nlMontelEqData?.timeEnd = ""
                    }
                    val indexItem2 = getInvertDatas().indexOfFirst { it.itemCode == "NL_peak_SOC_limit".toString() }
                    if (indexItem2 >= 0) {
                        getInvertDatas()[indexItem2].readVal = nlMontelEqData?.minSoc
                    }
                    val indexItem3 = getInvertDatas().indexOfFirst { it.itemCode == "NL_charge_power".toString() }
                    if (indexItem3 >= 0) {
                        getInvertDatas()[indexItem3].readVal = nlMontelEqData?.chargePower
                    }

                    // Display data is rebuilt after all readVal fields are set, and the adapter is
                    // notified only after that.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * Only blank fields are replaced, with open "1", 19:00 to 21:00 and minSoc "50"; chargePower
     * has no default, and a null nlMontelEqData is left as is.
     */
    fun setupDefaultNLData() {
        try {
           
            nlMontelEqData?.let {
                if (TextUtils.isEmpty(it.open)) it.open = "1"
                if (TextUtils.isEmpty(it.timeStart)) it.timeStart = "19:00"
                if (TextUtils.isEmpty(it.timeEnd)) it.timeEnd = "21:00"
                if (TextUtils.isEmpty(it.minSoc)) it.minSoc = "50"
            }
        } catch (e: Exception) {
        }
    }

    // 有 actCode 返回 0；Octopus/Montel 云端配置项返回 2；NL_ 开头的项返回 3；其余返回 1
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        // A non-empty actCode gives 0 whatever the itemCode; the itemCode checks apply only when
        // actCode is empty.
        if (TextUtils.isEmpty(data.actCode)) {
            return if (data.itemCode == "OCTOPUS" || data.itemCode == "octopus_type" ||
                data.itemCode == "quantity_of_low_tariffs_0_8" || data.itemCode == "quantity_of_low_tariffs_12_19" ||
                data.itemCode == "country" || data.itemCode == "postcode" ||
                data.itemCode == "charge_plan_choose" || data.itemCode == "charging_price" ||
                data.itemCode == "discharging_price" || data.itemCode == "montel_eq" ||
                data.itemCode == "montel_type" ||
                data.itemCode == "montel_quantity_of_low_tariffs_0_8" ||
                data.itemCode == "montel_quantity_of_low_tariffs_12_19" ||
                data.itemCode == "montel_country" ||
                data.itemCode == "montel_charge_plan_choose" ||
                data.itemCode == "montel_charging_price" ||
                data.itemCode == "montel_discharging_price"
            ) 2 else if (data.itemCode.startsWith("NL_")) 3 else 1
        }
        return 0
    }

    /**
     * JSONObject.put can throw JSONException, which the caller must handle.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit = {}) {
        // The wait dialog is dismissed in both callbacks, so it stays up for the whole request.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val map = JSONObject()
        // With org.json, putting a null value removes the key, so a null sn is not sent at all.
        map.put("sn", sn)
        map.put("protoSemMap", writeCmd)
        EssHttp.post(
            EssHttpApi.remoteControl.url,
            map,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    onReplySuccess()
                }
            })
    }

    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit = {}) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The server reads pcsId, so it is copied from devId before serialization.
        weatherCloudData.pcsId = weatherCloudData.devId
        val json: String = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(EssHttpApi.addWeather.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )

                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()

            }
        })
    }

    fun addOctopus(
        octopusCloudData: OctopusCloudData,
        onReplySuccess: () -> Unit = {}
    ) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId must be set from devId before serialization, as in addWeather.
        octopusCloudData.pcsId = octopusCloudData.devId
        // Defaults depend on octopusType: "1" gets a price of "14" when blank, "2" gets default
        // time windows, and any other type is serialized unchanged.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = "14"
            }
        } else if (octopusCloudData.octopusType == "2") {
            // Only a null or empty list gets the two default windows, 00:00-08:00 with 4 and
            // 12:00-19:00 with 2; a non-empty list is sent as given.
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses!!.size == 0) {
                octopusCloudData.octopuses = arrayListOf()
                val bean = OctopusDataBean()
                bean.timeStr = "00:00-08:00"
                bean.num = 4
                octopusCloudData.octopuses!!.add(bean)
                val afternoonBean = OctopusDataBean()
                afternoonBean.timeStr = "12:00-19:00"
                afternoonBean.num = 2
                octopusCloudData.octopuses!!.add(afternoonBean)
            }
        }
        val json: String = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(EssHttpApi.addOctopus.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )
                onReplySuccess()
            }
        })
    }



    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit = {}) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The parameter shadows the field of the same name, so the field only changes through the
        // refresh in onResponse; a null sn is sent as an empty string.
        nlMontelEqData.sn = sn ?: ""
        val json: String = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(EssHttpApi.addNLMotelEq.url, json, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS,
                    800
                )

                // Saving one cloud setting reloads all three sources so every item on the screen
                // shows what the server now holds.
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()

            }
        })
    }
}
