/*
 * Lists BMS config tree items, showing each item's name in the current language and its read
 * value. A read value that starts with "[" is treated as an array: its value text is hidden and
 * the row becomes clickable, passing the item to onItemClickListener. Each row also gets a divider
 * line, except the last one.
 */
package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.adapter.viewholder.BaseViewHolder
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit

class ChargerReadDataAdapter(context: Context?, datas: List<BmsConfigTreeData.DataDTO.ItemsDTO>) : RecyclerView.Adapter<ChargerReadDataAdapter.ChargerDetailDataViewHolder>() {
    var context: Context? = null
    var datas: List<BmsConfigTreeData.DataDTO.ItemsDTO>

    var onItemClickListener: OnItemClickListener? = null

    init {
        this.context = context
        this.datas = datas
    }

    interface OnItemClickListener {
        fun onItemClick(item: BmsConfigTreeData.DataDTO.ItemsDTO)  // 通用点击
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargerDetailDataViewHolder {
        return ChargerDetailDataViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: ChargerDetailDataViewHolder, position: Int) {
        // Returns without binding when the list is empty.
        if (datas.isEmpty() || datas.size < position) return
        val dto = datas[position]
        holder.setup(dto)
        // Shows the divider on every row except the last. With 3 items, positions 0 and 1 show the
        // line and position 2 hides it. With a single item, no line is shown.
        if (itemCount > 1 && position < itemCount - 1) {
            holder.line.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.GONE
        }
        // Array-valued readings open a detail view on click
        holder.itemView.setOnClickListener(null)
        // Holders are recycled, so the handler and clickability are cleared first. Without this, a
        // row that once held an array value would keep its old click handler after being rebound
        // to a plain value.
        holder.itemView.isClickable = false
        // A click handler is attached under the same test that setup uses to hide tvData: readVal
        // is non-empty and starts with "[".
        if (!TextUtils.isEmpty(dto.readVal)) {
            if (dto.readVal.startsWith("[")) {
                holder.itemView.clickWithLimit {
                    onItemClickListener?.onItemClick(dto)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    /**
     * Inflates item_charger_detail_data through BaseViewHolder and looks up the title, data and
     * divider views once in init.
     */
    class ChargerDetailDataViewHolder(context: Context?, root: ViewGroup) : BaseViewHolder<BmsConfigTreeData.DataDTO.ItemsDTO>(context, R.layout.item_charger_detail_data, root) {
        val tvTitle: TextView
        val tvData: TextView
        val line: View

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvData = itemView.findViewById(R.id.tv_data)
            line = itemView.findViewById(R.id.line_divide)
        }

        override fun setup(data: BmsConfigTreeData.DataDTO.ItemsDTO) {
            super.setup(data)
            // The language stored by EssSpHelp is read on every bind, so a language change shows
            // up on the next bind.
            val language1 = EssSpHelp.getLanguage()
            val name: String = Utils.convertLanguage2Country(data.itemName, language1.language)
            tvTitle.text = name.trim()
            if (!TextUtils.isEmpty(data.readVal)) {
                if (data.readVal.startsWith("[")) {
                    tvData.visibility = View.GONE
                    // Returns early, so the array text is never placed into tvData.
                    return
                }
            }
            tvData.visibility = View.VISIBLE
            // A null or empty readVal shows "--" instead of blank text.
            tvData.text = (if (!TextUtils.isEmpty(data.readVal)) data.readVal.trim() else "--")
        }
    }
}
