/*
 * On confirm, reads the time-zone formatted time once and sends it as a one-key JSON object keyed
 * by the item's code. An RtcTimeConfirmAction holding that same string goes to setRemoteControl as
 * its onSuccess callback, so the stored readVal matches the sent value.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.Utils
import org.json.JSONObject

/**
 * RTC 时间确认监听：以当前时区时间下发远程控制
 */
class RtcConfirmListener(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val timeZoneFormatTime = Utils.getTimeZoneFormatTime()
        val obj = JSONObject().apply {
            put(data?.itemCode, timeZoneFormatTime)
        }
        val onSuccess: () -> Unit = RtcTimeConfirmAction(data, timeZoneFormatTime)
        activity.setRemoteControl(obj, onSuccess)
    }
}
