/*
 * Does the same as StartTimeDateAction: each invoke converts date and writes it to readVal, and a
 * null item skips it.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

// 开始时间：写 itemData.readVal (Utils.convertDate2Time(date))
class StartTimeDateFallbackAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
