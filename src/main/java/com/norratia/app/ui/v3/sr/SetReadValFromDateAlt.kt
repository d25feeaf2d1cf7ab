package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * Second date+time picker closure. Behaves the same as [SetReadValFromDate]: sets the item's
 * read value from the chosen date string.
 */
class SetReadValFromDateAlt(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {

    /**
     * Same body as SetReadValFromDate, and a null item likewise changes nothing.
     */
    override fun invoke() {
        itemData?.let { it.readVal = Utils.convertDate2Time(date) }
    }
}
