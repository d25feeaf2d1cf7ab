/*
 * Click handler that passes the item's structure entry at index 3, with the row's end_time
 * TextView, to the adapter listener's end-time callback.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 结束时间选择点击事件
 */
internal class EndTimeIndex3Click(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        // A null item or structure makes the click do nothing, and the list needs at least four
        // entries; a null holder sends a null TextView.
        if (itemData?.structure != null) {
            adapter.onItemClickListener?.onChooseEndTimeConfirm(
                itemData.structure!![3],
                holder?.get<TextView>(R.id.end_time)
            )
        }
    }
}
