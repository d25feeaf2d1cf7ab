/*
 * Reply handler that copies the given time string into the item's readValEnd, only when the reply
 * has an entry keyed by actCodeEnd.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

class EndTimeReply(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : (com.norratia.app.bean.BleCmdBean) -> Unit {
    override fun invoke(reply: com.norratia.app.bean.BleCmdBean) {
        if ((reply.data.indexOfFirst { it.k == itemData?.actCodeEnd }) >= 0) {
            itemData?.readValEnd = convertDate2Time
        }
    }
}
