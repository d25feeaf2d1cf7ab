/*
 * Handles the result of a clear-time BLE write. A failed write, or a reply whose first value isn't
 * "0", shows a clear-failed tip. A "0" shows success, passes the reply to the caller and redraws
 * the list.
 */
package com.norratia.app.ui.fragment

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ClearTimeCmdListener(
    private val onSuccess: (com.norratia.app.bean.BleCmdBean) -> Unit,
    private val fragment: InvertConfigFragment
) : EssBleManager.OnWriteCmdListener {
    override fun onWriteFail() {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
    }

    /**
     * The wait dialog stays open here; only a reply or a failure closes it.
     */
    override fun onWriteSuccess() {
    }

    override fun onReplySuccess(blecmd: com.norratia.app.bean.BleCmdBean) {
        WaitDialog.dismiss()
        // Only the first entry is checked, so the reply must hold at least one.
        if (blecmd.data[0].v == "0") {
            TipDialog.show(StringUtils.getString(R.string.clear_successful), WaitDialog.TYPE.SUCCESS, 800)
            onSuccess.invoke(blecmd)
            fragment.invertAdapter?.notifyDataChanged()
        } else {
            TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
        }
    }
}
