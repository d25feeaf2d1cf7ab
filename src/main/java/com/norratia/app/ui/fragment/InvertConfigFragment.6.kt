package com.norratia.app.ui.fragment

import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentInvertConfigBinding
import com.norratia.app.utils.safeToInt

/**
 * Rebuilds invertItems for the current tab by passing each configuration group through a chain of
 * filters keyed on the group's first item.
 */
class InvertConfigFragment : BaseFragment<FragmentInvertConfigBinding>() {
    companion object {
        /**
         * Kept in the companion object, so the value read in updateDisplayData is shared by every
         * instance of this fragment.
         */
        private var workModeCmb: String = ""
    }

    private var tabIndex: Int = 0
    private var isChargeOnTime: Boolean = false
    private var isSpecialPolicyOpen: Boolean = false
    private lateinit var invertDatas: List<InvertsConfigTreeData.DataDTO.ItemsDTO>
    private lateinit var invertItems: MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>
    private fun updateDisplayData() {
        invertDatas.forEach {
            // With NL mode 1, items that depend on NL are disabled; in any other mode every item
            // is re-enabled.
            if (LocalConfigurationFragment.isNLMode() == 1) {
                if (it.extParams.isDependNL()) it.isDisable = true else it.isDisable = false
            } else {
                it.isDisable = false
            }
        }

        invertItems.forEach {
            if (it.isNotEmpty()) {
                // A group that is fully disabled flags only its first item for the special tip.
                // Otherwise each disabled item is flagged. Empty groups are skipped.
                val isAllDisabled = it.all { i -> i.isDisable }
                if (isAllDisabled) {
                    it[0].needSpecialTip = true
                } else {
                    it.forEach { i ->
                        if (i.isDisable) i.needSpecialTip = true
                    }
                }
            }
        }

        // 获取天气预测bean
        val weatherCom = invertDatas.filter {
            it?.itemCode == "WEATHER_COM"
        }

        // 章鱼能源
        val octopusItem =
            invertDatas.filter { it?.itemCode == "OCTOPUS" || it?.itemCode == "montel_eq" }
        // grid_set
        var readVal = ""
        // Without a grid_set item, readVal stays empty, so the installation_place and
        // inv_auto_check checks below hide their extra items.
        try {
            readVal =
                invertDatas?.filter { it?.itemCode == "grid_set" }!![0].readVal ?: ""
        } catch (e: Exception) {
        }
        // 查找P651工作模式设置，未找到时显示全部项
        var isSetWorkMode = true
        var isOpenPlan = false
        var isFoundWorkMode = false
        var listModes = listOf<InvertsConfigTreeData.DataDTO.ItemsDTO>()
        var index = 0
        try {
            for (items in invertItems) {
                listModes = items
                val decodes = items.map { it.itemCode }
                if (decodes.contains("work_mode")) {
                    // return@breaking only leaves this run block; the break below is what stops
                    // the scan at the first group containing P651.
                    run breaking@{
                        index = items.indexOfFirst {
                            it?.actCode == "P651"
                        }
                        if (index >= 0) {
                            // P651 read as "3" keeps items with isDisplay 1; any other value
                            // removes them when the list is rebuilt.
                            isSetWorkMode = items[index].readVal == "3"
                            isFoundWorkMode = true
                            return@breaking
                        }
                    }
                    if (isFoundWorkMode) break
                }
            }
        } catch (e: Exception) {
        }
        if (isFoundWorkMode) {
            try {
                isOpenPlan = listModes[index].readVal == "4"
                isChargeOnTime = true
                workModeCmb = invertItems[0][index].readVal
            } catch (e: Exception) {
            }
        }
        // Cleared only after the scan above, which reads the old groups. If configDetailDatas is
        // null, invertItems stays empty.
        invertItems.clear()

        // 能源管家电费设置和运营商
        val octopusTypeIndex = invertDatas.indexOfFirst { it.itemCode == "octopus_type" }
        val montelTypeIndex = invertDatas.indexOfFirst { it.itemCode == "montel_type" }
        LocalConfigurationFragment.configDetailDatas?.get(tabIndex)?.forEach {
            val filterList: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = when {
                // octopus_type "1" hides the low-tariff quantity items, "2" hides charging_price,
                // and any other value keeps the group unchanged.
                octopusTypeIndex >= 0 -> {
                    if ("1" == invertDatas[octopusTypeIndex].readVal) {
                        it.filter { item ->
                            item.itemCode!="quantity_of_low_tariffs_0_8"&&item.itemCode!="quantity_of_low_tariffs_12_19"
                        }
                    } else {
                        if ("2" == invertDatas[octopusTypeIndex].readVal) {
                            it.filter { item ->
                                item.itemCode != "charging_price"
                            }
                        } else {
                            it
                        }
                    }
                }
                else -> it
            }
            val filterList1 = when {
                montelTypeIndex >= 0 -> {
                    // montel_type "1" hides the montel low-tariff quantities; any other value
                    // hides the montel charging and discharging prices.
                    if ("1" == invertDatas[montelTypeIndex].readVal) {
                        it.filter { item ->
                            item.itemCode!="montel_quantity_of_low_tariffs_0_8"&&item.itemCode!="montel_quantity_of_low_tariffs_12_19"
                        }
                    } else {
                        if ("2" == invertDatas[montelTypeIndex].readVal) {
                            it.filter { item ->
                                item.itemCode != "montel_charging_price"&&item.itemCode != "montel_discharging_price"
                            }
                        } else {
                            it.filter { item ->
                                item.itemCode!= "montel_charging_price"&&item.itemCode != "montel_discharging_price"
                            }
                        }
                    } } else -> {
                    filterList
                }
            }

            // Each group must be non-empty, because it[0] is read. For a switch group, readVal "1"
            // shows the whole group and anything else shows only the switch. isSpecialPolicyOpen
            // then carries into later groups until another switch header resets it.
            val listTabFirst1: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (it[0].itemCode) {
                    "WEATHER_COM" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "WEATHER_COM"
                        }
                    }

                    "OCTOPUS" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "OCTOPUS"
                        }
                    }

                    "NL_Optimize" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "NL_Optimize"
                        }
                    }

                    "montel_eq" -> if ("1" == it[0].readVal) {
                        isSpecialPolicyOpen = true
                        filterList1
                    } else {
                        isSpecialPolicyOpen = false
                        filterList1.filter {
                            it.itemCode == "montel_eq"
                        }
                    }

                    else -> filterList1
                }
            val listTabFirst2: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst1!![0]?.itemCode) {
                    "en_uf_ld" -> if ("1" == listTabFirst1[0]?.readVal)
                        listTabFirst1
                    else listTabFirst1?.filter {
                        it?.itemCode== "en_uf_ld"
                    }

                    else -> listTabFirst1
                }

            val listTabFirst3: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst2!![0]?.itemCode) {
                    "en_uv_ld" -> if ("1" == listTabFirst2[0]?.readVal)
                        listTabFirst2
                    else listTabFirst2?.filter {
                        it?.itemCode== "en_uv_ld"
                    }

                    else -> listTabFirst2
                }

            // This step changes readVal on the items themselves. For example, if the switch is on
            // and grid_pwr_lmt reads "500", the switch is set to offVal and the whole group is
            // shown. If grid_pwr_lmt is 0 or less, the switch stays on and only the switch is
            // shown. If the switch is off, grid_pwr_lmt is overwritten with limitPower.
            val listTabFirst4: List<InvertsConfigTreeData.DataDTO.ItemsDTO> =
                when (listTabFirst3!![0]?.itemCode) {
                    "en_anti_rvs" -> run {
                        val index =
                            listTabFirst3.indexOfFirst { it?.itemCode == "grid_pwr_lmt" }
                        if (listTabFirst3[0]?.onVal == listTabFirst3[0]?.readVal) {
                            if (index >= 0) {
                                listTabFirst3[0]?.readVal =
                                    if (listTabFirst3[index].readVal.safeToInt() > 0) {
                                        listTabFirst3[0]?.offVal
                                    } else {
                                        listTabFirst3[0]?.onVal
                                    }
                            }
                        } else {
                            if (index >= 0) {
                                listTabFirst3[index]?.readVal =
                                    LocalConfigurationFragment.limitPower
                            }
                        }
                        if (listTabFirst3[0]?.onVal == listTabFirst3[0]?.readVal)
                            listTabFirst3?.filter {
                                it?.itemCode=="en_anti_rvs"
                            }
                        else listTabFirst3
                    }

                    else -> listTabFirst3
                }
            val listTabFirst5 = when (listTabFirst4!![0]?.itemCode) {
                "installation_place" -> if ("72" == readVal || "73" == readVal)
                    listTabFirst4
                else
                    listTabFirst4?.filter {
                        it?.itemCode !="installation_place" && it?.itemCode !="operational_state" && it?.itemCode !="cls_reset"
                    }

                else -> listTabFirst4
            }
            val listTabFirst6 = when (listTabFirst5!![0]?.itemCode) {
                "inv_auto_check" -> if (readVal== "84")
                    listTabFirst5
                else
                    listTabFirst5?.filter {
                       it?.itemCode != "inv_auto_check"
                    }

                else -> listTabFirst5
            }
            val listTabFirst7 = when (listTabFirst6?.getOrNull(0)?.itemCode) {
                "meter_type" -> {
                    // This local readVal is the meter_type value and shadows the grid_set value
                    // used above.
                    val readVal = listTabFirst6?.getOrNull(0)?.readVal
                    // The notice is hidden for meter type 11 with AC-couple type 4 and for meter
                    // type 12 with AC-couple type 3. Any other meter type hides both the AC-couple
                    // type and the notice.
                    when {
                        readVal == "11" -> {
                            val index = listTabFirst6.indexOfFirst { it?.itemCode=="ac_couple_side_meter_type" }
                            if (index >= 0 && "4" ==  listTabFirst6[index]?.readVal) {
                                // 如果 ac_couple_side_meter_type 的值为 "4"，则移除所有 itemCode 为 "meter_type_notice" 的项
                                listTabFirst6?.filter {
                                    it?.itemCode!= "meter_type_notice"
                                }
                            } else {
                                listTabFirst6 // 否则返回原列表
                            }
                        }

                        readVal == "12" -> {
                            val index = listTabFirst6.indexOfFirst { it?.itemCode=="ac_couple_side_meter_type" }
                            if (index >= 0 && "3" ==  listTabFirst6[index]?.readVal) {
                                // 如果 ac_couple_side_meter_type 的值为 "3"，则移除所有 itemCode 为 "meter_type_notice" 的项
                                listTabFirst6.filter {
                                    it?.itemCode!= "meter_type_notice"
                                }
                            } else {
                                listTabFirst6 // 否则返回原列表
                            }
                        }

                        else -> {
                            // 当 readVal 为其他值时，移除 itemCode 为 "ac_couple_side_meter_type" 和 "meter_type_notice" 的项
                            listTabFirst6.filter {
                                it?.itemCode!= "ac_couple_side_meter_type" && it?.itemCode!= "meter_type_notice"
                            }
                        }
                    }
                }
                else -> listTabFirst6
            }
            val listTabFirst8 = when (listTabFirst7?.getOrNull(0)?.itemCode) {
                "INV_OPERAT_MODE" -> if ("1" == listTabFirst7[0]?.readVal) listTabFirst7
                else listTabFirst7?.filter {
                    it?.itemCode !="ac_couple_side_meter_direction"
                }
                else -> listTabFirst7
            }
            // plan_choose items are hidden when the most recent switch group seen is closed.
            val listTabFirst9 = if (it[0].itemCode.contains("plan_choose") && !isSpecialPolicyOpen) listTabFirst8.filter {
                !it.itemCode.contains("plan_choose")
            } else listTabFirst8
            when(isSetWorkMode)    {
                true ->invertItems.add(listTabFirst9)
                else-> invertItems.add(listTabFirst9.filter { it?.isDisplay != 1})
            }
        }
    }
}
