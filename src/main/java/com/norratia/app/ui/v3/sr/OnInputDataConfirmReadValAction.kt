/*
 * Copies the entered text into the item's readVal when invoked, and does nothing for a null item.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmReadValAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
