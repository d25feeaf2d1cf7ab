package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * Takes a time string that is already converted, so nothing is converted when the reply arrives.
 * With a null item nothing changes.
 */
internal class StartTimeReplyHandler(
                                    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
        private val convertDate2Time: String) : (BleCmdBean) -> Unit {
    override fun invoke(data: BleCmdBean) {
        // Apply the new value only when the reply contains this item's code
        val index = data.data.indexOfFirst { it.k == itemData?.actCode }
        if (index >= 0) {
            itemData?.readVal = convertDate2Time
        }
    }
}
