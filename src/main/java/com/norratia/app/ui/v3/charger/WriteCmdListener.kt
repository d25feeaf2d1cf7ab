/*
 * Handles a charger write command's outcome. Failure closes the wait dialog and shows a
 * load-failure toast; a reply closes it, goes to the optional callback, then refreshes the
 * fragment's menu adapter.
 */
package com.norratia.app.ui.v3.charger

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog

class WriteCmdListener(private val onReplySuccess: ((replyHex: String) -> Unit)?, private val fragment: ChargerConfigMenuFragment) : EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {
    }

    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onChargerReplySuccess(replyHex: String) {
        WaitDialog.dismiss()
        Log.d("luckylucky", "setWriteCmd  (onReplySuccess != null) : ${(onReplySuccess != null)}")
        onReplySuccess?.let { it.invoke(replyHex) }
        // Runs after the callback so the redraw reflects its changes, and is skipped when the
        // adapter is null.
        fragment.chargerMenuAdapter?.notifyDataChanged()
    }

}
