/*
 * Acts as a () -> Unit that converts the stored date at each call and writes it to readValEnd,
 * skipping a null item.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * 第二个action：设 readValEnd 为 Utils.convertDate2Time(date)
 */
class EndTimeApplySecond(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
