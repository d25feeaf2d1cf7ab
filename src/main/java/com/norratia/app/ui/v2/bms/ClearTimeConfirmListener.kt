/*
 * On confirmation, sends one write command that sets both the item's actCode and its actCodeEnd to
 * the number 0. It gives the fragment a reply callback that, when the reply contains actCode,
 * resets both cached values to "0".
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils

class ClearTimeConfirmListener constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: BmsConfigMenuFragment
) :
    ConfirmDialog.OnListener {
    override fun onConfirm() {
        val ctrlParamsList = mutableListOf<Any>()
        // NumberDataDTO carries an integer v, here 0, unlike the string time used by the RTC
        // write.
        val dataDTO = BleCmdBean.NumberDataDTO()
        dataDTO.k = itemData?.actCode
        dataDTO.v = 0
        ctrlParamsList.add(dataDTO)
        val dataDTO2 = BleCmdBean.NumberDataDTO()
        dataDTO2.k = itemData?.actCodeEnd
        dataDTO2.v = 0
        ctrlParamsList.add(dataDTO2)
        fragment.clearTimeCmd(
            BleCmdUtils.getWriteCmd("local", "10001", "3", ctrlParamsList).toByteArray(),
            ReplyFun@{
                // Only actCode is checked, so readValEnd is reset even when the reply lacks
                // actCodeEnd.
                val equalIndex =
                    it.data.indexOfFirst { it2 -> it2.k == itemData?.actCode }
                if (equalIndex >= 0){
                    itemData?.readVal = "0"
                    itemData?.readValEnd = "0"
                }

            })
    }
}
