/*
 * Handles a BLE reply by storing the entered text in readVal once an entry's key confirms the
 * item's actCode.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnSetPasswordReadValLambda(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        // With no matching k, indexOfFirst yields -1 and readVal keeps its earlier value.
        val validateIndex = reply.data.indexOfFirst { it.k == data?.actCode }
        if (validateIndex >= 0) {
            data?.readVal = inputStr
        }
    }
}
