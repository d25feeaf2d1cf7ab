/*
 * On confirmation, sends one JSON entry that maps the item's code to the phone's current
 * time-zone-formatted time through setRemoteControl. The same time is copied into readVal only
 * inside the callback passed along with the request.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.Utils
import org.json.JSONObject

//设置逆变器的时间与当前手机相同
class CheckRtcListener(private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val activity: SRControlMenuActivity):
    ConfirmDialog.OnListener {

    override fun onConfirm() {
        val property = data?.itemCode
        val currentTime = Utils.getTimeZoneFormatTime()
        val jsonObject = JSONObject().apply {
            put(property, currentTime)
        }
        activity.setRemoteControl(jsonObject) { data?.readVal = currentTime }
    }
}
