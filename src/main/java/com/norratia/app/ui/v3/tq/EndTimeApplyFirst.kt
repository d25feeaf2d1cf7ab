/*
 * Stores the given date, converted by Utils.convertDate2Time, as the item's readValEnd, and does
 * nothing when the item is null.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * 第一个action：设 readValEnd 为 Utils.convertDate2Time(date)
 */
class EndTimeApplyFirst(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
