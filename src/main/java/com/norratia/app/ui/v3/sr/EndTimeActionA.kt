/*
 * Sets the item's readValEnd to date converted by Utils.convertDate2Time; with a null item,
 * nothing runs, not even the conversion.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class EndTimeActionA(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
