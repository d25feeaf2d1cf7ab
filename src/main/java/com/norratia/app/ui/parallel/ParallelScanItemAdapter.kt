/*
 * Displays each parallel device's serial number as a row in a list built from the
 * item_parallel_scan_device layout. The row at position 0 is the only one that shows the master
 * label. The row count always follows the size of the devices list.
 */
package com.norratia.app.ui.parallel

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.ParallelDevice
import com.norratia.app.utils.isEmpty

class ParallelScanItemAdapter(
    val devices: List<ParallelDevice>,
    val mContext: Context
) : RecyclerView.Adapter<ParallelScanItemAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(sn: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_parallel_scan_device, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("luckylucky", "slave itemView onBindViewHolder 1")
        // When isEmpty reports the device list as empty, binding stops before any list lookup or
        // view update.
        if (isEmpty(devices)) {
            return
        }

        val device = devices[position]
        holder.deviceSN.text = device.sn

        // The label must be hidden again on every other row, because a recycled holder that last
        // showed row 0 would still have it visible.
        holder.tvMaster.visibility = if (position == 0) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceSN: TextView = itemView.findViewById(R.id.tv_sn)

        var tvMaster: TextView = itemView.findViewById(R.id.tv_master)
    }

}
