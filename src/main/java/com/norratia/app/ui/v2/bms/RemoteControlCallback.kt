/*
 * Reports the result of a remote control request. Both outcomes close the wait dialog. An error
 * shows a toast with the given message, or a load-failed text when it is null. Success shows an
 * 800 ms success tip, runs onReplySuccess and then refreshes the menu adapter.
 */
package com.norratia.app.ui.v2.bms

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class RemoteControlCallback(
    private val onReplySuccess: () -> Unit,
    private val activity: BmsControlMenuActivity
) : EssHttp.RequestCallback {

    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }

    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800L)
        onReplySuccess()
        activity.bmsMenuAdapter?.notifyDataChanged()
    }
}
