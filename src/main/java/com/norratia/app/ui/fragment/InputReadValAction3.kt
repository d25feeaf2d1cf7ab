/*
 * When invoked, stores the captured input string as the item's readVal, and a null item is
 * skipped.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

internal class InputReadValAction3(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : () -> Unit {

    override fun invoke() {
        data?.readVal = inputStr
    }
}
