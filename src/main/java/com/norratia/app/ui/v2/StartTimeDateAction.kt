/*
 * Writes the converted start time into readVal when invoked; the conversion runs on each call, and
 * a null item skips the write.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

// 开始时间：写 itemData.readVal (Utils.convertDate2Time(date))
class StartTimeDateAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
