/*
 * On confirmation, builds a BLE write that sets the item's actCode to the current time-zone
 * formatted time and hands it to the fragment. The reply stores that time as readVal only if the
 * reply echoes the key.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils

class CheckRtcConfirmListener(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: InvertConfigFragment
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val cmdStr: String
        // Captured once, so the sent value and the stored readVal are the same string.
        val timeStr = Utils.getTimeZoneFormatTime()
        val param = java.util.ArrayList<BleCmdBean.DataDTO>()
        val dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = itemsDto?.actCode
        dataDTO.v = timeStr
        param.add(dataDTO)
        cmdStr = BleCmdUtils.getWriteCmd("local", "10001", "3", param)
        // itemsDto must be non-null here, or the !! throws before anything is sent.
        fragment.setWriteCmd(cmdStr.toByteArray(charset("UTF-8")), itemsDto!!, timeStr) {
            if ((it.data.indexOfFirst { dto -> dto.k == itemsDto?.actCode }) >= 0) {
                itemsDto?.readVal = timeStr
            }
        }
    }
}
