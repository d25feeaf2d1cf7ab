/*
 * Shows one row per manual tab. The selected tab shows its hint view on the card background
 * colour; the others hide the hint and use the unselected colour. A tap hands the tab to the
 * listener. The adapter never changes isSelected itself, so the caller must update the flags and
 * notify before the highlight moves.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.UserManualBean
import com.norratia.app.utils.isEmpty

class ManualTabAdapter(val manualTabs: MutableList<UserManualBean>, val mContext: Context) :
    RecyclerView.Adapter<ManualTabAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_manual_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(manualTabs)) return
        val tab = manualTabs[position]
        holder.tabTitle.text = tab.tabName
        // Both branches set visibility and colour, so a recycled row never keeps the other tab's
        // state.
        if (tab.isSelected) {
            holder.hintView.visibility = View.VISIBLE
            holder.tabArea.setBackgroundColor(mContext.getColor(R.color.container_card))
        } else {
            holder.hintView.visibility = View.GONE
            holder.tabArea.setBackgroundColor(mContext.getColor(R.color.tab_unselect_color))
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(tab)
        }
    }

    override fun getItemCount(): Int {
        return manualTabs.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tabArea: RelativeLayout
        var tabTitle: TextView
        var hintView: View

        /**
         * The views are looked up once per holder here, not on every bind.
         */
        init {
            tabArea = itemView.findViewById<RelativeLayout>(R.id.tab_area)
            tabTitle = itemView.findViewById<TextView>(R.id.tab_title)
            hintView = itemView.findViewById<View>(R.id.hint_view)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(tab: UserManualBean)
    }
}
