/*
 * A callback that assigns the captured input string to the item's readVal. Nothing happens for a
 * null item.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class InputDataSetReadVal4 (
    private val item: DataDTO.ItemsDTO?,
    private val inputStr: String?
) : () -> Unit {
    override fun invoke() {
        item?.readVal = inputStr
    }
}
