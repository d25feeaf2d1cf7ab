/*
 * Shows each BMS config group as a card with a translated title and a nested vertical list of that
 * group's items. Each bind flattens the group's nested item lists, keeps only entries with a
 * non-empty actCode, and hands them to a new BmsDetailDataAdapter. When that inner adapter reports
 * a click, this adapter starts BmsDetailDataActivity with the item's name, readVal and itemCode as
 * extras. The inner adapter decides which rows are clickable, so only rows it enables can open the
 * detail screen.
 */
package com.norratia.app.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.ui.v2.bms.BmsDetailDataActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

/**
 * datas is read again on every bind and count, so replacing or changing it takes effect only once
 * the caller notifies the adapter.
 */
class BmsCardDataAdapter(
    var context: Context?,
    var datas: MutableList<BmsConfigTreeData.DataDTO.ConfigDTO>
) : RecyclerView.Adapter<BmsCardDataAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(item: BmsConfigTreeData.DataDTO.ItemsDTO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_bms_card, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (datas.isNullOrEmpty() || datas.size < position) {
            return
        }
        val item = datas[position]
        if (!TextUtils.isEmpty(item.menuName)) {
            val language = EssSpHelp.getLanguage()
            // For a non-empty menuName the title is translated for the language stored
            // in the app's preferences.
            val convertLanguage2Country = Utils.convertLanguage2Country(item.menuName, language.language)
            holder.tabTitle.text = convertLanguage2Country
        } else {
            // Clearing the text keeps a recycled holder from still showing the title of the card
            // it was last bound to.
            holder.tabTitle.text = ""
        }
        // Flatten the grouped items, keeping only those with an action code
        val items = ArrayList<BmsConfigTreeData.DataDTO.ItemsDTO>()
        // items is a list of lists, and the result keeps their order. For example, [[a, b], [c]],
        // where only b has an empty actCode, becomes [a, c].
        item?.items?.forEach { itemsSub ->
            itemsSub.forEach { itemsD ->
                if (!TextUtils.isEmpty(itemsD.actCode)) {
                    items.add(itemsD)
                }
            }
        }
        // A new inner adapter is built on every bind, so a recycled card never keeps the rows or
        // listener of the group it showed before.
        val adapter = BmsDetailDataAdapter(
            context,
            items
        )
        adapter.onItemClickListener = object : BmsDetailDataAdapter.OnItemClickListener {
            override fun onItemClick(item: BmsConfigTreeData.DataDTO.ItemsDTO) {
                // The extras carry readVal as "content". BmsDetailDataAdapter only calls this
                // listener for rows whose readVal starts with "[", so the activity always gets
                // such a value.
                val intent = Intent(context, BmsDetailDataActivity::class.java)
                intent.putExtra("title", item.itemName)
                intent.putExtra("content", item.readVal)
                intent.putExtra("itemCode", item.itemCode)
                context?.startActivity(intent)
            }
        }
        // The layout manager and animator are replaced on every bind as well, and they use the
        // nested list's own context rather than the adapter's nullable one.
        holder.rvContent.layoutManager = LinearLayoutManager(holder.rvContent.context)
        holder.rvContent.itemAnimator = DefaultItemAnimator()
        holder.rvContent.adapter = adapter
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The two views are looked up once, when the holder is created, and reused for every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tabTitle: TextView
        var rvContent: RecyclerView

        init {
            tabTitle = itemView.findViewById(R.id.tv_card_title)
            rvContent = itemView.findViewById(R.id.rv_content)
        }
    }
}
