/*
 * Converts the captured date string with Utils.convertDate2Time and stores the result as the
 * item's readVal. When the item is null, the conversion is not run.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class SetStartTimeFromDate(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : Function0<Unit> {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
