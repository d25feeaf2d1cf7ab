/*
 * Reply callback for the end time: when the reply contains actCodeEnd, it caches the already
 * converted time string in readValEnd and leaves readVal unchanged.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData

class ChooseEndTimeReply constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String
) :
    (BleCmdBean) -> Unit {

    override fun invoke(it: BleCmdBean) {
        val equalIndex =
            it.data.indexOfFirst { it2 -> it2.k == itemData?.actCodeEnd }
        if (equalIndex >= 0) itemData?.readValEnd =
            convertDate2Time
    }
}
