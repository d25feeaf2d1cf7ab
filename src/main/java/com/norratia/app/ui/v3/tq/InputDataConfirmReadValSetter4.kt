/*
 * Deferred action that puts the given text into the item's readVal, and does nothing if the item
 * is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

private class InputDataConfirmReadValSetter4(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : Function0<Unit> {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
