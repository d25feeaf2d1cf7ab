/*
 * Reply callback for a typed-in value: if the reply's data has an entry keyed by the item's
 * actCode, the item's readVal becomes inputStr.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData.DataDTO

class BmsInputReplyHandler(
    private val item: DataDTO.ItemsDTO?,
    private val inputStr: String,

    ) : (BleCmdBean) -> Unit {

    override fun invoke(reply: BleCmdBean) {
        if (reply.data.indexOfFirst { it.k == item?.actCode } >= 0) {
            item?.readVal = inputStr
        }
    }
}
