/*
 * Shows remote-control menu entries as MineTile rows with localised titles, and passes the tapped
 * entry to onItemClickListener. Each bind reads the current language from EssSpHelp and passes its
 * language value, together with the entry's menuName, to Utils.convertLanguage2Country. A language
 * change therefore shows on rows bound after it.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.enums.Languages
import com.norratia.app.ui.widgets.MineTile
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.isEmpty

class RemoteControlAdapter(
    navData: List<InvertsConfigTreeData.NavDTO>, private var mContext: Context
) : RecyclerView.Adapter<RemoteControlAdapter.ViewHolder>() {
    var navList: List<InvertsConfigTreeData.NavDTO> = navData

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Declared as a fun interface, so callers can assign a Kotlin lambda directly, for example
     * adapter.onItemClickListener = OnItemClickListener { nav -> ... }.
     */
    fun interface OnItemClickListener {
        fun onItemClick(nav: InvertsConfigTreeData.NavDTO)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mineTile: MineTile

        init {
            mineTile = itemView.findViewById(R.id.menu_tile)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val inflate = inflater.inflate(R.layout.item_remote_menus, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmpty(navList)) return

        val nav = navList[position]
        val language: Languages = EssSpHelp.getLanguage()
        holder.mineTile.setTitle(
            Utils.convertLanguage2Country(
                nav.menuName,
                language.language
            )
        )
        // Because of the safe call, a tap does nothing when no listener is set.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(nav)
        }
    }

    override fun getItemCount(): Int = navList.size
}
