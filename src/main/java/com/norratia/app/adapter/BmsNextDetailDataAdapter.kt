/*
 * Read-only version of the item list. It uses the same holder and the same divider rule, but sets
 * the title and value text itself, shows "--" for a missing value, and adds no click handling.
 */
package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.adapter.viewholder.BmsDetailDataViewHolder
import com.norratia.app.bean.BmsConfigTreeData

class BmsNextDetailDataAdapter(
    var context: Context?,
    var datas: List<BmsConfigTreeData.DataDTO.ItemsDTO>
) : RecyclerView.Adapter<BmsDetailDataViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BmsDetailDataViewHolder {
        return BmsDetailDataViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: BmsDetailDataViewHolder, position: Int) {
        if (datas.isNullOrEmpty() || datas.size < position) {
            return
        }
        if (itemCount > 1 && position < itemCount - 1) {
            holder.line.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.GONE
        }
        val item = datas.get(position)
        holder.tvTitle.text = item.itemName
        // A null or "" readVal shows "--", and " 12 " shows "12". A blank "  " is not empty to
        // TextUtils, so it trims to "" and shows nothing.
        holder.tvData.text =
            if (!TextUtils.isEmpty(item.readVal)) item.readVal?.trim() else "--"
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
