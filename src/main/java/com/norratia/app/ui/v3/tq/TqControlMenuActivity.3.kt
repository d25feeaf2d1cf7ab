package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import org.json.JSONObject

class TqControlMenuActivity : BaseActivity() {
    val invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    internal var invertAdapter: InvertConfigGroupAdapter? = null
    private var isInvDataFinish = false
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    private var sn: String? = null
    private var menuCode: String? = null
    private var clsState: String? = null
    internal var limitPower: String? = null
    private var filterOctopus: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = emptyList()
    private var needClsRefresh = false

    companion object {
        var termCode: String = ""
        var termFlag: String = ""
    }

    override fun onResume() {
        super.onResume()
        if (needClsRefresh) {
            // Reset before reloading, so each request for a refresh causes one reload only.
            needClsRefresh = false
            loadInverterRealtimeData()
        }
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.reRead.clickWithLimit {
            isInvDataFinish = false
            // Weather data counts as already done unless this menu is the weather optimization
            // one, so no wait is added for it.
            isWeatherDataFinish = menuCode != "tq_pcs_weather_optimize"
            // With no filtered entries there is nothing to query, so this read starts as done.
            isOctopusDataFinish = filterOctopus.isEmpty()
            loadInverterRealtimeData()
            if (!isWeatherDataFinish)
                queryWeatherData()
            if (!isOctopusDataFinish)
                queryNLMontelData()
        }
    }

    /**
     * 读取逆变器的实时数据
     */
    private fun loadInverterRealtimeData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        val json = JSONObject()
        // With org.json, putting a null sn removes the key, so the request is sent without it.
        json.put("sn", sn)
        val arr = JSONArray()
        arr.put("FLAG_ENABLE_CYCLE")
        arr.put("RATED_POWER")
        for (item in invertDatas) {
            if (!TextUtils.isEmpty(item.actCode)) {
                // RP-prefixed codes and L000 are left out of the request. The two fixed points
                // above are always requested.
                if (item.actCode.startsWith("RP") || item.actCode == "L000") continue
                arr.put(item.itemCode)
            }
        }
        json.put("protoSems", arr)
        EssHttp.post(EssHttpApi.realtimeData.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(any: Any?) {
                isInvDataFinish = true
                // The wait dialog closes only once all three reads report done. Weather and the
                // other data are marked done in advance when they are not needed, so this response
                // alone can close it.
                if (isInvDataFinish && isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                }
                val jsonObject = JSON.parseObject("$any")
                for (code in jsonObject.keys) {
                    // Only the first item with a matching itemCode gets the value. Later
                    // duplicates keep their old readVal.
                    val index = invertDatas.indexOfFirst { it.itemCode == code }
                    if (index >= 0) {
                        invertDatas[index].readVal = "${jsonObject[code]}"
                        // The L052 item's raw value is also kept as clsState.
                        if (invertDatas[index].actCode == "L052")
                            clsState = "${jsonObject[code]}"
                    }
                    // termCode and termFlag live in the companion object, so the flag read here is
                    // shared by every instance of this screen.
                    if (code == termCode) {
                        termFlag = "${jsonObject[code]}"
                    }
                }
                //限流功率
                limitPower = "${jsonObject["RATED_POWER"]}"
                //尖峰平谷 0时段
                val tct_chg0 = jsonObject["TCT_CHG0"]
                val tct_chg0_index = invertDatas.indexOfFirst { it.actCode == "T558+0" }
                if (tct_chg0_index >= 0 && !TextUtils.isEmpty("$tct_chg0")) {
                    // The raw value looks like "[a,b,c,d,e]". After the brackets are stripped and
                    // it is split on commas, structure 0..3 take elements 1, 3, 4, 2, so "b", "d",
                    // "e", "c", with quotes removed. Element 0 is never used, and at least five
                    // elements are required.
                    invertDatas[tct_chg0_index].structure[0].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[1].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[2].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg0_index].structure[3].readVal =
                        "$tct_chg0".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 1时段
                val tct_chg1 = jsonObject["TCT_CHG1"]
                val tct_chg1_index = invertDatas.indexOfFirst { it.actCode == "T558+1" }
                if (tct_chg1_index >= 0 && !TextUtils.isEmpty("$tct_chg1")) {
                    invertDatas[tct_chg1_index].structure[0].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[1].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[2].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg1_index].structure[3].readVal =
                        "$tct_chg1".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 2时段
                val tct_chg2 = jsonObject["TCT_CHG2"]
                val tct_chg2_index = invertDatas.indexOfFirst { it.actCode == "T558+2" }
                if (tct_chg2_index >= 0 && !TextUtils.isEmpty("$tct_chg2")) {
                    invertDatas[tct_chg2_index].structure[0].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[1].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[1].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[2].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_chg2_index].structure[3].readVal =
                        "$tct_chg2".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电0时段
                val tct_discharge0 = jsonObject["TCT_DISCHG0"]
                val tct_discharge0_index = invertDatas.indexOfFirst { it.actCode == "T558+3" }
                if (tct_discharge0_index >= 0 && !TextUtils.isEmpty("$tct_discharge0")) {
                    // Discharge slots fill only three fields: structure 0..2 take elements 3, 4,
                    // 2. Element 1 is skipped here, unlike the charge slots.
                    invertDatas[tct_discharge0_index].structure[0].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge0_index].structure[1].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge0_index].structure[2].readVal =
                        "$tct_discharge0".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电1时段
                val tct_discharge1 = jsonObject["TCT_DISCHG1"]
                val tct_discharge1_index = invertDatas.indexOfFirst { it.actCode == "T558+4" }
                if (tct_discharge1_index >= 0 && !TextUtils.isEmpty("$tct_discharge1")) {
                    invertDatas[tct_discharge1_index].structure[0].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge1_index].structure[1].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge1_index].structure[2].readVal =
                        "$tct_discharge1".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                //尖峰平谷 放电2时段
                val tct_discharge2 = jsonObject["TCT_DISCHG2"]
                val tct_discharge2_index = invertDatas.indexOfFirst { it.actCode == "T558+5" }
                if (tct_discharge2_index >= 0 && !TextUtils.isEmpty("$tct_discharge2")) {
                    invertDatas[tct_discharge2_index].structure[0].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[3].replace("\"", "")
                    invertDatas[tct_discharge2_index].structure[1].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[4].replace("\"", "")
                    invertDatas[tct_discharge2_index].structure[2].readVal =
                        "$tct_discharge2".removePrefix("[")
                            .removeSuffix("]").split(",")[2].replace("\"", "")
                }
                // Display values are rebuilt only after every slot is parsed. Then the adapter is
                // told to redraw.
                updateDisplayData()
                invertAdapter?.notifyDataChanged()
            }

            override fun onError(mess: String?) {
                // The dialog is closed even if weather or other reads are still pending.
                // isInvDataFinish stays false.
                WaitDialog.dismiss()
                Toaster.showShort(mess ?: StringUtils.getString(R.string.load_failed))
            }
        })
    }
}
