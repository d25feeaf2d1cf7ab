/*
 * Copies the entered text into the item's readVal when run, and a null item is skipped.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmReadValAltAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
