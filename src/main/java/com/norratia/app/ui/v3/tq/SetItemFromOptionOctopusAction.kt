/*
 * Performs the same option-to-readVal step as SetItemFromOptionAction and also reads the list
 * through the Ref when invoked.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

/**
 * 按所选选项设置 readVal，仅当 itemCode=="octopus_type" 时刷新显示
 */
class SetItemFromOptionOctopusAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<List<ItemDefValBean>>,
    private val options1: Int,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        data?.readVal = itemDefs.element[options1].value
        // For any other item code, or a null item, readVal may change but the display is not
        // refreshed here.
        if (data?.itemCode == "octopus_type") {
            activity.updateDisplayData()
        }
    }
}
