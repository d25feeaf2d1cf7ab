/*
 * Callback that stores the given time string as the item's start value, readVal.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO

/**
 * 设置开始时间操作
 */
internal class SetStartTimeAction(
    private val itemData: ItemsDTO?,
    private val convertDate2Time: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = convertDate2Time
    }
}
