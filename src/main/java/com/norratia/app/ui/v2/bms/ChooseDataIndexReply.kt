/*
 * Reply callback that, once the device echoes the item's actCode, stores the chosen picker option
 * as a one-based index in readVal.
 */
package com.norratia.app.ui.v2.bms

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData

class ChooseDataIndexReply constructor(
    private val itemData: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val options1: Int
) : (BleCmdBean) -> Unit {
    override fun invoke(it: BleCmdBean) {
        val equalIndex =
            it.data.indexOfFirst { it2 -> it2.k == itemData?.actCode }
        // Option 0 is stored as "1", and option 2 as "3".
        if (equalIndex >= 0) itemData?.readVal = (options1 + 1).toString()
    }

}
