/*
 * Deferred action that copies the given string into the item's readVal, and does nothing for a
 * null item.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

private class InputDataConfirmReadValSetter(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : Function0<Unit> {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
