/*
 * Applies a picker choice locally: stores the chosen option's value as the item's readVal, and
 * redraws the fragment only for the octopus_type item.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import kotlin.jvm.internal.Ref

internal class ItemValueAction(
    private val itemsDto: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val itemDefs: Ref.ObjectRef<MutableList<ItemDefValBean>>,
    private val options1: Int,
    private val fragment: InvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        itemsDto?.readVal = itemDefs.element[options1].value
        if (itemsDto?.itemCode == "octopus_type") fragment.updateDisplayData()
    }
}
