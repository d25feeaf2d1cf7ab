/*
 * Click handler that toggles the item's isExpand flag and shows or hides the row's ll_work_detail
 * layout to match.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.LinearLayout
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 展开详情点击事件
 */
internal class ExpandDetailClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val holder: BaseViewHolder?
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        itemData?.run { isExpand = !isExpand!! }
        // A null item reads as collapsed, so the layout is hidden.
        holder?.get<LinearLayout>(R.id.ll_work_detail)?.visibility = if (itemData?.isExpand == true) View.VISIBLE else View.GONE
    }
}
