/*
 * Shows each string in datas as one row inflated from item_check_info, writing the string into its
 * tv_info TextView. The list is fixed at construction and the rows have no click handling.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R

class AutoCheckInfoAdapter(val mContext: Context?, val datas: List<String>) :
    RecyclerView.Adapter<AutoCheckInfoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_check_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (datas.isNotEmpty() && datas.size >= position) {
            val data = datas[position]
            // Rebinding overwrites the text, so recycled rows never keep an older string.
            holder.tvInfo.text = data
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvInfo: TextView = itemView.findViewById(R.id.tv_info)
    }
}
