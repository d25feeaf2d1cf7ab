/*
 * Lists BleDevice entries one per row and reports a tapped row's device to the assigned listener.
 * Each bind passes the item to the holder's setup and sets the row's click handler again.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.adapter.viewholder.InverterSettingViewHolder
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.clickWithLimit

class InverterSettingAdapter(var context: Context?, var datas: List<BleDevice>) : RecyclerView.Adapter<InverterSettingViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InverterSettingViewHolder = InverterSettingViewHolder(context, parent)


    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: InverterSettingViewHolder, position: Int) {
        if (datas.isNullOrEmpty() || datas.size <= position) {
            return
        }
        val data = datas[position]
        holder.setup(data)
        // The lambda captures this position's device, so a recycled row reports the item it
        // currently shows.
        holder.itemView.clickWithLimit { onItemClickListener?.onItemClick(data) }
    }

    interface OnItemClickListener {
        fun onItemClick(device: BleDevice)
    }
}
