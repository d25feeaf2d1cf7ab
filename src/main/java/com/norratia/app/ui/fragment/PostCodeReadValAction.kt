/*
 * When invoked, writes the captured post code into the item's readVal, and a null item is skipped.
 */
package com.norratia.app.ui.fragment

import com.norratia.app.bean.InvertsConfigTreeData

internal class PostCodeReadValAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val postCode: String
) : () -> Unit {

    override fun invoke() {
        data?.readVal = postCode
    }
}
