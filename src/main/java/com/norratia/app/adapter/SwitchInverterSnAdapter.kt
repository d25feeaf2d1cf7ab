/*
 * Shows a selectable list of device serial numbers, one row per DeviceProfile from infoList. Each
 * row is styled by whether its index equals currentPosition and by the device's parallel role. A
 * tap is only reported to onItemClickListener. Moving the highlight needs the caller to update
 * currentPosition and then refresh the adapter.
 */
package com.norratia.app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.DeviceProfile
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.safeToInt

/**
 * Rows hold index positions only, so currentPosition must line up with infoList; a value outside
 * its indices highlights no row.
 */
class SwitchInverterSnAdapter(
    var infoList: List<DeviceProfile>,
    var currentPosition: Int,
    var mContext: Context) : RecyclerView.Adapter<SwitchInverterSnAdapter.ViewHolder>() {
     var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(device: DeviceProfile, postion: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate= LayoutInflater.from(mContext).inflate(R.layout.item_sn, parent, false)
        return ViewHolder(inflate)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SwitchInverterSnAdapter.ViewHolder, position: Int) {
        // Guards against binding when the list is empty; getItemCount then returns zero anyway.
        if (isEmpty(infoList)){return}
        val info = infoList[position]
        holder.tvName.text = info.sn
        // The listener captures the position given at bind time, not a live adapter position.
        holder.llParent.setOnClickListener {
            onItemClickListener?.onItemClick(info, position)
        }
        // Both branches set the background, icon and colour, so a recycled row never keeps another
        // row's selected look.
        if (currentPosition == position) {
            holder.llParent.setBackgroundResource(R.drawable.shape_station_selected_solid_4)
            holder.ivSelect.setImageResource(R.mipmap.ic_home_station_selected)
            holder.tvName.setTextColor(mContext.getColor(R.color.blue_dark))
        } else {
            holder.llParent.setBackgroundResource(R.drawable.shape_station_unselect_solid_4)
            holder.ivSelect.setImageResource(R.mipmap.ic_home_station_unselect)
            holder.tvName.setTextColor(mContext.getColor(R.color.title_data_1))
        }
        // Only "master" shows the slave count row; "slave" and any other value get the same plain
        // inverter icon with that row hidden.
        if (info.parallel == "master") {
            holder.llSlave.visibility = View.VISIBLE
            holder.ivDevice.setImageResource(R.mipmap.ic_device_master)
            // Builds the slave label, a colon, then the count, so slaveCount 3 shows the label
            // followed by ":3".
            holder.tvSlaveCount.text = StringUtils.getString(R.string.slave) + ":" + info.slaveCount.safeToInt()
        }else if (info.parallel == "slave"){
            holder.llSlave.visibility = View.GONE
            holder.ivDevice.setImageResource(R.mipmap.ic_device_inv)
        }else {
            holder.llSlave.visibility = View.GONE
            holder.ivDevice.setImageResource(R.mipmap.ic_device_inv)
        }
    }

    override fun getItemCount(): Int {
        return infoList.size
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does no further view
     * searches.
     */
    class ViewHolder(view: View) :RecyclerView.ViewHolder(view){
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvSlaveCount: TextView = view.findViewById(R.id.tv_count)
        var ivDevice : ImageView = view.findViewById(R.id.iv_inv)
        var ivSelect: ImageView = view.findViewById(R.id.iv_select)
        var llParent: RelativeLayout = view.findViewById(R.id.llParent)
        var llSlave: LinearLayout = view.findViewById(R.id.ll_slave)
    }
}
