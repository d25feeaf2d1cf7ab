/*
 * Callback that writes the chosen end time string into the item's readValEnd, and a null item is
 * ignored.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class EndTimeAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String,
) : () -> Unit {
    override fun invoke() {
        this.itemData?.readValEnd = convertDate2Time
    }
}
