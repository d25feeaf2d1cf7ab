/*
 * Sets the device clock once the dialog is confirmed. The current time-zone formatted time is
 * paired with the item's actCode as a single-entry write command and sent through the fragment. It
 * becomes readVal only when the reply carries that actCode.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils

/**
 * 校时确认对话框监听器：确认后发 BLE 写指令，成功后更新 readVal
 * @param itemData Item 数据（actCode 为校时 key）
 * @param fragment fragment 引用（用于发送写指令）
 */
class CheckRtcConfirmListener(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : ConfirmDialog.OnListener {

    override fun onConfirm() {
        // The time is taken once, so the value written and the value later stored are identical.
        val timeZoneFormatTime = Utils.getTimeZoneFormatTime()
        val dataDtoList: MutableList<Any> = ArrayList()
        BleCmdBean.DataDTO().apply {
            k = itemData?.actCode
            v = timeZoneFormatTime
            dataDtoList.add(this)
        }
        val cmdStr = BleCmdUtils.getWriteCmd("local", "10001", "3", dataDtoList)
        fragment.setWriteCmd(cmdStr.toByteArray(), itemData!!, timeZoneFormatTime) {
            // A reply without an entry for this actCode leaves readVal unchanged.
            if (it.data.indexOfFirst { m -> m.k == itemData?.actCode } >= 0) {
                itemData?.readVal = timeZoneFormatTime
            }
        }
    }
}
