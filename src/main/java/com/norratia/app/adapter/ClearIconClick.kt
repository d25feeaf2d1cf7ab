/*
 * Click handler for a row's clear icon that asks the group adapter's listener to clear the item's
 * time, unless the item is disabled.
 */
package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData

internal class ClearIconClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            adapter.onItemClickListener?.onClearTime(itemData)
        }
    }
}
