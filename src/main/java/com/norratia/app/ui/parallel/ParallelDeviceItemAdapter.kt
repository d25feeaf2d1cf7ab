/*
 * Shows a list of parallel devices as selectable cards, each marked master or slave, for a
 * RecyclerView. The selection state lives on the device objects themselves, so it survives
 * rebinding and is shared with whoever owns the list. Binding picks the icon, label, backgrounds
 * and text colours from the device type and its selected flag. A tap clears every device's flag,
 * selects the tapped one, redraws the whole list and then reports the serial and position to the
 * optional listener.
 */
package com.norratia.app.ui.parallel

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.ParallelDevice
import com.norratia.app.utils.isEmpty

class ParallelDeviceItemAdapter(val devices: List<ParallelDevice>, val mContext: Context) :
    RecyclerView.Adapter<ParallelDeviceItemAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(sn: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_parallel_device, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("luckylucky", "slave itemView onBindViewHolder 1")
        // Returns before indexing when the device list is empty.
        if (isEmpty(devices)) {//如果集合为空，则不执行
            return
        }
        val device = devices[position]
        // Only type "0" counts as master; every other value, including an empty string, is drawn
        // as slave.
        if (device.type == "0") {//0：Master
            holder.deviceFlag.setImageResource(
                if (device.isSelected) R.mipmap.ic_device_master_white
                else R.mipmap.ic_device_master
            )
            holder.deviceType.setText(R.string.master)
        } else {
            holder.deviceFlag.setImageResource(
                if (device.isSelected) R.mipmap.ic_device_slave_white
                else R.mipmap.ic_device_slave
            )
            holder.deviceType.setText(R.string.slave)
        }
        // Selected cards use white text at reduced alpha: #4DFFFFFF is white at 0x4D/255, about
        // 30%, and #80FFFFFF about 50%.
        if (device.isSelected) {
            holder.rlContent.setBackgroundResource(R.drawable.shape_ble_solid_8)
            holder.deviceAdr.setBackgroundResource(R.drawable.shape_adr_selected_rect_2)
            holder.deviceAdr.setTextColor(Color.parseColor("#4DFFFFFF"))
            holder.deviceType.setTextColor(Color.WHITE)
            holder.deviceSN.setTextColor(Color.parseColor("#80FFFFFF"))
        } else {
            holder.rlContent.setBackgroundResource(R.drawable.shape_white_solid_8)
            holder.deviceAdr.setBackgroundResource(R.drawable.shape_adr_rect_2)
            holder.deviceAdr.setTextColor(mContext.getColor(R.color.title_level_2))
            holder.deviceType.setTextColor(mContext.getColor(R.color.title_data_1))
            holder.deviceSN.setTextColor(mContext.getColor(R.color.title_data_2))
        }
        // Each bind replaces the row's listener, which captures this row's device and its
        // bind-time position.
        holder.itemView.setOnClickListener {
            Log.d("luckylucky", "slave itemView click 1")
            // Clearing every flag first keeps at most one device selected.
            devices.forEach {
                it.isSelected = false
            }
            device.isSelected = true
            // A full refresh is needed because the previously selected row, possibly elsewhere in
            // the list, must redraw unselected.
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(device.sn, position)
            Log.d("luckylucky", "slave itemView click 2")
        }
        // For example, an adr of 3 shows as "ADR.3".
        holder.deviceAdr.text = "ADR.${device.adr}"
        holder.deviceSN.text = device.sn
    }

    override fun getItemCount(): Int {
        return devices.size
    }


    /**
     * Looks up the row's views once, when the row is inflated, so binding can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlContent: RelativeLayout
        var deviceFlag: ImageView
        var deviceType: TextView
        var deviceAdr: TextView
        var deviceSN: TextView

        init {
            rlContent = itemView.findViewById(R.id.rl_content)
            deviceFlag = itemView.findViewById(R.id.iv_device_flag)
            deviceType = itemView.findViewById(R.id.tv_name)
            deviceAdr = itemView.findViewById(R.id.tv_adr)
            deviceSN = itemView.findViewById(R.id.tv_sn)
        }
    }

}
