/*
 * Applies a write reply: it stores a switch-derived value if the reply names the item's code,
 * mirrors P510 into the fragment's P652 entry, then refreshes the display.
 */
package com.norratia.app.ui.fragment

import android.widget.Switch
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData

internal class DataCheckReplyHandler(
                                    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
        private val switch: Switch?,
        private val fragment: InvertConfigFragment
        ) : (BleCmdBean) -> Unit {
    override fun invoke(data: BleCmdBean) {
        val index = data.data.indexOfFirst { it.k == itemData?.actCode }
        if (index >= 0) {
            // An unchecked switch stores onVal and a checked one stores offVal; a null switch or
            // item skips this.
            switch?.let { swt -> itemData?.let { it.readVal = if (!swt.isChecked) it.onVal else it.offVal } }
        }
        // Changing P510 also updates the P652 entry
        if (itemData?.actCode == "P510") {
            val limitIndex = fragment.invertDatas.indexOfFirst { it.actCode == "P652" }
            if (limitIndex >= 0) {
                // Runs even when the reply lacked the item's code; a null switch counts as checked
                // and takes limitPower.
                fragment.invertDatas[limitIndex].readVal =
                    if (switch != null && !switch.isChecked) "0" else LocalConfigurationFragment.limitPower
            }
        }
        fragment.updateDisplayData()
    }
}
