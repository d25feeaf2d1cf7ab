/*
 * On confirmation, writes the current time-zone-formatted time to the device under the item's
 * actCode, and once the reply lists that actCode, caches the same time as the item's readVal.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.Utils
import com.norratia.app.bean.BleCmdBean

class CheckRtcConfirmListener constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: BmsConfigMenuFragment
) : ConfirmDialog.OnListener {
    override fun onConfirm() {
        // Read once, so the time sent and the time cached on success are the same string.
        val curTime = Utils.getTimeZoneFormatTime()
        val ctrlParamsList = mutableListOf<Any>()
        val dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = itemData?.actCode
        dataDTO.v = curTime
        ctrlParamsList.add(dataDTO)
        fragment.setWriteCmd(
            BleCmdUtils.getWriteCmd("local", "10001", "3", ctrlParamsList).toByteArray(),
            itemData,
            dataDTO.v
        ) {
            val equalIndex =
                it.data.indexOfFirst { it2 -> it2.k == itemData?.actCode }
            // If the reply lacks actCode, readVal keeps its previous value.
            if (equalIndex >= 0)
                itemData?.readVal = curTime
        }
    }

}
