/*
 * Handles the reply to a clear-time write. It scans the reply entries for the item's actCode, then
 * asks the fragment to refresh its display, whatever the scan finds.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class ClearTimeReply(
    private val fragment: TQInvertConfigFragment,
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?
) : Function1<BleCmdBean, Unit> {
    override fun invoke(reply: BleCmdBean) {
        val rsp = reply.data
        rsp.forEachIndexed { index, item ->
            if (item.k == itemData?.actCode) {
                return@forEachIndexed
            }
        }
        fragment.updateDisplayData()
    }
}
