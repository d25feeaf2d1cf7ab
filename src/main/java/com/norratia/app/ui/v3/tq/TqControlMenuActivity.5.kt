package com.norratia.app.ui.v3.tq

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
import com.norratia.app.net.EssHttp.RequestCallback
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONException
import org.json.JSONObject

class TqControlMenuActivity : BaseActivity() {

    internal var invertAdapter: InvertConfigGroupAdapter? = null
    private var sn:String?=null
    private var isInvDataFinish = false//是否读取设备信息数据完成
    private var isWeatherDataFinish = false//是否读取天气信息数据完成
    private var isOctopusDataFinish = false
    /**
     * 获取服务器，NLMontel等相关数据
     */
    internal var nlMontelEqData: NLMontelEqData? = null
    /**
     * Seven daily minimum SOC values, Sunday first. It is replaced by the server's minSoc on each
     * successful read.
     */
    private var defaultSocSet = "50,50,50,50,50,50,50"
    fun queryNLMontelData() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        jsonObject.put("searchType", "2")
        EssHttp.post(
            EssHttpApi.queryNLMotelEq.getUrl(),
            jsonObject,
            object : RequestCallback {
                override fun onResponse(response: Any?) {
                    isOctopusDataFinish = true
                    // The wait dialog closes only once all three reads have set their flags. This
                    // callback sets isOctopusDataFinish, so the other two reads set
                    // isInvDataFinish and isWeatherDataFinish. The dialog closes before parsing,
                    // so a reply that fails to parse still dismisses it.
                    if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                        WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800
                        )
                    }
                    // A parse failure, or any failure in the lookups, is swallowed here. The table
                    // then keeps its previous values and the adapter is not refreshed.
                    try {
                        nlMontelEqData = JSON.parseObject(
                            response.toString(), NLMontelEqData::class.java
                        )
                        // Blank fields are filled before the rows are read. This gives
                        // convertDate2Time "19:00" and "21:00" rather than empty strings, and
                        // gives minSoc seven entries. After this call, the "50,50,50,50,50,50,50"
                        // fallback below only applies when parseObject returned null.
                        setupDefaultNLData()
                        //NL Optimize是否打开
                        var index = -1
                        // Each item code is looked up separately, and only its first matching row
                        // is updated. Codes that are missing from getInvertDatas() are skipped
                        // silently.
                        for (i in getInvertDatas().indices) {
                            if (getInvertDatas()[i].itemCode == "NL_Optimize") {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            getInvertDatas()[index].readVal = nlMontelEqData?.open
                        }
                        //peak_consumption_time 识别时间
                        index = -1
                        for (i in getInvertDatas().indices) {
                            if (getInvertDatas()[i].itemCode == "NL_peak_consumption_time") {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            getInvertDatas()[index].readVal =
                                Utils.convertDate2Time(nlMontelEqData?.timeStart)
                            getInvertDatas()[index].readValEnd =
                                Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                        }
                        //每天设置的
                        defaultSocSet = if (nlMontelEqData?.minSoc != null) {
                            nlMontelEqData?.minSoc!!
                        } else {
                            "50,50,50,50,50,50,50"
                        }
                        // minSoc holds seven comma-separated values, Sunday first. dayArr[0] goes
                        // to NL_sunday and dayArr[6] to NL_saturday. With a shorter list, such as
                        // "40,60", Sunday becomes 40 and Monday 60. NL_tuesday then throws out of
                        // bounds, and this catch stops the loop, so Tuesday to Saturday keep their
                        // old values. updateDisplayData still runs afterwards.
                        try {
                            val dayArr =
                                defaultSocSet.split(",").toTypedArray()
                            //每天设置的
                            var index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_sunday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[0]
                            }

                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_monday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[1]
                            }
                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_tuesday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[2]
                            }
                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_wednesday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[3]
                            }

                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_thursday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[4]
                            }

                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_friday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[5]
                            }

                            index = -1
                            for (i in getInvertDatas().indices) {
                                if (getInvertDatas()[i].itemCode == "NL_saturday") {
                                    index = i
                                    break
                                }
                            }
                            if (index >= 0) {
                                getInvertDatas()[index].readVal = dayArr[6]
                            }

                        } catch (exception: Exception) {
                        }
                        updateDisplayData()
                        if (invertAdapter != null) {
                            invertAdapter!!.notifyDataChanged()
                        }
                    } catch (exception: Exception) {
                    }
                }

                override fun onError(message: String?) {
                    // This closes the wait dialog even if the other reads are still pending.
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }

    /**
     * 判断是否有默认值
     */
    fun setupDefaultNLData() {

        try {
            if (nlMontelEqData != null) {
                if (TextUtils.isEmpty(nlMontelEqData?.open)) {
                    nlMontelEqData?.open = "1"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.timeStart)) {
                    nlMontelEqData?.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.timeEnd)) {
                    nlMontelEqData?.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData?.minSoc)) {
                    nlMontelEqData?.minSoc = "50,50,50,50,50,50,50"
                }
            }

        } catch (exception: Exception) {
        }
    }

    /**
     * Returns 0 when actCode is set. Without actCode, it returns 2 for the listed OCTOPUS and
     * montel item codes, 3 for codes starting with "NL_", and 1 for anything else. The explicit
     * list is checked before the prefix, so a listed code never falls through to 3 or 1.
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        var apiType = 0
        if (TextUtils.isEmpty(data.actCode)) {//Other API
            if (data.itemCode == "OCTOPUS" || data.itemCode == "octopus_type" || data.itemCode == "quantity_of_low_tariffs_0_8" || data.itemCode == "quantity_of_low_tariffs_12_19" ||
                data.itemCode == "country" || data.itemCode == "postcode" || data.itemCode == "charge_plan_choose" || data.itemCode == "charging_price" ||
                data.itemCode == "discharging_price" ||
                data.itemCode == "montel_eq" || data.itemCode == "montel_type" || data.itemCode == "montel_quantity_of_low_tariffs_0_8" || data.itemCode == "montel_quantity_of_low_tariffs_12_19" ||
                data.itemCode == "montel_country" || data.itemCode == "montel_charge_plan_choose" || data.itemCode == "montel_charging_price" ||
                data.itemCode == "montel_discharging_price"
            ) {
                apiType = 2
            } else {
                //暂时不是天气和OCTOPUS数据
                if (data.itemCode.startsWith("NL_")) {
                    apiType = 3
                } else {
                    apiType = 1
                }

            }
        }
        return apiType
    }

    /**
     * JSONObject.put can throw JSONException, so callers must handle it. The wait dialog is
     * already showing at that point, and no callback will dismiss it.
     */
    @Throws(JSONException::class)
    fun setRemoteControl(writeCmd: JSONObject, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)
        // The write command is sent nested under the key "protoSemMap", next to the device sn.
        jsonObject.put("protoSemMap", writeCmd)
        EssHttp.post(
            EssHttpApi.remoteControl.getUrl(),
            jsonObject,
            RemoteControlCallback(onReplySuccess, this)
        )
    }

    internal inner class RemoteControlCallback() : RequestCallback {
        var callBack: (() -> Unit)? = null

        constructor(callBackEvent: (() -> Unit)?, ctx: TqControlMenuActivity) : this() {
            callBack = callBackEvent
        }

        override fun onResponse(response: Any?) {
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
            // The caller's callback runs only on success, after the success tip is shown. Errors
            // only show a toast.
            callBack?.invoke()
        }

        override fun onError(message: String?) {
            WaitDialog.dismiss()
            Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
        }
    }

    /**
     * 发送天气数据
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // pcsId is copied from devId before serializing, so both fields carry the same id in the
        // posted JSON.
        weatherCloudData.pcsId = weatherCloudData.devId
        val jsonString = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addWeather.getUrl(),
            jsonString,
            object : RequestCallback {
                override fun onResponse(response: Any?) {
                    WaitDialog.dismiss()

                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    // After a successful save, all three cloud reads run again so the table shows
                    // what the server now holds.
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }

                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }

    internal inner class AddOctopusCallback : RequestCallback {
        var callBack: (() -> Unit)? = null

        constructor(callBackEvent: (() -> Unit)?, ctx: TqControlMenuActivity) : super() {
            callBack = callBackEvent
        }

        /**
         * Unlike RemoteControlCallback, this does not invoke callBack. It reloads the weather,
         * Octopus and NL data instead.
         */
        override fun onResponse(response: Any?) {
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
            //重新读取
            queryWeatherData()
            queryOctopusData()
            queryNLMontelData()
        }

        override fun onError(message: String?) {
            WaitDialog.dismiss()
            Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
        }
    }

    /**
     * 发送Octopus数据
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.pcsId = octopusCloudData.devId

        // Type "1" gets a default octopusPrice of "14" when it is blank. Type "2" gets a default
        // schedule when it has none. Other types are sent unchanged.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = "14"
            }
        } else if (octopusCloudData.octopusType == "2") {
            //固定类型的，octopuses一般一起有，并且数量也是2个
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses.size == 0) {
                octopusCloudData.octopuses = ArrayList()

                // The default fixed schedule has two windows: 00:00-08:00 with num 4, and
                // 12:00-19:00 with num 2. These match the item codes quantity_of_low_tariffs_0_8
                // and quantity_of_low_tariffs_12_19. A non-empty list sent by the caller is kept
                // as is.
                var data = OctopusDataBean()
                data.timeStr = "00:00-08:00"
                data.num = 4
                octopusCloudData.octopuses.add(data)

                data = OctopusDataBean()
                data.timeStr = "12:00-19:00"
                data.num = 2
                octopusCloudData.octopuses.add(data)
            }
        }
        val jsonString = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(
            EssHttpApi.addOctopus.getUrl(),
            jsonString,
            AddOctopusCallback(onReplySuccess, this)
        )
    }

    /**
     * 发送NLMontel数据
     */
    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // A null sn is sent as an empty string rather than left out of the JSON.
        nlMontelEqData.sn = sn?:""
        val jsonString = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.getUrl(),
            jsonString,
            object : RequestCallback {
                override fun onResponse(response: Any?) {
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

                override fun onError(message: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(if (message == null) StringUtils.getString(R.string.load_failed) else message)
                }
            })
    }
}
