/*
 * On confirm, sends 0 under the aliases of both time codes and resets readVal and readValEnd to
 * "0" in the block given to setRemoteControl.
 */
package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.safeGet
import org.json.JSONObject

/**
 * 清除时间：确认后把开始和结束时间都置为 0
 */
class OnClearTimeListener(val data: InvertsConfigTreeData.DataDTO.ItemsDTO?, val activity: ControlMenuActivity): ConfirmDialog.OnListener {
  override fun onConfirm() {

    val act1 = RemoteControlActivity.signal2Alias?.safeGet(data?.actCode) as String
    val act2 = RemoteControlActivity.signal2Alias?.safeGet(data?.actCodeEnd) as String

    val obj = JSONObject()
    obj.put(act1, 0)
    // If both codes map to the same alias, this put replaces the first, so only one key is sent.
    obj.put(act2, 0)


    activity.setRemoteControl(obj) {
      data?.readVal = "0"
      data?.readValEnd = "0"
    }
  }

}
