/*
 * Handles the reply to a policy commit. It compares each reply entry's key with the item's
 * actCode, and it changes no state and refreshes nothing.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class CommitPolicyReply(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?
) : Function1<BleCmdBean, Unit> {
    override fun invoke(reply: BleCmdBean) {
        val rsp = reply.data
        rsp.forEachIndexed { index, item ->
            if (item.k == itemData?.actCode) {
                return@forEachIndexed
            }
        }
    }
}
