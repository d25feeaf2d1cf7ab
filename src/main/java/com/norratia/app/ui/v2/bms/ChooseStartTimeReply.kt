/*
 * Reply callback for the start time: it matches the reply against actCode and caches the converted
 * time string in readVal, leaving readValEnd unchanged.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData

class ChooseStartTimeReply constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) :
    (BleCmdBean) -> Unit {

    override fun invoke(it: BleCmdBean) {
        val equalIndex =
            it.data.indexOfFirst { it2 -> it2.k == itemData?.actCode }
        if (equalIndex >= 0) itemData?.readVal =
            convertDate2Time
    }
}
