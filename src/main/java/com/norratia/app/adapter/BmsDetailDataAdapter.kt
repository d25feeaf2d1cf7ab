/*
 * Binds a flat list of BMS items into BmsDetailDataViewHolder rows, with a divider between rows. A
 * row is clickable only when its readVal starts with "[", and its click goes to
 * onItemClickListener. BmsCardDataAdapter supplies both the list and the listener.
 */
package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.adapter.viewholder.BmsDetailDataViewHolder
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.utils.clickWithLimit

class BmsDetailDataAdapter(
    var context: Context?,
    var datas: List<BmsConfigTreeData.DataDTO.ItemsDTO>
) : RecyclerView.Adapter<BmsDetailDataViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: BmsConfigTreeData.DataDTO.ItemsDTO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BmsDetailDataViewHolder {
        return BmsDetailDataViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: BmsDetailDataViewHolder, position: Int) {
        if (datas.isNullOrEmpty() || datas.size < position) {
            return
        }
        val item = datas[position]
        holder.setup(item)
        // The divider shows under every row except the last. With 3 items, rows 0 and 1 show it
        // and row 2 hides it. A single item never shows it.
        if (itemCount > 1 && position < itemCount - 1) {
            holder.line.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.GONE
        }
        // The old listener is removed first, so a recycled holder that last showed a list value
        // does not stay clickable for a plain value.
        holder.itemView.setOnClickListener(null)
        if (!TextUtils.isEmpty(item.readVal)) {
            val readVal = item.readVal
            // Only list values ("[...]") open a detail view
            if (readVal?.startsWith("[") == true) {
                holder.itemView.clickWithLimit {
                    onItemClickListener?.onItemClick(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
