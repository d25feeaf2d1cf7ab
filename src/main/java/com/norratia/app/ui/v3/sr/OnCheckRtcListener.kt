/*
 * On confirm, writes the current time-zone-formatted time under the item's actCode and, once a
 * reply carries that key, stores the same time as readVal.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils

class OnCheckRtcListener internal constructor(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: SRInvertConfigFragment
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        val currentTime = Utils.getTimeZoneFormatTime()
        ArrayList<Any>().apply {
            clear()
            add(BleCmdBean.DataDTO().apply {
                k = data?.actCode
                v = currentTime
            })
            // The one-entry list becomes the command payload, which is then encoded to bytes.
            val writeCmd =
                BleCmdUtils.getWriteCmd("local", "10001", "3", this).toByteArray()
            // data!! throws if no item was given; currentTime is captured once, so the stored
            // value equals the one that was sent.
            fragment.setWriteCmd(writeCmd, data!!, currentTime) { reply ->

                reply.data.indexOfFirst { it.k == data?.actCode }.let {
                    if (it >= 0) {
                        data?.readVal = currentTime
                    }
                }
            }
        }
    }
}
