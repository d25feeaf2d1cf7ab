/*
 * Callback that stores the given time string as the item's end value, readValEnd.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO

/**
 * 设置结束时间操作
 */
internal class SetEndTimeAction(
    private val itemData: ItemsDTO?,
    private val convertDate2Time: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = convertDate2Time
    }
}
