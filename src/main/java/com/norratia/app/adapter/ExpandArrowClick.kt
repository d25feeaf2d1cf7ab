/*
 * Click handler that flips the item's isExpand flag and then updates the row: when expanded the
 * arrow is at 0° and the detail layout is visible, and when collapsed the arrow is at 90° and the
 * layout is gone.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 箭头展开列表点击事件
 */
internal class ExpandArrowClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val holder: BaseViewHolder?
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {
        // isExpand must be non-null, and both view updates below read the flag after this toggle.
        itemData?.run { isExpand = !isExpand!! }
        holder?.get<ImageView>(R.id.iv_work_mode_arrow)?.rotation =
            if (itemData?.isExpand == true) 0f else 90f
        holder?.get<LinearLayout>(R.id.ll_work_detail)?.visibility =
            if (itemData?.isExpand == true) View.VISIBLE else View.GONE
    }
}
