/*
 * Same as EndTimeActionA: a null item skips both the conversion and the assignment to readValEnd.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class EndTimeActionB(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
