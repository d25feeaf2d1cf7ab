/*
 * Reacts to a charger command sent over BLE. A failed write closes the wait dialog and shows a
 * load-failure toast.
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.manager.EssBleManager
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ReadCmdListener : EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {
    }

    override fun onWriteFail() {
        WaitDialog.dismiss()
        Toaster.showShort(StringUtils.getString(R.string.load_failed))
    }

    override fun onChargerReplySuccess(replyHex: String) {
        WaitDialog.dismiss()
        // The reply's hex content is not inspected, so any reply counts as a successful read; the
        // tip closes itself after 800 ms.
        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
    }
}
