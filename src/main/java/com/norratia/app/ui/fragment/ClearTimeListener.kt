/*
 * When the dialog is confirmed, builds a write command that sets both the item's start code and
 * end code to 0. It sends the command through the fragment with a ClearTimeReplyHandler, which
 * resets the stored values once a reply names the start code.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils

class ClearTimeListener(private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
                        private val fragment: InvertConfigFragment) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val writeParams = mutableListOf<Any>()
        writeParams.add(BleCmdBean.NumberDataDTO().apply {
            // A null itemData leaves both keys null, yet the command is still built and sent.
            k = itemData?.actCode
            v = 0
        })
        writeParams.add(BleCmdBean.NumberDataDTO().apply {
            k = itemData?.actCodeEnd
            v = 0
        })
        val writeCmd = BleCmdUtils.getWriteCmd(
            "local", "10001", "3", writeParams
        )

        fragment.clearTimeCmd(writeCmd.toByteArray(), ClearTimeReplyHandler(itemData))
    }
}
