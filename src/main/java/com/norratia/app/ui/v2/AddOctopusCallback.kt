/*
 * Closes the wait dialog when a request ends, then shows an error toast, or on success a tip, the
 * caller's hook and three activity reloads.
 */
package com.norratia.app.ui.v2

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 添加 Octopus 的请求回调
 */
class AddOctopusCallback(private val onReplySuccess: () -> Unit,private val activity: ControlMenuActivity) : EssHttp.RequestCallback {
  override fun onError(msg: String?) {
    WaitDialog.dismiss()
    // A null message falls back to the load-failed string.
    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
  }

  /**
   * The response payload is never read.
   */
  override fun onResponse(data: Any?) {
    //添加成功逻辑
    WaitDialog.dismiss()
    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS,800)
    onReplySuccess()
    activity.queryWeatherData()
    activity.queryOctopusData()
    activity.queryNLMontelData()
  }
}
