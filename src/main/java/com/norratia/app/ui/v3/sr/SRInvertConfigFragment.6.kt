package com.norratia.app.ui.v3.sr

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

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {
    private var tabIndex = 0
    var invertAdapter: InvertConfigGroupAdapter? = null
    private var isWeatherDataFinish = false
    private var isOctopusDataFinish = false
    private lateinit var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>
    var nlMontelEqData: NLMontelEqData? = null

private lateinit var defaultSocSet:String
    companion object {
        var workModeCmb: String = ""

        @JvmStatic
        fun getInstance(index: Int): SRInvertConfigFragment {
            val fragment = SRInvertConfigFragment()
            val arguments = Bundle()
            arguments.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = arguments
            return fragment
        }

    }

    private fun queryNLMontelData() {

        val body = JSONObject()
        body.put("sn", SRLocalConfigurationFragment.deviceSN)
        body.put("searchType","2")

        EssHttp.post(EssHttpApi.queryNLMotelEq.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {

                // 如果请求失败，显示错误信息并关闭等待对话框
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                // The dialog is dismissed only after both the weather and the octopus requests
                // have set their flags; this NL query sets the octopus flag, so whichever response
                // arrives last closes it.
                isOctopusDataFinish = true
                if (isOctopusDataFinish && isWeatherDataFinish) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }

                try {
                    nlMontelEqData = JSON.parseObject(data.toString(), NLMontelEqData::class.java)

                    // Blank fields are filled before they are copied into the items, so the time
                    // range and the per-day SoC list are never empty afterwards.
                    setupDefaultNLData()
                    // 把nlMotelEq的数据更新到对应的地方
                    val itemsDTO =
                        getInvertDatas().indexOfFirst { it.itemCode == "NL_Optimize" }
                    if (itemsDTO >= 0) {
                        getInvertDatas()[itemsDTO].readVal = nlMontelEqData?.open
                    }
                    val montelItemCode =
                        getInvertDatas().indexOfFirst { it.itemCode == "NL_peak_consumption_time" }
                    if (montelItemCode >= 0) {
                        getInvertDatas()[montelItemCode].readVal = Utils.convertDate2Time(nlMontelEqData?.timeStart)
                        getInvertDatas()[montelItemCode].readValEnd = Utils.convertDate2Time(nlMontelEqData?.timeEnd)
                    }
                    // After setupDefaultNLData, minSoc is non-empty, so this fallback applies only
                    // when parsing gave null.
                    this@SRInvertConfigFragment.defaultSocSet = nlMontelEqData?.minSoc ?: "50,50,50,50,50,50,50" // 默认值

                    try {
                        // The values map by position to the days below, starting with Sunday. If
                        // fewer than seven arrive, indexing throws and the empty catch keeps the
                        // days not yet set unchanged; "40,60" sets only Sunday and Monday.
                        val socValues = defaultSocSet.split(",")
                        val socKeys = listOf(
                            "NL_sunday", "NL_monday", "NL_tuesday",
                            "NL_wednesday", "NL_thursday", "NL_friday", "NL_saturday"
                        )

                        for ((index, key) in socKeys.withIndex()) {
                            val itemIndex = getInvertDatas().indexOfFirst { it.itemCode == key }
                            if (itemIndex >= 0) {
                                getInvertDatas()[itemIndex].readVal = socValues[index]
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // The rebuild runs after every readVal is updated so that visibility rules see
                    // the new values.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()
                } catch (e: Exception) {
                }
            }
        }
        )


    }

    fun setupDefaultNLData() {
        try {
            nlMontelEqData?.let { nlData ->
                if (TextUtils.isEmpty(nlData.open)) {
                    nlData.open = "1"
                }
                if (TextUtils.isEmpty(nlData.timeStart)) {
                    nlData.timeStart = "19:00"
                }
                if (TextUtils.isEmpty(nlData.timeEnd)) {
                    nlData.timeEnd = "21:00"
                }
                if (TextUtils.isEmpty(nlData.minSoc)) {
                    nlData.minSoc = "50,50,50,50,50,50,50"
                }
            }
        } catch (e: Exception) {
        }
    }

    fun addNLMontelData(nlMontelEqData: NLMontelEqData, onReplySuccess: () -> Unit) {

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // A missing device serial is sent as an empty string rather than omitted.
        nlMontelEqData.sn = SRLocalConfigurationFragment.deviceSN ?: ""

        val jsonObject = JSON.toJSONString(nlMontelEqData)
        EssHttp.postJsonString(
            EssHttpApi.addNLMotelEq.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                // After a save, all three queries run again so the list shows the stored values.
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }
            })
    }

    /**
     * 0: the item has an action code
     * 2: octopus / montel items
     * 3: items whose code starts with "NL_"
     * 1: all other items
     */
    fun getApiType(data: InvertsConfigTreeData.DataDTO.ItemsDTO): Int {
        // A non-empty actCode wins over every itemCode check, so an "NL_" item with an actCode
        // gives 0.
        return if (TextUtils.isEmpty(data.actCode)) {
            if (data.itemCode == "OCTOPUS"
                ||
               data.itemCode == "octopus_type"
                ||
               data.itemCode == "quantity_of_low_tariffs_0_8"
                ||
               data.itemCode == "quantity_of_low_tariffs_12_19"
                ||
               data.itemCode == "country"
                ||
               data.itemCode == "postcode"
                ||
               data.itemCode == "charge_plan_choose"
                ||
               data.itemCode == "charging_price"
                ||
               data.itemCode == "discharging_price"
                ||
               data.itemCode == "montel_eq"
                ||
               data.itemCode == "montel_type"
                ||
               data.itemCode == "montel_quantity_of_low_tariffs_0_8"
                ||
               data.itemCode == "montel_quantity_of_low_tariffs_12_19"
                ||
               data.itemCode == "montel_country"
                ||
               data.itemCode == "montel_charge_plan_choose"
                ||
               data.itemCode == "montel_charging_price"
                ||
               data.itemCode == "montel_discharging_price"
            ) {
                2
            } else if(data.itemCode.startsWith("NL_")){
                3
            } else {
                1
            }
        } else {
            0
        }

    }


    /**
     * 根据 readVal 更新列表项的显示状态
     */
    fun updateDisplayData() {
        // Cleared first, so a tab with no data returns with an empty list rather than stale
        // groups.
        invertItems.clear()

        val itemLists = SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)?:return
        for (itemList in itemLists) {
            // A copy, so removals never touch the shared groups. The item objects are shared, so
            // readVal and isShowing changes do reach them.
            val updatedList = itemList.toMutableList()

            // Each group must be non-empty, since its first item is read without a check.
            if (updatedList[0].actCode == "T330") {
                val itemsDTOS = itemList.indexOfFirst { it.actCode == "T339" }
                // When the T330 switch is on, it stays on only if T339 is 0 or less, for example
                // "0" gives onVal and "3000" gives offVal. When it is off, T339 takes the stored
                // limitPower.
                if (updatedList[0].onVal == updatedList[0].readVal) {
                    if (itemsDTOS >= 0) {
                        updatedList[0].readVal =  if (updatedList[itemsDTOS].readVal.safeToInt() <= 0) updatedList[0].onVal else updatedList[0].offVal
                    }
                } else {
                   if (itemsDTOS >= 0) {
                       updatedList[itemsDTOS].readVal =  SRLocalConfigurationFragment.limitPower
                    }
                }
            }
            // The loop walks the original group while removing from the copy, so removal cannot
            // disturb the iteration.
            itemList.forEach {    itemsDTO->
                Log.d("luckylucky","(itemsDTO.listener != null) : ${itemsDTO.listener != null}")
                if (itemsDTO.listener != null) {
                    val relationItemCode = itemsDTO.listener.code
                    // find relation val
                    val relationItem = findItemCodeByItemCode(itemLists, relationItemCode)
                    Log.d("luckylucky","itemsDTO.listener.code : ${itemsDTO.listener.code}")
                    Log.d("luckylucky","itemsDTO.itemCode : ${itemsDTO.itemCode}")
                    if (relationItem != null) {
                        // A related item counts as visible if it has no listener of its own or is
                        // showing. Its isShowing reflects this pass only if it was processed
                        // earlier.
                        if (relationItem.listener == null || relationItem.isShowing) {
                            // 找到关联项的readVal
                            val relationItemReadVal = relationItem.readVal
                            Log.d("luckylucky","itemsDTOS[indexOfRelation].readVal : ${relationItemReadVal}")

                            if (TextUtils.isEmpty(relationItemReadVal)) {
                                itemsDTO.isShowing = true
                                updatedList.removeIf { it.itemCode == itemsDTO.itemCode }
                            } else if (areStringsEqualOrContains(
                                    itemsDTO.listener.show,
                                    relationItemReadVal
                                )
                            ) {
                                itemsDTO.isShowing = true
                            } else {
                                itemsDTO.isShowing = false
                                // Entries may share an itemCode with different show values; only
                                // those whose show matches the related value are kept.
                                updatedList.removeIf {
                                    (it.itemCode == itemsDTO.itemCode)
                                            && !areStringsEqualOrContains(
                                        it.listener.show,
                                        relationItemReadVal
                                    )
                                }
                            }
                        } else {
                            itemsDTO.isShowing = false
                            updatedList.removeIf { it.itemCode == itemsDTO.itemCode }
                        }
                    }

                }

            }

            // Items with isDisplay equal to 1 are always dropped, whatever their listener says.
            val filteredList = updatedList.filter {
                it.isDisplay != 1
            } as MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>
            invertItems.add(filteredList)
        }
    }

}
