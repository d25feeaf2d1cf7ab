/*
 * Handles a request's reply for TqControlMenuActivity: on success it closes the wait dialog, shows
 * a success tip, runs the caller's hook and redraws the activity's adapter, and on error it closes
 * the wait dialog and shows a toast.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

internal class RemoteControlRequestCallback(
    private val onReplySuccess: () -> Unit,
    private val activity: TqControlMenuActivity
) : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800L)
        // The hook runs before the adapter refresh, so any data it changes is shown.
        onReplySuccess()
        activity.invertAdapter?.notifyDataChanged()
    }

    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        // The generic load-failed text is shown when no message is given.
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }
}
