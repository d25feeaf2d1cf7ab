/*
 * Runs as a () -> Unit after a choice is picked, copying the chosen option into readVal and
 * refreshing the display only for octopus_type items.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean

/**
 * 选项设值回调
 *
 * 设置 itemsDto.readVal = itemDefs[options1].value；
 * 若 item 是 "octopus_type"（八爪鱼类型） → 额外调用 updateDisplayData()。
 */
class ItemDefApplyAction(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int,
    private val fragment: TQInvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        // options1 must lie within itemDefs; for example, options1 = 2 picks the third option's
        // value.
        itemsDto?.readVal = itemDefs[options1].value
        if (itemsDto!!.itemCode == "octopus_type") {
            fragment.updateDisplayData()
        }
    }
}
