/*
 * Click handler that passes the item's structure entry at index 2, with the row's start_time
 * TextView, to the adapter listener's start-time callback.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 开始时间选择点击回调
 */
internal class StartTimeIndex2Click(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        // A null item or structure makes the click do nothing, and the list needs at least three
        // entries; a null holder sends a null TextView.
        if (itemData?.structure != null) {
            adapter.onItemClickListener?.onChooseStartTimeConfirm(
                itemData.structure!![2],
                holder?.get<TextView>(R.id.start_time)
            )
        }
    }
}
