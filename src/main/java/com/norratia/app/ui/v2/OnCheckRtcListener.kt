/*
 * On confirm, maps the item's action code to an alias and sends the current time-zone time under
 * it; the same captured value is written to readVal in the block given to setRemoteControl.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeGet
import org.json.JSONObject

/**
 * 检查RTC：确认后把当前时区时间写入设备
 */
class OnCheckRtcListener(val data: InvertsConfigTreeData.DataDTO.ItemsDTO?, val activity: ControlMenuActivity) : ConfirmDialog.OnListener{
  override fun onConfirm() {

    // A null lookup result fails the String cast.
    val act = RemoteControlActivity.signal2Alias?.safeGet(data?.actCode) as String
    val rtcTime = Utils.getTimeZoneFormatTime()
    val obj = JSONObject()
    obj.put(act, rtcTime)



    activity.setRemoteControl(obj) {
      data?.readVal = rtcTime
    }
  }
}
