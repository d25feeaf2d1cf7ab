package com.norratia.app.ui.parallel

import android.util.Log
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.manager.EssBleManager
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Ends the time-sync write. A reply or a write failure closes the wait dialog.
 */
class NavReadDoneListener : EssBleManager.OnWriteCmdListener {
    override fun onWriteSuccess() {
    }

    override fun onWriteFail() {
        WaitDialog.dismiss()
    }

    override fun onReplySuccess(blecmd: BleCmdBean) {
        Log.d("devtag", "readDataByNavIndex onReplySuccess")
        WaitDialog.dismiss()
    }
}
