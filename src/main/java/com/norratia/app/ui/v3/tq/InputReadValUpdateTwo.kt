/*
 * Deferred action that sets the item's readVal to inputStr when invoked, and does nothing for a
 * null item.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

class InputReadValUpdateTwo(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : () -> Unit {
    override fun invoke() {
        item?.readVal = inputStr
    }

}
