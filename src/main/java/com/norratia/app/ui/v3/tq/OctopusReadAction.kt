/*
 * Callback for the OCTOPUS toggle that copies the cached open flag into the item's readVal and
 * refreshes the display.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class OctopusReadAction(
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        item?.readVal = activity.octopusCloudData?.octopusOpen
        activity.updateDisplayData()
        // The price type is queried only when the flag is "1", so turning the feature off triggers
        // no extra request.
        if (activity.octopusCloudData?.octopusOpen == "1") {
            activity.queryPriceType()
        }
    }
}
