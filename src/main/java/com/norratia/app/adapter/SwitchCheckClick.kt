/*
 * Click handler that, unless the item is disabled, passes the item and the holder's switch_data
 * Switch to the listener's onDataCheck.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.Switch
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.R

internal class SwitchCheckClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?) :(View)->Unit {

    override fun invoke(it: View) {
        // The Switch lookup uses the holder given at construction, so a null holder sends a null
        // Switch.
        if (itemData?.isDisable != true) {
            (adapter.onItemClickListener)?.onDataCheck(itemData, holder?.get<Switch>(R.id.switch_data))
        }
    }
}
