package com.norratia.app.ui.v3.tq

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.NLMontelEqData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class TQInvertConfigFragment: BaseFragment<FragmentTqInvertConfigBinding>() {
    companion object {
        var workModeCmb: String = ""

        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            val fragment = TQInvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    internal var nlMontelEqData: NLMontelEqData? = null

    internal fun queryNLMontelData() {
        val jsonObject = JSONObject()
        jsonObject.put("sn", TQLocalConfigurationFragment.deviceSN)
        jsonObject.put("searchType", "2")

        EssHttp.post(EssHttpApi.queryNLMotelEq.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                isOctopusDataFinish = true
                // The wait dialog is closed and success shown only once both flags are set.
                if(isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)

                    // Defaults go in first, so a field the server left empty never reaches a
                    // readVal.
                    setupDefaultNLData()
                    // An item code missing from this tab is skipped without error.
                    val montelOpenIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_Optimize" }
                    if(montelOpenIndex >= 0) getInvertDatas()[montelOpenIndex].readVal = nlMontelEqData?.open
                    val montelOptimizeIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                    if(montelOptimizeIndex >= 0) {

                        getInvertDatas()[montelOptimizeIndex].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        getInvertDatas()[montelOptimizeIndex].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    }
                    // minSoc holds seven comma-separated values, Sunday first.
                    // "40,50,50,50,50,50,60" gives Sunday 40 and Saturday 60.
                    defaultSocSet = nlMontelEqData?.minSoc ?: "50,50,50,50,50,50,50"
                    // With fewer than seven values the indexing throws and the remaining days keep
                    // their old values; this catch lets the display refresh still run.
                    try {
                        val defaultSetList = defaultSocSet.split(",")
                        val montelSundayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_sunday" }
                        if(montelSundayIndex >= 0) getInvertDatas()[montelSundayIndex].readVal = defaultSetList[0]
                        val montelMondayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_monday" }
                        if(montelMondayIndex >= 0) getInvertDatas()[montelMondayIndex].readVal = defaultSetList[1]
                        val montelTuesdayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_tuesday" }
                        if(montelTuesdayIndex >= 0) getInvertDatas()[montelTuesdayIndex].readVal = defaultSetList[2]
                        val montelWednesdayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_wednesday" }
                        if(montelWednesdayIndex >= 0) getInvertDatas()[montelWednesdayIndex].readVal = defaultSetList[3]
                        val montelThursdayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_thursday" }
                        if(montelThursdayIndex >= 0) getInvertDatas()[montelThursdayIndex].readVal = defaultSetList[4]
                        val montelFridayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_friday" }
                        if(montelFridayIndex >= 0) getInvertDatas()[montelFridayIndex].readVal = defaultSetList[5]
                        val montelSaturdayIndex = getInvertDatas().indexOfFirst { it.itemCode == "NL_saturday" }
                        if(montelSaturdayIndex >= 0) getInvertDatas()[montelSaturdayIndex].readVal = defaultSetList[6]

                    }catch (e: Exception){

                    }
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception){

                }
            }
        })
    }
    /**
     * Fills only the fields that are empty, leaving values the server returned.
     */
    fun setupDefaultNLData(){
        //防止接口未返回部分数据时，使用默认值兜底
        try {
            nlMontelEqData?.apply {
                if(TextUtils.isEmpty(open)) open = "1"
                if(TextUtils.isEmpty(timeStart)) timeStart = "19:00"
                if(TextUtils.isEmpty(timeEnd)) timeEnd = "21:00"
                if(TextUtils.isEmpty(minSoc)) minSoc = "50,50,50,50,50,50,50"
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    var invertAdapter: InvertConfigGroupAdapter? = null
    private var isOctopusDataFinish = false
    private var isWeatherDataFinish = false
    private var tabIndex = 0
    private var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()

    /**
     * Assigned in queryNLMontelData before it is read.
     */
    private lateinit var defaultSocSet: String

    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // A missing device SN is sent as an empty string.
        nlMontelEqData.sn = TQLocalConfigurationFragment.deviceSN ?: ""
        val jsonStr = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(EssHttpApi.addNLMotelEq.url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                // After a successful save all three queries run again, so the screen shows what
                // the server now holds.
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()
            }
        })
    }

    /**
     * Returns 0 when the item has an actCode, 2 for the listed tariff codes, 3 for other NL_ codes
     * and 1 for everything else.
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        if (TextUtils.isEmpty(data.actCode)) {
            when (data.itemCode) {
                "OCTOPUS", "octopus_type", "quantity_of_low_tariffs_0_8", "quantity_of_low_tariffs_12_19",
                "country", "postcode", "charge_plan_choose", "charging_price", "discharging_price",
                "montel_eq", "montel_type", "montel_quantity_of_low_tariffs_0_8", "montel_quantity_of_low_tariffs_12_19",
                "montel_country", "montel_charge_plan_choose", "montel_charging_price", "montel_discharging_price" -> return 2
                else -> {
                    return if(data.itemCode.startsWith("NL_")) 3
                    else 1
                }
            }


        }

        return 0
    }

    internal fun updateDisplayData() {
        // Rebuilt from scratch each time, so the groups always match configDetailDatas for this
        // tab.
        invertItems.clear()
        val list = TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
        if (list != null) {
            list.forEach { itemsDTOS ->
                var filteredItems = itemsDTOS

                // Each group must be non-empty, since its first item is read unconditionally.
                if("T330" == filteredItems[0].actCode) {
                    val t339Index = filteredItems.indexOfFirst { "T339" == it.actCode }
                    // When T330 equals its onVal, it is set from T339: a T339 above 0 gives
                    // offVal, otherwise onVal. When it is not on, T339 takes the limit power
                    // instead.
                    if(filteredItems[0].onVal == filteredItems[0].readVal) {
                        if(t339Index >= 0) {
                            //根据T339的读值同步T330的写值
                            if(filteredItems[t339Index].readVal.safeToInt() > 0) {
                                filteredItems[0].readVal = filteredItems[0].offVal
                            } else {
                                filteredItems[0].readVal = filteredItems[0].onVal
                            }
                        }
                    } else {
                        if(t339Index >= 0) {
                            //用限制功率回填T339
                            filteredItems[t339Index].readVal = TQLocalConfigurationFragment.limitPower
                        }
                    }
                }

                // forEach reads filteredItems once, so reassigning it below never shortens this
                // loop and every item of the group is still checked.
                filteredItems.forEach { itemsDTO ->
                    Log.d("luckylucky", "(itemsDTO.listener != null) : " + (itemsDTO.listener != null))
                    if(itemsDTO.listener != null) {
                        //有relation key时

                        val indexOfRelation = findItemCodeByItemCode(list, itemsDTO.listener.code)
                        Log.d("luckylucky", "itemsDTO.listener.code : " + itemsDTO.listener.code)
                        Log.d("luckylucky", "itemsDTO.itemCode : " + itemsDTO.itemCode)
                        if(indexOfRelation != null) {
                            // A related item that has its own listener and is hidden also hides
                            // this item, so hiding passes down a chain of listeners.
                            if(indexOfRelation.listener != null && !indexOfRelation.isShowing) {
                                //有relation key并且relation key所在项没有被展示时，自己不展示
                                itemsDTO.isShowing = false
                                filteredItems = filteredItems.filter { it.itemCode != itemsDTO.itemCode }.toMutableList()
                            }else {
                                val relationKeyValue = indexOfRelation.readVal
                                Log.d("luckylucky", "itemsDTOS[indexOfRelation].readVal : $relationKeyValue")
                                // When the related item has no value, this item is marked showing
                                // but still dropped from this group's list; items that depend on
                                // it still treat it as shown.
                                if(TextUtils.isEmpty(relationKeyValue)) {
                                    //没有根值
                                    itemsDTO.isShowing = true
                                    filteredItems = filteredItems.filter { it.itemCode != itemsDTO.itemCode }.toMutableList()
                                }else {
                                    if(areStringsEqualOrContains(itemsDTO.listener.show, relationKeyValue)) {
                                        //根值对应自己，显示自己
                                        itemsDTO.isShowing = true
                                    }else {
                                        //根值不对应自己，自己不展示

                                        itemsDTO.isShowing = false
                                        // Keeps every other item plus any item with this same
                                        // itemCode whose own show value matches, so only the
                                        // non-matching copies are dropped.
                                        filteredItems = filteredItems.filter { (it.itemCode != itemsDTO.itemCode || (it.itemCode == itemsDTO.itemCode && areStringsEqualOrContains(it.listener.show, relationKeyValue))) }.toMutableList()
                                    }
                                }
                            }

                        }

                    }
                }
                // Items with isDisplay 1 keep their visibility state but are left out of the
                // adapter data.
                val displayItems = filteredItems.filter { it.isDisplay != 1 } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
                invertItems.add(displayItems)
            }
        }
        updateMiscPeriods()
    }
}
