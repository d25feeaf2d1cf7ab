/*
 * Handles the device's response to a clear-time write. It hides the wait dialog and shows a short
 * success or failure tip. On success it runs the supplied callback and then asks the fragment's
 * adapter to redraw.
 */
package com.norratia.app.ui.v2.bms

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ClearTimeCmdListener constructor(
    private val onReplySuccess: (BleCmdBean) -> Unit,
    private val fragment: BmsConfigMenuFragment
) :
    EssBleManager.OnWriteCmdListener {
    override fun onWriteFail() {
        WaitDialog.dismiss()
        TipDialog.show(
            StringUtils.getString(R.string.clear_failed),
            WaitDialog.TYPE.ERROR,
            800
        )
    }


    override fun onReplySuccess(blecmd: BleCmdBean) {
        WaitDialog.dismiss()
        // Only the first data entry is checked, and "0" means success, so data must hold at least
        // one entry.
        if (blecmd.data[0].v == "0") {
            TipDialog.show(
                StringUtils.getString(R.string.clear_successful),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            // The callback updates the cached item values before the refresh on the next line, so
            // the list shows the cleared values.
            onReplySuccess.invoke(blecmd)
            fragment.bmsMenuAdapter?.notifyDataChanged()

        } else {
            TipDialog.show(
                StringUtils.getString(R.string.clear_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        }
    }

    /**
     * Nothing happens here, so the wait dialog is dismissed only by a reply or a write failure.
     */
    override fun onWriteSuccess() {

    }
}
