/*
 * Copies octopusOpen from the fragment's octopusCloudData into the item's readVal, writing null if
 * that data is absent. The refresh runs even when the item is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 更新 readVal 为 octopusOpen 并刷新显示。
 */
internal class OctopusOpenAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : Function0<Unit> {
    override fun invoke() {
        itemData?.let { it.readVal = fragment.octopusCloudData?.octopusOpen }
        fragment.updateDisplayData()
    }
}
