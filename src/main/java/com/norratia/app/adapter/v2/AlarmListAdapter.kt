/*
 * Renders one row per alarm from the list given at construction and reports taps to
 * onItemClickListener. onBindViewHolder maps the alarm's device type and level codes to labels,
 * icons and backgrounds. It strips a leading dash from the serial number and formats the start
 * time in the user's saved time zone. The level branch resets its views for unknown codes, but the
 * device type text is only set for the four known codes.
 */
package com.norratia.app.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.AlarmInfo
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

/**
 * The passed list is stored by reference in init, and the adapter never replaces it afterwards.
 */
class AlarmListAdapter(alarmInfos: List<AlarmInfo>, private var mContext: Context) : RecyclerView.Adapter<AlarmListAdapter.ViewHolder>() {
    private var alarmInfoList: List<AlarmInfo> = ArrayList<AlarmInfo>()
    init
    {
        alarmInfoList = alarmInfos
    }
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(station: AlarmInfo, position: Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext)
            .inflate(R.layout.item_alarm, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(alarmInfoList)) {
            return
        }
        holder.let {
            val alarmInfo = alarmInfoList[position]
            // Codes are matched as strings; a type outside these four sets no text, so a recycled
            // row keeps its previous label.
            when (alarmInfo.devType) {
                "1" -> holder.tvDeviceType.setText(StringUtils.getString(R.string.battery));
                "2" -> holder.tvDeviceType.setText(StringUtils.getString(R.string.inverter));
                "evCharge" -> holder.tvDeviceType.setText(StringUtils.getString(R.string.ev_charger));
                "heat" -> holder.tvDeviceType.setText(StringUtils.getString(R.string.heat_pump));
            }
            // Levels "1" to "4" each pick a matching icon and background; any other value clears
            // both so old styling does not carry over.
            when(alarmInfo.level){
                "1" -> {
                    holder.ivLevel.setImageResource(R.mipmap.ic_hint_level1)
                    holder.rlLevel.setBackgroundResource(R.drawable.shape_level1_solid_4)
                }
                "2" -> {
                    holder.ivLevel.setImageResource(R.mipmap.ic_hint_level2)
                    holder.rlLevel.setBackgroundResource(R.drawable.shape_level2_solid_4)
                }
                "3" -> {
                    holder.ivLevel.setImageResource(R.mipmap.ic_hint_level3)
                    holder.rlLevel.setBackgroundResource(R.drawable.shape_level3_solid_4)
                }
                "4" -> {
                    holder.ivLevel.setImageResource(R.mipmap.ic_hint_level4)
                    holder.rlLevel.setBackgroundResource(R.drawable.shape_level4_solid_4)
                }
                else -> {
                    holder.ivLevel.setImageDrawable(null)
                    holder.rlLevel.background = null
                }
            }
            // Only the first dash is removed, so "-AB12" shows "AB12" while "AB-12" stays as it
            // is.
            if (alarmInfo.sn.startsWith("-")){
                holder.tvDeviceSn.setText(alarmInfo.sn.replaceFirst("-",""));
            }else{
                holder.tvDeviceSn.setText(alarmInfo.sn);
            }
            holder.tvStationName.setText(alarmInfo.stationName);
            holder.tvFaultType.setText(alarmInfo.levelName)
            // Pattern gives hour:minute then day/month/year, with a trailing space; a new
            // formatter is built on every bind.
            val format = SimpleDateFormat("HH:mm dd/MM/yyyy ")
            // Uses the time zone stored in the user's settings rather than the device default, so
            // times match the user's chosen zone.
            format.timeZone = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())
            // Date(long) reads startTimestamp as milliseconds since the epoch.
            val date = Date(alarmInfo.startTimestamp)
            val time_str = format.format(date)
            holder.tvStatTime.text = time_str
            // Passes the alarm and its bind-time position to the listener when the row is clicked.
            holder.itemView.clickWithLimit{
                onItemClickListener?.onItemClick(alarmInfo, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return alarmInfoList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDeviceType:TextView = itemView.findViewById(R.id.tv_device_type)
        var tvDeviceSn:TextView = itemView.findViewById(R.id.tv_device_sn)
        var tvStationName:TextView = itemView.findViewById(R.id.tv_station_name)
        var tvFaultType:TextView = itemView.findViewById(R.id.tv_fault_type)
        var ivLevel: ImageView = itemView.findViewById(R.id.iv_level)
        var rlLevel: RelativeLayout = itemView.findViewById(R.id.rl_level)
        var tvStatTime:TextView = itemView.findViewById(R.id.tv_start_time)

    }
}
