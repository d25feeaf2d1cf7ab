/*
 * Handles the reply to an EssHttp request. Both paths first dismiss the wait dialog. On error it
 * shows a short toast. On success it shows an 800 ms success tip, runs the caller's action, and
 * then asks the activity to reload weather, Octopus and NL data in that order.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 添加 Octopus 的请求回调：成功后重新查询天气、Octopus 与 NL 数据
 */
class AddOctopusRequestCallback(
    private val onReplySuccess: () -> Unit,
    private val activity: TqControlMenuActivity
) : EssHttp.RequestCallback {
    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        // A null error message falls back to the load_failed string.
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }

    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800L)
        onReplySuccess.invoke()
        activity.queryWeatherData()
        activity.queryOctopusData()
        activity.queryNLMontelData()
    }
}
