/*
 * Copies the value that was sent (dataDTO.v) into the item's readVal once a reply confirms it.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class DataConfirmReplyCallback(
    private val itemsDTO: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val dataDTO: BleCmdBean.DataDTO
) : (BleCmdBean) -> Unit {
    override fun invoke(reply: BleCmdBean) {
        reply.data.indexOfFirst { it.k == itemsDTO.actCode }.let {
            // The reply needs an entry keyed by the item's actCode whose value is "0"; otherwise
            // readVal stays unchanged.
            if (it >= 0 && reply.data[it].v.let { v -> v == "0" }) {
                itemsDTO.readVal = dataDTO.v
            }
        }

    }

}
