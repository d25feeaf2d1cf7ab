/*
 * Lists regions by name and reports the tapped region through onItemClickListener. Rows are
 * inflated from item_name and filled from infoList by position. getItemCount reads infoList each
 * time, so replacing that list takes effect only after the adapter is refreshed.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.RegionInfo
import com.norratia.app.utils.isEmpty

class RegionListAdapter constructor(
    deviceList: List<RegionInfo>, var mContext: Context
) : RecyclerView.Adapter<RegionListAdapter.ViewHolder>() {

    var infoList: List<RegionInfo> = deviceList

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(device: RegionInfo)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView
        var llParent: ConstraintLayout

        init {
            tvName = itemView.findViewById(R.id.tv_name)
            llParent = itemView.findViewById(R.id.llParent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val inflate = inflater.inflate(R.layout.item_name, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding is skipped while isEmpty reports infoList empty, and the row stays as it was
        // inflated.
        if (isEmpty(infoList)) return

        val item = infoList[position]
        holder.tvName.text = item.name

        // The tap is caught on the llParent layout, not on itemView. The listener is checked when
        // the tap happens, so a listener set after binding still works, and a tap with no listener
        // set is ignored.
        holder.llParent.setOnClickListener { v: View? ->
            if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                item
            )
        }
    }



    override fun getItemCount(): Int = infoList.size

}
