/*
 * On confirmation, builds a single key-value entry that pairs the item's actCode with the current
 * time from Utils.getTimeZoneFormatTime, and passes it to BleCmdUtils.getWriteCmd.
 */
package com.norratia.app.ui.v3.charger

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils

class OnCheckRtcConfirmListener(private val data: BmsConfigTreeData.DataDTO.ItemsDTO?) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val cmd = Utils.getTimeZoneFormatTime()
        val list = ArrayList<Any>()
        val dataDTO = BleCmdBean.DataDTO()
        // With a null item the key is null too.
        dataDTO.k = data?.actCode
        dataDTO.v = cmd
        list.add(dataDTO)
        BleCmdUtils.getWriteCmd("local", "10001", "3", list)
    }
}
