/*
 * Given a reply, stores the captured input string as the item's readVal, but only when some entry
 * in the reply's data has the item's actCode as its key.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class InputReplyHandler(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val inputStr: String
) : (BleCmdBean) -> Unit {

    override fun invoke(reply: BleCmdBean) {
        val index =
            reply.data.indexOfFirst { it.k == data?.actCode }
        if (index >= 0) data?.readVal = inputStr
    }
}
