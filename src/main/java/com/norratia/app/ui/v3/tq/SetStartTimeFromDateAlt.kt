/*
 * Does the same conversion and assignment as SetStartTimeFromDate: the captured date goes through
 * Utils.convertDate2Time into the item's readVal, and a null item skips the call.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class SetStartTimeFromDateAlt(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : Function0<Unit> {
    override fun invoke() {
        itemData?.readVal = Utils.convertDate2Time(date)
    }
}
