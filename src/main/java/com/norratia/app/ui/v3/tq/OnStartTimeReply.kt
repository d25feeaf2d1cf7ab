/*
 * Handles the reply to a start-time write. It looks for the item's actCode among the reply
 * entries, and only on a match stores the time string given at construction as readVal. Nothing is
 * refreshed here.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 开始时间确认后的 BLE 回调：回复中找到对应 itemData 时设置读数。
 */
internal class OnStartTimeReply(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String?
) : Function1<BleCmdBean, Unit> {
    override fun invoke(reply: BleCmdBean) {
        val rsp = reply.data
        var findIndex = -1
        for ((index, item) in rsp.withIndex()) {
            if (item.k == itemData?.actCode) {
                findIndex = index
                break
            }
        }
        if (findIndex >= 0) {
            itemData?.readVal = convertDate2Time
        }
    }
}
