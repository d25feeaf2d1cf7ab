/*
 * Callback for the montel_eq toggle that copies the cached octopus open flag into the item's
 * readVal and then refreshes the display.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData.DataDTO

internal class OctopusEqReadAction(
    private val item: DataDTO.ItemsDTO?,
    private val activity: TqControlMenuActivity
) : () -> Unit {
    override fun invoke() {
        item?.readVal = activity.octopusCloudData?.octopusOpen
        activity.updateDisplayData()
    }
}
