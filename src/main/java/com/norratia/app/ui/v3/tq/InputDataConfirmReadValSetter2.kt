/*
 * Deferred action that stores the input string as the item's readVal, and is skipped when the item
 * is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

private class InputDataConfirmReadValSetter2(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : Function0<Unit> {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
