/*
 * Sets the item's readVal to the option at index options1 of itemDefs.element without waiting for
 * any reply.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

internal class OptionValueAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<List<ItemDefValBean>>,
    private val options1: Int,
    private val fragment: SRInvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        data?.readVal = itemDefs.element[options1].value
        // Only an item whose itemCode is "octopus_type" triggers a display refresh.
        if (data?.itemCode == "octopus_type") {
            fragment.updateDisplayData()
        }
    }
}
