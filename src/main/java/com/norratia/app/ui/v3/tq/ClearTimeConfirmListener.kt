/*
 * Builds and sends a BLE write that clears one time slot once the user confirms. The item's code
 * picks the slot: TCT_CHG0–2 use slots 0–2 with keys T558+0..2, and TCT_DISCHG0–2 use slots 3–5
 * with keys T558+3..5. The shared termFlag string is changed at that slot's position, and a T550
 * entry carries it. The encoded command goes to the fragment's setWriteCmd along with a
 * ClearTimeReply, which refreshes the display when the device answers.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils

/**
 * 清除时间确认：构造清除时间的写命令并发送。
 */
class ClearTimeConfirmListener(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val tdata = ArrayList<Any>()
        val cmd = BleCmdBean.DataDTO()
        // Charge slots send a value that starts with 1, and discharge slots send one that starts
        // with 2. Clearing TCT_DISCHG1, for example, sends key T558+4 and puts 0 at index 4 of
        // termFlag.
        when (itemData?.itemCode) {
            "TCT_CHG0" -> {
                cmd.k = "T558+0"
                cmd.v = "[1,0,\"0\",\"0000\",\"0000\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 0, 0)
            }
            "TCT_CHG1" -> {
                cmd.k = "T558+1"
                cmd.v = "[1,0,\"0\",\"0000\",\"0000\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 1, 0)
            }
            "TCT_CHG2" -> {
                cmd.k = "T558+2"
                cmd.v = "[1,0,\"0\",\"0000\",\"0000\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 2, 0)
            }
            "TCT_DISCHG0" -> {
                cmd.k = "T558+3"
                cmd.v = "[2,0,\"0\",\"0\",\"0\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 3, 0)
            }
            "TCT_DISCHG1" -> {
                cmd.k = "T558+4"
                cmd.v = "[2,0,\"0\",\"0\",\"0\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 4, 0)
            }
            "TCT_DISCHG2" -> {
                cmd.k = "T558+5"
                cmd.v = "[2,0,\"0\",\"0\",\"0\"]"
                TQLocalConfigurationFragment.termFlag = fragment.replaceAtIndex(TQLocalConfigurationFragment.termFlag, 5, 0)
            }
        }
        // The slot entry goes in first and the T550 entry second, so T550 carries the termFlag
        // already updated in the branch above.
        tdata.add(cmd)
        val cmd2 = BleCmdBean.DataDTO()
        cmd2.k = "T550"
        cmd2.v = TQLocalConfigurationFragment.termFlag
        tdata.add(cmd2)
        val writeText = BleCmdUtils.getWriteCmd("local", "10001", "3", tdata)
        // The slot value just written is passed on together with the item.
        fragment.setWriteCmd(writeText.toByteArray(), itemData!!, cmd.v, ClearTimeReply(fragment, itemData))
    }
}
