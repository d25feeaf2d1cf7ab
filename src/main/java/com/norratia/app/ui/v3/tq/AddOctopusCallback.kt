/*
 * Handles the HTTP reply to an octopus setting request. Both paths close the wait dialog first. An
 * error shows a toast, while success shows a tip, runs the caller's callback and has the fragment
 * reload its weather, octopus and NL data.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * HTTP 设置八爪鱼请求的回调
 *
 * @param onReplySuccess 设置成功后的回调
 * @param fragment 用于 queryWeatherData + queryOctopusData + queryNLMontelData
 */
class AddOctopusCallback(
    private val onReplySuccess: () -> Unit,
    private val fragment: TQInvertConfigFragment
) : EssHttp.RequestCallback {

    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        // A null message falls back to the load-failed string.
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }

    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
        onReplySuccess()
        fragment.queryWeatherData()
        fragment.queryOctopusData()
        fragment.queryNLMontelData()
    }
}
