/*
 * When invoked, copies the input string into the item's readVal; a null item leaves nothing to
 * change.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

private class InputDataConfirmReadValSetter3(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : Function0<Unit> {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
