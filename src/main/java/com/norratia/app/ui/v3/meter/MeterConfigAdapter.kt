/*
 * Binds a list of BleDevice to rows built by MeterConfigViewHolder and passes a row tap to
 * onItemClickListener. datas is read on every call, so the owner changes that list and then
 * notifies.
 */
package com.norratia.app.ui.v3.meter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.clickWithLimit

class MeterConfigAdapter(var context: Context?, var datas: List<BleDevice>) :
    RecyclerView.Adapter<MeterConfigViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterConfigViewHolder {
        return MeterConfigViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: MeterConfigViewHolder, position: Int) {
        // A position at or past the end leaves the holder unbound instead of throwing.
        if (datas.isNotEmpty() && datas.size > position) {
            val data = datas[position]
            holder.setup(data)
            holder.itemView.clickWithLimit {
                // The listener is read at tap time, so setting it after the adapter is created
                // still works.
                onItemClickListener?.onItemClick(data)
            }
        }
    }

    override fun getItemCount() = datas.size

    interface OnItemClickListener {
        fun onItemClick(device: BleDevice)
    }
}
