/*
 * Shows documents grouped by device model. Each inner list is a group with a header and no footer,
 * and each document in it is a child row. A header shows the model of the group's first document.
 * A child shows the document's description and an icon loaded with Glide, and a tap passes that
 * document to the listener. Group and child counts are read straight from the nested list, so
 * changes to it need a notify call.
 */
package com.norratia.app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.DocumentBean
import com.norratia.app.utils.clickWithLimit

class ManualDocsAdapter(private val docs: MutableList<MutableList<DocumentBean>>, val context: Context) : GroupedRecyclerViewAdapter(context) {
    var onItemClickListener: OnItemClickListener? = null
    override fun getGroupCount(): Int {
        return docs.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return docs[groupPosition].size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.header_view_manual
    }

    override fun getFooterLayout(viewType: Int): Int {
        return GroupedRecyclerViewAdapter.TYPE_EMPTY
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_manual_doc
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        // Any exception while binding the header is swallowed, and the header stays as it was.
        try {
            // An empty group has no first document, so the header text is cleared instead of
            // keeping whatever text it had before.
            val doc = docs[groupPosition].firstOrNull()
            val tvModel = holder?.get<TextView>(R.id.tv_dev_model)
            tvModel?.run {
                text = doc?.devModel
            }
        } catch (e: Exception) {
        }

    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        // Both indices come from getGroupCount and getChildrenCount, so they fit the nested list
        // as long as it has not changed since the last notify.
        val doc = docs[groupPosition][childPosition]
        val name = holder?.get<TextView>(R.id.tv_name)
        name?.run {
            text = doc.docDesc
        }
        val img = holder?.get<ImageView>(R.id.iv_manual)
        img?.run {
            // Glide is tied to the adapter's context. Loading into a recycled ImageView replaces
            // the request made for its earlier item.
            Glide.with(this@ManualDocsAdapter.context).load(doc.icon).into(this)
        }
        holder?.itemView?.run {
            clickWithLimit {
                onItemClickListener?.onItemClick(doc)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(doc: DocumentBean)
    }
}
