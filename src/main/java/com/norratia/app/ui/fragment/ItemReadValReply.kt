/*
 * Reply handler that commits the sent value to the item's readVal when the reply has an entry for
 * the item's actCode.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

class ItemReadValReply(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO,
    private val dataDto: BleCmdBean.DataDTO
) : (com.norratia.app.bean.BleCmdBean) -> Unit {
    override fun invoke(reply: com.norratia.app.bean.BleCmdBean) {
        val index = reply.data.indexOfFirst { it.k == itemsDto.actCode }
        if (index >= 0) {
            // The echoed entry's value must be "0"; any other value leaves readVal unchanged.
            if (reply.data[index].v == "0") {
                itemsDto.readVal = dataDto.v
            }
        }
    }
}
