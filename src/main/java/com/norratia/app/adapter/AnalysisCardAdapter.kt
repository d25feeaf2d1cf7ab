/*
 * Shows only the AnalysisCard entries whose hasPcs is the string "1", binding each to an
 * AnalysisCardViewHolder. Taps on the container of a card with a negative value go to one listener
 * that takes no arguments.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.viewholder.AnalysisCardViewHolder
import com.norratia.app.bean.ui.AnalysisCard
import com.norratia.app.utils.clickWithLimit

class AnalysisCardAdapter(val context: Context?, private val  originData: List<AnalysisCard>) :
    RecyclerView.Adapter<AnalysisCardViewHolder>() {
    var mContext: Context? = context
    /**
     * Filtered snapshot taken at construction, so changes to the backing list appear only after
     * notifyAllData filters it again. Example: cards with hasPcs "1", "0", "1" give two rows.
     */
    var datas: List<AnalysisCard> = originData.filter { it.hasPcs == "1" }

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalysisCardViewHolder {
        return AnalysisCardViewHolder(mContext, parent)
    }

    override fun onBindViewHolder(holder: AnalysisCardViewHolder, position: Int) {
        if (datas.isNotEmpty() && datas.size >= position) {
            val analysisCard = datas[position]
            // Holders are recycled, so the non-negative branch clears both click handlers; without
            // that, a row once bound to a negative card would keep firing the listener.
            if (analysisCard.value < 0) {
                holder.cardContainer.clickWithLimit {
                    onItemClickListener?.onItemClick()
                }
            } else {
                holder.itemView.setOnClickListener { }
                holder.cardContainer.setOnClickListener(null)
            }
            holder.setup(datas[position])
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun notifyAllData() {
        datas = originData.filter { it.hasPcs == "1" }
        notifyDataSetChanged()
    }
}
