/*
 * Reacts to the BLE write of a clear-time command. A write failure, or a reply whose status is not
 * "0", closes the wait dialog and shows a failure tip. A reply reporting "0" shows success, runs
 * the caller's action and then refreshes the fragment's adapter so the list redraws.
 */
package com.norratia.app.ui.v3.tq

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 清除时间命令监听器
 * @param replySuccessAction 回复成功回调（action: (BleCmdBean) -> Unit）
 * @param fragment 对 invertAdapter 使用（notifyDataChanged）
 */
class ClearTimeCmdListener(
    private val replySuccessAction: (BleCmdBean) -> Unit,
    private val fragment: TQInvertConfigFragment
) : EssBleManager.OnWriteCmdListener {

    override fun onWriteFail() {
        WaitDialog.dismiss()
        TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
    }

    override fun onWriteSuccess() {
        // 写入成功时不做处理，仅回复时处理
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        WaitDialog.dismiss()
        // Only the first reply entry's v is read, and "0" counts as success.
        if (blecmd.data[0].v == "0") {
            TipDialog.show(StringUtils.getString(R.string.clear_successful), WaitDialog.TYPE.SUCCESS, 800)
            replySuccessAction(blecmd)
            fragment.invertAdapter?.notifyDataChanged()
        } else {
            TipDialog.show(StringUtils.getString(R.string.clear_failed), WaitDialog.TYPE.ERROR, 800)
        }
    }
}
