/*
 * Confirm handler that sets both the start and end action codes to zero on the device, then resets
 * the item's local start and end values.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.ui.dialog.ConfirmDialog

import org.json.JSONObject

/**
 * 清除时间监听器
 */
internal class OnClearTimeListener(
    private val data: ItemsDTO?,
    private val activity: BmsControlMenuActivity,
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val json = JSONObject().apply {
            put(data?.actCode, 0)
            put(data?.actCodeEnd, 0)
        }
        activity.setRemoteControl(json) {
            // The local values are stored as the string "0", while the request sent the number 0.
            data?.readVal = "0"
            data?.readValEnd = "0"
        }
    }
}
