/*
 * Runs after a type 0 remote setting succeeds. It records the new value on the item, reloads
 * realtime inverter data for T330 items, and then refreshes the display.
 */
package com.norratia.app.ui.v3.tq

import android.widget.Switch
import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class SwitchToggleAction(
    private val switch: Switch?,
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        // Uses the same rule as DataCheckListener: an unchecked switch gives onVal and a checked
        // one gives offVal. It is skipped when the switch or the item is null.
        switch?.let { s -> item?.let { it.readVal = if (!s.isChecked) it.onVal else it.offVal } }
        if (item?.actCode == "T330") {
            activity.loadInverterRealtimeData()
        }
        activity.updateDisplayData()
    }
}
