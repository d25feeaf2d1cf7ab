/*
 * Handles a BLE reply by saving the entered text into readVal only if some reply entry's key
 * matches the item's actCodeEnd.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnSetPasswordActCodeEndLambda(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        // This matches on actCodeEnd, not actCode, and -1 means the reply lacked that key.
        val validateIndex = reply.data.indexOfFirst { it.k == data?.actCodeEnd }
        if (validateIndex >= 0) {
            data?.readVal = inputStr
        }
    }
}
