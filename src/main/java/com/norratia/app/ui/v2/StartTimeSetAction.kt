/*
 * Holds an already converted start time string and writes it to readVal on invoke; a null item
 * skips the write.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData

// 开始时间选择后写 itemData.readVal
class StartTimeSetAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = convertDate2Time
    }
}
