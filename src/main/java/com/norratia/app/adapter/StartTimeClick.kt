/*
 * Click handler that hands an enabled item and its row's start_time view to the listener's
 * start-time chooser. Null items are forwarded as null.
 */
package com.norratia.app.adapter

import android.view.View
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

internal class StartTimeClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            adapter.onItemClickListener?.onChooseStartTimeConfirm(itemData, holder?.get(R.id.start_time))
        }
    }
}
