/*
 * Handles the result of a clear command written over BLE: every failure or reply closes the wait
 * dialog and shows an 800 ms tip.
 */
package com.norratia.app.ui.v3.sr

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ClearTimeCmdListener internal constructor(
    private val replyCallback: (BleCmdBean) -> Unit,
    private val fragment: SRInvertConfigFragment
) : EssBleManager.OnWriteCmdListener {

    /**
     * A successful write shows nothing, so the wait dialog stays open until the reply or a failure
     * arrives.
     */
    override fun onWriteSuccess() {}

    override fun onWriteFail() {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        WaitDialog.dismiss()
        // Only a first reply entry whose value is "0" counts as success; the reply then goes to
        // replyCallback before the adapter, if set, refreshes.
        if (blecmd.data[0].v == "0") {
            TipDialog.show(
                StringUtils.getString(R.string.clear_successful),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            replyCallback(blecmd)
            fragment.invertAdapter?.notifyDataChanged()
        } else {
            TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
        }
    }
}
