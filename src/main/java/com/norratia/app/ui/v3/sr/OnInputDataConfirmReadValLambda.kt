/*
 * Handles a BLE reply by copying the entered text into the item's readVal, but only if the reply
 * confirms the item's actCode.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmReadValLambda(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        // indexOfFirst returns -1 when no entry's k equals actCode, so the value stays unchanged.
        val validateIndex = reply.data.indexOfFirst { it.k == data?.actCode }
        if (validateIndex >= 0) {
            data?.readVal = inputStr
        }
    }
}
