package com.norratia.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding?>() {
    private var nlMontelEqData: NLMontelEqData? = null
    private var invertAdapter: InvertConfigGroupAdapter? = null

    /**
     * 查询NL Montel设备对应的数据
     */
    internal fun queryNLMontelData() {
        val requestParam = JSONObject()
        // The parallel-configuration SN wins whenever it is non-empty; otherwise
        // LocalConfigurationFragment's SN is used.
        requestParam.put(
            "sn",
            if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) ParallelLocalConfigurationFragment.deviceSN else LocalConfigurationFragment.deviceSN
        )
        requestParam.put("searchType", "2")
        EssHttp.post(
            EssHttpApi.queryNLMotelEq.url,
            requestParam,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    try {
                        nlMontelEqData = JSON.parseObject(
                            data.toString(),
                            NLMontelEqData::class.java
                        )
                        // Defaults are applied before the values are copied into the items, so a
                        // blank timeStart is shown as "19:00" rather than empty.
                        setupDefaultNLData()

                        // 固定找 code 索引
                        val montelEqIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_Optimize" }
                        // indexOfFirst returns -1 when no item has this code, and the assignment
                        // is skipped.
                        if (montelEqIndex >= 0) {
                            invertDatas[montelEqIndex].readVal = nlMontelEqData?.open
                        }

                        val peakConsumptionTimeIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                        if (peakConsumptionTimeIndex >= 0) {
                            // 时间处理
                            invertDatas[peakConsumptionTimeIndex].readVal =
                                Utils.convertDate2Time(nlMontelEqData?.timeStart)
                            invertDatas[peakConsumptionTimeIndex].readValEnd =
                                Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                        } else {
                            // 时间处理
                            nlMontelEqData?.timeStart = ""
                            nlMontelEqData?.timeEnd = ""
                        }

                        val peakSocLimitIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_peak_SOC_limit" }
                        if (peakSocLimitIndex >= 0) {
                            invertDatas[peakSocLimitIndex].readVal = nlMontelEqData?.minSoc
                        }

                        val chargePowerIndex =
                            invertDatas.indexOfFirst { it.itemCode == "NL_charge_power" }
                        if (chargePowerIndex >= 0) {
                            invertDatas[chargePowerIndex].readVal = nlMontelEqData?.chargePower
                        }

                        updateDisplayData()
                        invertAdapter?.notifyDataChanged()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * 设置NL Montel设备对应的默认数据
     */
    fun setupDefaultNLData() {
        try {
            if (nlMontelEqData != null) {
                // TextUtils.isEmpty is true for both null and "", so only missing or blank fields
                // are filled; values from the server are kept.
                if (TextUtils.isEmpty(nlMontelEqData!!.open)) {
                    nlMontelEqData!!.open = "1"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.timeStart)) {
                    nlMontelEqData!!.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.timeEnd)) {
                    nlMontelEqData!!.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlMontelEqData!!.minSoc)) {
                    nlMontelEqData!!.minSoc = "50"
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 新增NL Montel设备对应的数据
     */
    fun addNLMontelData(
        nlMontelEqData: NLMontelEqData,
        onReplySuccess: () -> Unit
    ) {
        // The wait dialog is shown before posting; both onError and onResponse dismiss it.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The same SN rule as the query applies, and it is set before serialisation so the posted
        // JSON carries it.
        nlMontelEqData.sn =
            if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) ParallelLocalConfigurationFragment.deviceSN else LocalConfigurationFragment.deviceSN
        val result = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.url,
            result,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS, 800L
                    )
                    //重新查询所有需要的数据
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }
            })
    }

    /**
     * 是否使用api
     * 0：直接使用dsp赋值
     * 1：涉及到dsp和api相关，必须落实配置
     * 2：全部使用api
     * 3：NL 相关配置项
     *
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        var apiType = 0
        // Any item with a non-empty actCode keeps type 0 whatever its itemCode; only items without
        // an actCode get 2, 3 or 1. For example, "NL_charge_power" with an empty actCode gives 3,
        // and an unlisted code like "foo" gives 1.
        if (TextUtils.isEmpty(data.actCode)) {
            if ("OCTOPUS" == data.itemCode
                || "octopus_type" == data.itemCode
                || "quantity_of_low_tariffs_0_8" == data.itemCode
                || "quantity_of_low_tariffs_12_19" == data.itemCode
                || "country" == data.itemCode
                || "postcode" == data.itemCode
                || "charge_plan_choose" == data.itemCode
                || "charging_price" == data.itemCode
                || "discharging_price" == data.itemCode
                || "montel_eq" == data.itemCode
                || "montel_type" == data.itemCode
                || "montel_quantity_of_low_tariffs_0_8" == data.itemCode
                || "montel_quantity_of_low_tariffs_12_19" == data.itemCode
                || "montel_country" == data.itemCode
                || "montel_charge_plan_choose" == data.itemCode
                || "montel_charging_price" == data.itemCode
                || "montel_discharging_price" == data.itemCode
            ) {
                //OCTOPUS直接使用api
                apiType = 2
            } else if (data.itemCode.startsWith("NL_")) {
                apiType = 3
            } else {
                apiType = 1
            }
        }
        return apiType
    }

    companion object {

        // 控制模式选择Combo框的原始字符串值
        private var workModeCmb: String = ""


        /**
         * 向外暴露 获取 workModeCmb 字段的方法
         * @return 返回当前 workModeCmb 的字符串值
         */
        fun getWorkModeCmb(): String {
            return workModeCmb
        }

        fun setWorkModeCmb(workModeCmb: String) {
            this.workModeCmb = workModeCmb
        }

        @JvmStatic
        fun getInstance(fragmentTabIndex: Int): InvertConfigFragment {
            val invertConfigFragment = InvertConfigFragment()
            val bundle = Bundle()
            // The tab index goes into the arguments Bundle, which Android restores when it
            // recreates the fragment, unlike a constructor argument.
            bundle.putInt(invertConfigFragment.FRAGMENT_TAB_INDEX, fragmentTabIndex)
            invertConfigFragment.arguments = bundle
            return invertConfigFragment
        }
    }
}
