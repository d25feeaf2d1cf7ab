/*
 * Confirm handler for a toggle switch. It builds a one-key JSON request from the switch state and
 * sends it through the activity's remote-control call. The callback then copies the sent value
 * back into local items. Items with actCode B158 share one bit field, so the callback updates all
 * of them, and B132 also triggers a display refresh.
 */
package com.norratia.app.ui.v2.bms

import android.widget.Switch

import com.norratia.app.bean.BmsConfigTreeData.DataDTO.ItemsDTO
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.safeToDouble

import org.json.JSONObject

/**
 * 数据检查监听器
 */
internal class OnDataCheckListener(
    private val data: ItemsDTO?,
    private val switch: Switch?,
    private val activity: BmsControlMenuActivity,
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val json = JSONObject()
        if ("B158" == data?.actCode) {
            // Keeps the low four bits of the stored value, using 0 when readVal is missing, and
            // sets bit 3. For example, readVal "3" gives 3 and 15 = 3, then 3 or 8 = 11.
            var tmp = (data?.readVal?.safeToDouble()?.toInt() ?: 0) and 0x0F or 0x08
            if ("chg_en" == data?.extFields) {
                if (switch != null) {
                    if (switch.isChecked) {
                        tmp = tmp or 0x09
                    } else {
                        tmp = tmp and 0x0E
                    }
                    json.put(data?.itemCode, tmp)
                }
            } else if ("dschg_en" == data?.extFields) {
                if (switch != null) {
                    if (switch.isChecked) {
                        tmp = tmp or 0x0A
                    } else {
                        tmp = tmp and 0x0D
                    }
                    json.put(data?.itemCode, tmp)
                }
            } else if ("force_chg" == data?.extFields) {
                if (switch != null) {
                    if (switch.isChecked) {
                        // With tmp 11, checked gives 11 and 0x0B = 11, while unchecked gives 11 or
                        // 0x0D = 15.
                        tmp = tmp and 0x0B
                    } else {
                        tmp = tmp or 0x0D
                    }
                    json.put(data?.itemCode, tmp)
                }
            }
        } else {
            if (switch != null) {
                val value = if (switch.isChecked != true) data?.onVal else data?.offVal
                json.put(data?.itemCode, value?.toInt()!!)
            }
        }
        activity.setRemoteControl(json) {
            if ("B158" == data?.actCode) {
                // Every item with actCode B158 across all menu lists receives the sent value, not
                // just this one.
                activity.bmsMenuItems.forEach { items ->
                    items.forEach {
                        if ("B158" == it.actCode) {
                            it.readVal = "${json[data?.itemCode]}"
                        }
                    }
                }
            } else {
                data?.readVal = "${json[data?.itemCode]}"
            }
            if ("B132" == data?.actCode) {
                activity.updateDisplayData()
            }
        }
    }
}
