/*
 * Lists BLE devices with ChargerConfigViewHolder, binding each row through holder.setup. A tap on
 * a row passes that row's BleDevice to onItemClickListener.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.viewholder.ChargerConfigViewHolder
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.clickWithLimit

class ChargersConfigAdapter(context: Context?, datas: List<BleDevice>) : RecyclerView.Adapter<ChargerConfigViewHolder>() {
    var context: Context? = null
    var datas: List<BleDevice>

    var onItemClickListener: OnItemClickListener? = null

    init {
        this.context = context
        this.datas = datas
    }

    interface OnItemClickListener {
        fun onItemClick(device: BleDevice)  // 通用点击
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargerConfigViewHolder {
        return ChargerConfigViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: ChargerConfigViewHolder, position: Int) {
        // Skips binding for an empty list or a position at or past the end, so datas is never
        // indexed out of range.
        if (datas.isEmpty() || datas.size <= position) return
        val data = datas[position]
        holder.setup(data)
        // The listener is read when the tap happens, so a listener set after binding still gets
        // the tap. When it is null, the tap does nothing.
        holder.itemView.clickWithLimit {
            onItemClickListener?.onItemClick(data)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
