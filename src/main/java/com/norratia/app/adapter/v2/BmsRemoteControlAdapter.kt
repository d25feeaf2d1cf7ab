/*
 * Lists remote control menu entries, one MineTile per NavDTO. Each title comes from the entry's
 * menu name together with the language value read from EssSpHelp. A tap hands the NavDTO itself to
 * onItemClickListener.
 */
package com.norratia.app.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData.NavDTO
import com.norratia.app.ui.widgets.MineTile
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.isEmpty

import java.util.ArrayList

/**
 * navList is public and mutable, but reassigning it does not refresh the list unless the adapter
 * is notified.
 */
class BmsRemoteControlAdapter(navData: List<NavDTO>, private var mContext: Context) : RecyclerView.Adapter<BmsRemoteControlAdapter.ViewHolder>() {
    var navList: List<NavDTO> = ArrayList()
    init
    {
        navList = navData
    }
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(nav: NavDTO)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext)
            .inflate(R.layout.item_remote_menus, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(navList)) {
            return
        }
        holder.let {
            val dto = navList[position]
            // Converts the title on every bind, so a language change shows up once rows are bound
            // again.
            holder.mineTile.setTitle(Utils.convertLanguage2Country(dto.menuName, EssSpHelp.getLanguage().getLanguage()))
            // Only the entry is reported, not its position, so listeners must identify the menu
            // from the NavDTO.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(dto)
            }
        }
    }
    override fun getItemCount(): Int {
        return navList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mineTile: MineTile = itemView.findViewById(R.id.menu_tile)
    }
}
