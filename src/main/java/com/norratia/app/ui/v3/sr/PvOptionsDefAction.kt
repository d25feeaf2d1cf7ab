/*
 * Picker callback that stores the value at index options1 of the list held in itemDefs as readVal,
 * then refreshes the display. The list is read when the callback runs and must have more than
 * options1 entries.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

internal class PvOptionsDefAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<List<ItemDefValBean>>,
    private val options1: Int,
    private val activity: SRControlMenuActivity,
) : () -> Unit {
    override fun invoke() {
        data?.readVal = itemDefs.element[options1].value
        activity.updateDisplayData()
    }
}
