/*
 * Click handler that opens data choosing for an enabled item. It passes the row's tv_data view and
 * the group and child positions so the listener knows which row was clicked.
 */
package com.norratia.app.adapter

import android.view.View
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnBindChildClick33(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?,
    private val groupPosition: Int,
    private val childPosition: Int,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            adapter.onItemClickListener?.onChooseDataConfirm(itemData, holder?.get(R.id.tv_data), groupPosition, childPosition)
        }
    }
}
