/*
 * Handles a command reply: if any reply entry's key equals the item's actCode, inputStr becomes
 * the item's readVal.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

class InputDataConfirmReplyOne(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        val idx =
            reply.data.indexOfFirst {
                it.k == item?.actCode
            }
        // With a null item nothing is written, even if an entry matches.
        if (idx >= 0) {
            item?.readVal = inputStr
        }
    }
}
