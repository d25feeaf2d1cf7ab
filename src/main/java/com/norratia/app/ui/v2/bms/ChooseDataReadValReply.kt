/*
 * Reply callback that, when the device reply contains the item's actCode, stores the chosen
 * definition's value in readVal instead of the option's index.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean

class ChooseDataReadValReply constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: List<ItemDefValBean?>,
    private val options1: Int
) :
    (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        val equalIndex =
            it.data.indexOfFirst { it2 -> it2.k == itemData?.actCode }
        // options1 must index a non-null entry of itemDefs, or this line throws.
        if (equalIndex >= 0) itemData?.readVal =
            itemDefs[options1]!!.value
    }
}
