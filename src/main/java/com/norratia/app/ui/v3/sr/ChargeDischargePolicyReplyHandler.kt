package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * Reply handler for committing the charge/discharge policy: scans the reply data list for the
 * item's code; the result is not used.
 */
class ChargeDischargePolicyReplyHandler(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?
) : (BleCmdBean) -> Unit {

    override fun invoke(reply: BleCmdBean) {
        val list = reply.getData()
        // Throws if getData() returns null. The loop only stops early on a match and changes no
        // state.
        for (i in list!!.indices) {
            if (list.get(i)!!.k == itemData?.getActCode()) break
        }
    }
}
