/*
 * Click handler that, unless the item is disabled, passes structure entry 2 and the holder's
 * tv_power_limit view to the listener's onInputDataConfirm.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.R

internal class PowerLimitClickAt2(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?): (View)->Unit {

    override fun invoke(it : View) {
        // A null structure or holder sends null rather than skipping the call.
        if (itemData?.isDisable != true) {
            (adapter.onItemClickListener)?.onInputDataConfirm(itemData?.structure?.get(2), holder?.get<TextView>(R.id.tv_power_limit))
        }
    }
}
