/*
 * Copies the time string captured at confirm into readVal when invoked; a null item is skipped.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * RTC 时间下发成功后更新 readVal 的回调
 */
class RtcTimeConfirmAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val timeZoneFormatTime: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = timeZoneFormatTime
    }
}
