/*
 * Callback that writes the chosen start time string into the item's readVal, and a null item is
 * ignored.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class StartTimeAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val convertDate2Time: String,
) : () -> Unit {
    override fun invoke() {
        this.itemData?.readVal = convertDate2Time
    }
}
