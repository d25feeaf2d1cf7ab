/*
 * Sets the item's readValEnd to the converted date; a null item skips the conversion entirely.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.utils.Utils

internal class SetEndTimeAction(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        itemData?.readValEnd = Utils.convertDate2Time(date)
    }
}
