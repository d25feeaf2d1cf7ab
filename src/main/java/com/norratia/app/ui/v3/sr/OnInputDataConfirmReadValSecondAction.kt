/*
 * Copies the entered text into the item's readVal when invoked, and leaves nothing changed if the
 * item is null.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmReadValSecondAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = inputStr
    }
}
