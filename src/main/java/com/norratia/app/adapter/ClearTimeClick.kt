package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData

internal class ClearTimeClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter) :(View)->Unit {

    override fun invoke(it: View) {
        // A null item or flag still fires the callback, possibly with a null item.
        if (itemData?.isDisable != true) {
            (adapter.onItemClickListener)?.onClearTime(itemData)
        }
    }
}
