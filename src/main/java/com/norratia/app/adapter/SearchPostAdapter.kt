/*
 * Supplies postal-code search results to an AdapterView such as a ListView, one text row per
 * entry. getView inflates item_search_post only when no recycled view is passed in, and stores the
 * row's TextView in a ViewHolder kept as the view's tag. On reuse it takes the holder back from
 * the tag and sets the text.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.norratia.app.R
import com.norratia.app.bean.PostalCodes

class SearchPostAdapter (
    val searchResults: List<PostalCodes>,
    val mContext: Context
) : BaseAdapter() {
    var onItemClickListener: OnItemClickListener? = null

    override fun getCount(): Int {
        return searchResults.size
    }

    override fun getItem(position: Int): PostalCodes {
        return searchResults.get(position)
    }

    /**
     * Int.hashCode() returns the number itself, so each id equals its position: position 3 gives
     * 3L.
     */
    override fun getItemId(position: Int): Long {
        return position.hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            val itemView: View = inflater.inflate(R.layout.item_search_post, parent, false)
            val holder = ViewHolder()
            holder.postName = itemView.findViewById<View>(R.id.post_name) as TextView
            // The row text joins the three admin names and the postal code with commas, for
            // example "A,B,C,12345".
            holder.postName?.text = item.adminName1+","+item.adminName2+","+item.adminName3+","+ item.postalCode
            itemView.setTag(holder)
            return itemView
        } else {
            (convertView.getTag() as ViewHolder).postName?.text = item.adminName1+","+item.adminName2+","+item.adminName3+","+ item.postalCode
            return convertView
        }
    }

    interface OnItemClickListener {
        fun onItemClick(tab: PostalCodes?)
    }

    class ViewHolder() {
        var postName: TextView? = null
        var tabArea: RelativeLayout? = null
    }
}
