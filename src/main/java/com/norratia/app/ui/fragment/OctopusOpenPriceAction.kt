/*
 * Copies octopusOpen from the fragment's octopusCloudData into readVal and refreshes the display.
 * Only when that value is "1" does it also query the price type, even for a null item.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

internal class OctopusOpenPriceAction(
                                    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?, private val fragment: InvertConfigFragment
) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = fragment.octopusCloudData?.octopusOpen
        fragment.updateDisplayData()
        if (fragment.octopusCloudData?.octopusOpen == "1")
            fragment.queryPriceType()
    }
}
