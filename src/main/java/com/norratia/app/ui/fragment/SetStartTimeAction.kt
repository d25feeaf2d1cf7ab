/*
 * Stores Utils.convertDate2Time of the given date in the item's readVal; with a null item, nothing
 * happens.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class SetStartTimeAction(
                                private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
        private val date: String) : () -> Unit {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
