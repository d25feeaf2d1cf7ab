/*
 * Click handler that gives the item and the row's tv_data TextView to the adapter listener's
 * data-input callback unless the item reports itself disabled.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

/**
 * 输入数据事件
 */
internal class InputDataClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?
) :
    ((View) -> Unit) {
    override fun invoke(p1: View) {

        // A null item passes this check, so the callback can receive a null item.
        if (itemData?.isDisable() != true) {
            adapter.onItemClickListener?.onInputDataConfirm(itemData, holder?.get<TextView>(R.id.tv_data))
        }
    }
}
