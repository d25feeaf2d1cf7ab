/*
 * Confirm handler that writes the current formatted time to the device under the item's itemCode.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.Utils

import org.json.JSONObject

/**
 * RTC校验确认监听器
 */
internal class OnCheckRtcListener(
    private val data: ItemsDTO?,
    private val activity: BmsControlMenuActivity,
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val value = Utils.getTimeZoneFormatTime()
        val json = JSONObject().apply { put(data?.itemCode, value) }
        // The callback stores the same string that was sent, so readVal matches the request.
        activity.setRemoteControl(json) {
            data?.readVal = value
        }
    }
}
