/*
 * Does the same as EndTimeDateAction: each invoke converts date and writes it to readValEnd, and a
 * null item skips it.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

// 结束时间：写 itemData.readValEnd (Utils.convertDate2Time(date))
class EndTimeDateFallbackAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
