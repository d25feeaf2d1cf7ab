/*
 * Click handler that, unless the item is disabled, asks the listener to choose a start time for
 * structure entry 1. It passes the holder's tv_start_time view along with the entry.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.R

internal class StartTimeClickAt1(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?): (View)->Unit {
    override fun invoke(it: View) {
        if (itemData?.isDisable != true) {
            // Only a null list is guarded, so the list must hold at least two entries for get(1).
            if (itemData?.structure != null) {
                (adapter.onItemClickListener)?.onChooseStartTimeConfirm(itemData.structure?.get(1), holder?.get<TextView>(R.id.tv_start_time))
            }
        }
    }
}
