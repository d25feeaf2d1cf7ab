/*
 * Lists BleDevice rows, one BatterySettingViewHolder each, and reports a tap anywhere on a row to
 * the optional listener along with that row's device.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.viewholder.BatterySettingViewHolder
import com.norratia.app.bean.BleDevice
import com.norratia.app.utils.clickWithLimit

/**
 * datas is a var, but assigning it does not refresh the list; a notify call must follow.
 */
class BatterySettingAdapter(var context: Context?, var datas: List<BleDevice>) :
    RecyclerView.Adapter<BatterySettingViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(device: BleDevice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatterySettingViewHolder {
        return BatterySettingViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: BatterySettingViewHolder, position: Int) {
        // The strict bound keeps position inside the list, and an empty list binds nothing.
        if (datas.isNotEmpty() && datas.size > position) {
            val device = datas[position]
            holder.setup(device)
            // Set again on each bind so a recycled row reports its current device.
            holder.itemView.clickWithLimit {
                onItemClickListener?.onItemClick(device)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

}
