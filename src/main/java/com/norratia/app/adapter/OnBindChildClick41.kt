/*
 * Click handler for a switch row that sends an enabled item and its switch_data view to the
 * listener's data check callback. Without a listener, nothing happens.
 */
package com.norratia.app.adapter

import android.view.View
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

internal class OnBindChildClick41(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            adapter.onItemClickListener?.onDataCheck(itemData, holder?.get(R.id.switch_data))
        }
    }
}
