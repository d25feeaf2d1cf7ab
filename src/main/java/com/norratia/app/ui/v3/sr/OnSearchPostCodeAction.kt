/*
 * Stores the given post code as the item's readVal when invoked, and skips a null item.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class OnSearchPostCodeAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val postCode: String
) : () -> Unit {
    override fun invoke() {
        data?.readVal = postCode
    }
}
