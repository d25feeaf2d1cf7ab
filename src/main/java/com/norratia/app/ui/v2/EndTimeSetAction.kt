/*
 * Holds an already converted end time string and writes it to readValEnd on invoke; a null item
 * skips the write.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData

// 结束时间选择后写 itemData.readValEnd
class EndTimeSetAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = convertDate2Time
    }
}
