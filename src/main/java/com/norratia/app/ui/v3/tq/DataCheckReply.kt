/*
 * Handles the reply for an item backed by a switch. When the reply contains the item's actCode, it
 * sets the item's readVal from the switch state. For T330 it also sets the readVal of the T339
 * entry in the fragment's invertDatas, then refreshes the display.
 */
package com.norratia.app.ui.v3.tq

import android.widget.Switch
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class DataCheckReply(
    private val switch: Switch?,
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val fragment: TQInvertConfigFragment
) : Function1<BleCmdBean, Unit> {
    override fun invoke(reply: BleCmdBean) {
        val rsp = reply.data
        var findIndex = -1
        for ((index, item) in rsp.withIndex()) {
            if (item.k == itemData?.actCode) {
                findIndex = index
                break
            }
        }
        // An unchecked switch gives onVal and a checked one gives offVal. If there is no switch or
        // no matching entry, readVal stays as it is.
        if (findIndex >= 0) {
            switch?.let { s ->
                val isChecked = s.isChecked
                itemData?.let {
                    it.readVal = if (!isChecked) it.onVal else it.offVal
                }
            }
        }
        // This branch runs even when the reply lacked the item's actCode.
        if (itemData?.actCode == "T330") {
            var findIndex2 = -1
            for ((index, item) in fragment.invertDatas.withIndex()) {
                if (item.actCode == "T339") {
                    findIndex2 = index
                    break
                }
            }
            if (findIndex2 >= 0) {
                // A missing switch counts as checked, so T339 gets limitPower; an unchecked switch
                // gives "0".
                val isVisible = switch?.let { !it.isChecked } ?: false
                fragment.invertDatas[findIndex2].readVal =
                    if (isVisible) "0" else TQLocalConfigurationFragment.limitPower
            }
        }
        fragment.updateDisplayData()
    }
}
