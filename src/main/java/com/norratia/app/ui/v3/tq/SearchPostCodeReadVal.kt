/*
 * When invoked, sets the item's readVal to the given postCode, and does nothing for a null item.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

class SearchPostCodeReadVal(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val postCode: String
) : () -> Unit {
    override fun invoke() {
        item?.readVal = postCode
    }

}
