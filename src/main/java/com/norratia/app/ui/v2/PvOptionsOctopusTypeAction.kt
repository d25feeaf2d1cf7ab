/*
 * Writes the chosen option's value into readVal, then refreshes the display only when the item is
 * octopus_type; data must be non-null.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

// 选项选择后写入 readVal，octopus_type 时刷新
class PvOptionsOctopusTypeAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<List<ItemDefValBean>>,
    private val options1: Int,
    private val activity: ControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        // Reads the Ref's current list at invoke time; options1 must index inside it.
        data?.readVal = itemDefs.element[options1].value
        if (data!!.itemCode == "octopus_type") {
            activity.updateDisplayData()
        }
    }
}
