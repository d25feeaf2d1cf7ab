/*
 * Handles the reply to a remote-control request, and both paths first close the wait dialog. An
 * error shows its message, or the load-failed text, as a short toast. Success shows an 800 ms
 * success tip, runs the caller's onReplySuccess, and then refreshes the activity's adapter.
 */
package com.norratia.app.ui.v3.sr

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class SetRemoteControlCallback(
    private val onReplySuccess: () -> Unit,
    private val activity: SRControlMenuActivity,
) : EssHttp.RequestCallback {

    override fun onError(msg: String?) {
        WaitDialog.dismiss()
        Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
    }

    override fun onResponse(data: Any?) {
        WaitDialog.dismiss()
        TipDialog.show(
            StringUtils.getString(R.string.set_successfully),
            WaitDialog.TYPE.SUCCESS,
            800L,
        )
        // The caller's step runs before notifyDataChanged, so the adapter redraws with the values
        // that step wrote.
        onReplySuccess()
        val adapter: InvertConfigGroupAdapter? = activity.invertAdapter
        adapter?.notifyDataChanged()
    }
}
