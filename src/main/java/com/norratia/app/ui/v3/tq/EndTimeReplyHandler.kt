/*
 * Stores the already converted time as readValEnd once a BLE reply holds an entry keyed by the
 * item's actCodeEnd. Only the key is matched, whatever value that entry carries.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 结束时间写指令回复：匹配 actCodeEnd → 设置 readValEnd
 */
class EndTimeReplyHandler(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        val index = it.data.indexOfFirst { k -> k.k == itemData?.actCodeEnd }
        if (index >= 0) {
            itemData?.readValEnd = convertDate2Time
        }
    }
}
