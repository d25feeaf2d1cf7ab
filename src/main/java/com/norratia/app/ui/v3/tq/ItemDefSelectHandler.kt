package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean

/**
 * 选项写指令回复成功后的处理：
 *   → 查找匹配 k 的 index >= 0 → 设置 itemData.readVal = itemDefVals[options1].value
 *   → itemData.actCode == "T500" → setWorkModeCmb(value)
 *   → updateDisplayData()
 */
class ItemDefSelectHandler(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefVals: List<ItemDefValBean>,
    private val options1: Int,
    private val fragment: TQInvertConfigFragment
) : (BleCmdBean) -> Unit {

    override fun invoke(it: BleCmdBean) {
        val index = it.data.indexOfFirst { k -> k.k == itemData?.actCode }
        if (index >= 0) {
            // The reply's v is not checked here, so any echo of actCode applies the chosen option.
            itemData?.readVal = itemDefVals[options1].value
        }
        // T500 also updates the shared work mode, only when the reply carries its actCode.
        if ("T500" == itemData?.actCode && index >= 0) {
            val value = itemDefVals[options1].value
            TQInvertConfigFragment.workModeCmb = value
        }
        fragment.updateDisplayData()
    }
}
