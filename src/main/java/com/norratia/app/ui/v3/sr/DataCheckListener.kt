/*
 * Confirm handler that turns a switch setting into a JSON command and sends it through the
 * activity. On the reply callback it syncs readVal and refreshes the screen, and it does anything
 * only when getApiType returns 0.
 */
package com.norratia.app.ui.v3.sr

import android.widget.Switch
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.safeToInt
import org.json.JSONObject

class DataCheckListener(
    private val activity: SRControlMenuActivity,
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val switch: Switch?
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        if (activity.getApiType(data!!) == 0) {
            val property: String? = data?.itemCode
            val jsonObject = JSONObject()
            // T330 also sends GRID_PWR_LMT_SET, which is limitPower when the switch is checked or
            // absent and 0 otherwise.
            if (data.actCode == "T330") {
                // 开关未关闭时下发限功率值，否则为 0
                jsonObject.put(
                    "GRID_PWR_LMT_SET",
                    if ((switch?.let { if (it.isChecked) 0 else 1 } ?: 0) == 0) activity.limitPower.safeToInt() else 0
                )
                jsonObject.put(property, data.onVal)
            } else {
                // A checked or missing switch yields 0 and sends offVal, while an unchecked switch
                // yields 1 and sends onVal.
                val isChecked = switch?.let { if (it.isChecked) 0 else 1 } ?: 0
                val value = if (isChecked != 0) data.onVal else data.offVal
                jsonObject.put(property, value.toInt())
            }
            activity.setRemoteControl(jsonObject) {
                switch?.let {
                    // When a switch exists, readVal takes the same value that was sent.
                    data.readVal = if (it.isChecked) data.offVal else data.onVal
                }
                if (data.actCode == "T330") {
                    activity.loadInverterRealtimeData()
                }
                activity.updateDisplayData()
            }
        }
    }
}
