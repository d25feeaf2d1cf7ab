package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * Deferred action that puts the post code string into the item's readVal, and is skipped for a
 * null item.
 */
private class PostCodeReadValSetter(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val postCode: String
) : Function0<Unit> {
    override fun invoke() {
        data?.readVal = postCode
    }
}
