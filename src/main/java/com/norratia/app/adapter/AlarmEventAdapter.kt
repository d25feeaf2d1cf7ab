/*
 * Binds AlarmEvent items to rows built from item_bms_alarm_event, styling each row by its
 * eventLevel code and sending taps to one listener. Each ViewHolder records the layout's starting
 * background, icon, level text and colours when it is created. Rows with an unknown level are
 * reset to those values, so a recycled row does not keep the previous event's styling. The row
 * name shows eventName, or des when eventName is empty.
 */
package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.utils.isEmpty

class AlarmEventAdapter(val alarmEvents: List<AlarmEvent>, val mContext: Context) : RecyclerView.Adapter<AlarmEventAdapter.ViewHolder>() {

    /**
     * The callback receives no position or event, so every row reports its tap the same way.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * While null, taps do nothing. The click lambda reads this field when a tap happens, so
     * setting it after binding still takes effect.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.item_bms_alarm_event, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Returns before touching the holder when the list is empty.
        if (isEmpty(alarmEvents)) {
            return
        }

        val alarmEvent = alarmEvents[position]
        // Binding sets a new click listener each time, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick()
        }
        // Level codes map in reverse: "1" shows the high alarm with alarm_level_3, and "3" shows
        // the low alarm with alarm_level_1. "4" is maintenance. Any other value restores the
        // layout's default background, icon, label and colours.
        when (alarmEvent.eventLevel) {
            "1" -> {
                holder.areaAlarm.setBackgroundResource(R.drawable.shape_high_alarm_solid_12)
                holder.tvAlarmLevel.text = StringUtils.getString(R.string.alarm_level_3)
                holder.tvAlarmLevel.setTextColor(mContext.getColor(R.color.alarm_title_level3_color))
                holder.ivAlarmType.setImageResource(R.mipmap.ic_alarm_high)
                holder.tvAlarmName.setTextColor(mContext.getColor(R.color.level3_color))
            }
            "2" -> {
                holder.areaAlarm.setBackgroundResource(R.drawable.shape_middle_alarm_solid_12)
                holder.tvAlarmLevel.text = StringUtils.getString(R.string.alarm_level_2)
                holder.tvAlarmLevel.setTextColor(mContext.getColor(R.color.alarm_title_level2_color))
                holder.ivAlarmType.setImageResource(R.mipmap.ic_alarm_middle)
                holder.tvAlarmName.setTextColor(mContext.getColor(R.color.level2_color))
            }
            "3" -> {
                holder.areaAlarm.setBackgroundResource(R.drawable.shape_low_alarm_solid_12)
                holder.tvAlarmLevel.text = StringUtils.getString(R.string.alarm_level_1)
                holder.tvAlarmLevel.setTextColor(mContext.getColor(R.color.alarm_title_level1_color))
                holder.ivAlarmType.setImageResource(R.mipmap.ic_alarm_low)
                holder.tvAlarmName.setTextColor(mContext.getColor(R.color.level1_color))
            }
            "4" -> {
                holder.areaAlarm.setBackgroundResource(R.drawable.shape_matain_alarm_solid_12)
                holder.tvAlarmLevel.text = StringUtils.getString(R.string.alarm_level_4)
                holder.tvAlarmLevel.setTextColor(mContext.getColor(R.color.alarm_title_level_matain_color))
                holder.ivAlarmType.setImageResource(R.mipmap.ic_alarm_maintenance)
                holder.tvAlarmName.setTextColor(mContext.getColor(R.color.blue_dark))
            }
            else -> {
                holder.areaAlarm.background = holder.defaultAreaBackground
                holder.tvAlarmLevel.text = holder.defaultLevelText
                holder.tvAlarmLevel.setTextColor(holder.defaultLevelColors)
                holder.ivAlarmType.setImageDrawable(holder.defaultTypeDrawable)
                holder.tvAlarmName.setTextColor(holder.defaultNameColors)
            }
        }
        // TextUtils.isEmpty is true for null or "". For example, with eventName "" and des "Over
        // voltage", the row shows "Over voltage".
        holder.tvAlarmName.text = if (TextUtils.isEmpty(alarmEvent.eventName)) alarmEvent.des else alarmEvent.eventName
    }

    override fun getItemCount(): Int {
        return alarmEvents.size
    }

    /**
     * Looks up the row's views once per holder, so binding never searches the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var areaAlarm: RelativeLayout = itemView.findViewById(R.id.area_alarm)
        var ivAlarmType: ImageView = itemView.findViewById(R.id.iv_alarm_type)
        var tvAlarmLevel: TextView = itemView.findViewById(R.id.tv_alarm_level)
        var tvAlarmName: TextView = itemView.findViewById(R.id.tv_alarm_name)
        /**
         * These values are read at construction, before any bind changes the views, so they keep
         * the layout's own styling for the else branch.
         */
        val defaultAreaBackground = areaAlarm.background
        val defaultTypeDrawable = ivAlarmType.drawable
        val defaultLevelText: CharSequence = tvAlarmLevel.text
        /**
         * textColors is a ColorStateList, so resetting it also restores any colours that depend on
         * view state.
         */
        val defaultLevelColors = tvAlarmLevel.textColors
        val defaultNameColors = tvAlarmName.textColors

    }

}
