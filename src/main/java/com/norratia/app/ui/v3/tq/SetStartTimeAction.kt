/*
 * Assigns an already converted time string to readVal as given, mirroring SetEndTimeAction; a null
 * item is skipped.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/** 用已转换的时间设置 readVal 的回调 */
class SetStartTimeAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertedTime: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = convertedTime
    }
}
