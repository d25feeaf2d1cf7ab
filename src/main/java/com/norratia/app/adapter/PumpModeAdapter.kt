/*
 * Shows pump modes as rows with a name and an icon, and passes row taps to onItemClickListener.
 * RecyclerView inflates item_pump_mode in onCreateViewHolder, and onBindViewHolder fills each row
 * from pumpModes by position. getItemCount reads pumpModes each time, so a list newly assigned to
 * pumpModes appears only after the adapter is told to refresh.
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
import com.norratia.app.ui.v3.pump.PumpMode
import com.norratia.app.utils.isEmpty

class PumpModeAdapter constructor(
    modes: List<PumpMode>, var mContext: Context
) : RecyclerView.Adapter<PumpModeAdapter.ViewHolder>() {

    var pumpModes: List<PumpMode> = modes

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(mode: PumpMode)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvMode: TextView = itemView.findViewById(R.id.tv_mode)
        var ivMode: ImageView = itemView.findViewById(R.id.iv_mode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val inflate = inflater.inflate(R.layout.item_pump_mode, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * Both the icon and the enabled state are set in either branch on every bind, so a recycled
     * row never keeps the look of the mode it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(pumpModes)) return
        val pumpMode = pumpModes[position]

        holder.tvMode.text = pumpMode.modeName
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(pumpMode)
        }

        if(pumpMode.isSelected){
            holder.ivMode.setImageResource(pumpMode.selectIconResId)
        }else{
            holder.ivMode.setImageResource(pumpMode.iconResId)
        }


        // A mode that is not enabled is drawn at half opacity and its row is disabled, so the row
        // stops answering taps.
        if(pumpMode.isEnable()){
            holder.itemView.alpha = 1f
            holder.itemView.isEnabled = true
        }else{
            holder.itemView.alpha = 0.5f
            holder.itemView.isEnabled = false
        }

    }

    override fun getItemCount(): Int = pumpModes.size
}
