package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

/**
 * No-arg closure run after a date+time picker completes. Sets the item's read value from the
 * chosen date string.
 */
class SetReadValFromDate(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {

    /**
     * A null item makes this a no-op. The picked date string is stored in the form
     * convertDate2Time returns.
     */
    override fun invoke() {
        itemData?.let { it.readVal = Utils.convertDate2Time(date) }
    }
}
