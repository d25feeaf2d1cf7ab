/*
 * Copies octopusOpen from the fragment's octopusCloudData into the item's readVal, or null if that
 * data is missing, then refreshes the display.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

internal class OctopusOpenAction(
                                private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val fragment: InvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = fragment.octopusCloudData?.octopusOpen
        fragment.updateDisplayData()
    }
}
