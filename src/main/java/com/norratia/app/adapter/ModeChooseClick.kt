/*
 * Click handler that, unless the item is disabled, passes structure entry 0, the holder's tv_mode
 * view and the stored group and child positions to onChooseDataConfirm.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.R

internal class ModeChooseClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?,
    private val groupPosition: Int,
    private val childPosition: Int) :(View)->Unit {
    override fun invoke(it: View) {
        // Structure is not checked here, so a null structure sends a null entry instead of
        // skipping the call.
        if (itemData?.isDisable != true) {
            (adapter.onItemClickListener)?.onChooseDataConfirm(itemData?.structure?.get(0), holder?.get<TextView>(R.id.tv_mode),groupPosition,childPosition)
        }
    }
}
