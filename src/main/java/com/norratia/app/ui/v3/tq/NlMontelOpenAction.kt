/*
 * Copies the open flag of the fragment's nlMontelEqData into the item's readVal. It writes null
 * when the fragment has none, and does nothing when the item is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 仅更新 readVal 为 nlMontelEqData 的开启状态，不刷新显示。
 */
internal class NlMontelOpenAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : Function0<Unit> {
    override fun invoke() {
        itemData?.let { it.readVal = fragment.nlMontelEqData?.open }
    }
}
