package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * Sets both values to the string "0", matching the zeros ClearTimeListener writes. Replies that
 * don't match leave the item unchanged.
 */
internal class ClearTimeReplyHandler(
                                    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?) : (BleCmdBean) -> Unit {
    override fun invoke(data: BleCmdBean) {
        // Reset start and end only when the reply contains this item's code
        val index = data.data.indexOfFirst { it.k == itemData?.actCode }
        if (index >= 0) {
            itemData?.readVal = "0"
            itemData?.readValEnd = "0"
        }
    }
}
