package com.norratia.app.ui.v2

import com.norratia.app.bean.InvertsConfigTreeData

/** Sets the post code as the read value of the item, if there is one. */
internal class ItemReadValueSetter(
    private val item: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val postCode: String,
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing when the item is null; otherwise readVal is overwritten with postCode.
        item?.let { it.readVal = postCode }
    }
}
