/*
 * Converts the date with Utils.convertDate2Time only on invoke and stores the result as readVal;
 * with a null item nothing is written.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/** 将所选日期转换为时间后设置 readVal 的回调 */
class StartTimeFromDateAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
