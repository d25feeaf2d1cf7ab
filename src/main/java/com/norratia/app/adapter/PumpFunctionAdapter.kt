/*
 * Lists pump functions using two row layouts. An entry whose name equals PumpFunction.power's name
 * gets the power layout, which shows only an on or off image. Every other entry shows an icon, a
 * name and a switch image. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder works out the type again to cast the holder. Disabled
 * functions are drawn at half opacity and ignore taps, while enabled ones pass their PumpFunction
 * to onItemClickListener.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.ui.v3.pump.PumpFunction
import com.norratia.app.utils.isEmpty

class PumpFunctionAdapter(
    var pumpFunctions: List<PumpFunction>,
    var mContext: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_pump_function, parent, false)
            return ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_pump_power, parent, false)
            return PowerViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is by name string, so any entry sharing the power entry's name gets type 1 and
        // the PowerViewHolder layout.
        return if (pumpFunctions.get(position).name == PumpFunction.power.name) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 绑定数据至ViewHolder
        if (isEmpty(pumpFunctions)) return
        val function = pumpFunctions[position]
        // This calls getItemViewType again instead of checking the holder's class. The two must
        // agree, or the cast below throws a ClassCastException.
        if (getItemViewType(position) == 0) {
            holder as ViewHolder
            holder.tvFunction.text = function.getFunctionName()
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(function)
            }
            holder.ivFunction.setImageResource(function.getIconResId())
            if (function.isSelected) {
                holder.ivSwitch.setImageResource(R.mipmap.ic_pump_switch_open)
            } else {
                holder.ivSwitch.setImageResource(R.mipmap.ic_pump_switch_close)
            }

        } else {
            holder as PowerViewHolder
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(function)
            }
            if (function.isSelected) {
                holder.ivSwitch.setImageResource(R.mipmap.ic_pump_on)
            } else {
                holder.ivSwitch.setImageResource(R.mipmap.ic_pump_off)
            }
        }
        // This applies to both row kinds. A disabled View does not fire its OnClickListener, so a
        // tap on a disabled function never reaches the listener.
        if (function.isEnable) {
            holder.itemView.alpha = 1.0f
            holder.itemView.isEnabled = true
        } else {
            // Setting alpha and enabled state on both branches resets a recycled row that last
            // showed the other state.
            holder.itemView.alpha = 0.5f
            holder.itemView.isEnabled = false
        }
    }

    override fun getItemCount(): Int {
        return pumpFunctions.size
    }

    open interface OnItemClickListener {
        fun onItemClick(mode: PumpFunction)
    }

    var onItemClickListener: OnItemClickListener? = null


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // ViewHolder类，用于持有item布局中的视图组件
        var ivFunction: ImageView = itemView.findViewById(R.id.iv_function)
        var tvFunction: TextView = itemView.findViewById(R.id.tv_function)
        var ivSwitch: ImageView = itemView.findViewById(R.id.iv_switch)
    }
    /**
     * The power row has no name or icon view, so only the switch image is bound for it.
     */
    class PowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivSwitch: ImageView = itemView.findViewById(R.id.iv_switch)
    }
}
