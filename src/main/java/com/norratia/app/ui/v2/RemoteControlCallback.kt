/*
 * Completes a remote-control request. On success it closes the wait dialog, shows a brief success
 * tip, runs the caller's onReplySuccess and then redraws the activity's adapter. On error it
 * closes the wait dialog and shows a toast.
 */
package com.norratia.app.ui.v2

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

internal class RemoteControlCallback(
    private val onReplySuccess: () -> Unit,
    private val activity: ControlMenuActivity,
) : EssHttp.RequestCallback {
    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
        // Runs before the adapter refresh, so the refresh shows any item changes this callback
        // makes.
        onReplySuccess()
        val adapter: InvertConfigGroupAdapter? = activity.invertAdapter
        adapter?.notifyDataChanged()
    }

    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        // A null message falls back to load_failed; an empty one is shown as it is.
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }
}
