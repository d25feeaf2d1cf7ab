/*
 * Click handler that, unless the item is disabled, passes the whole item to the listener's
 * onCommitChargeDischargePolicy; it changes no data itself.
 */
package com.norratia.app.adapter

import android.view.View
import com.norratia.app.bean.InvertsConfigTreeData

internal class CommitPolicyClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter) :(View)->Unit {

    override fun invoke(it: View) {
        if (itemData?.isDisable != true) {
            (adapter.onItemClickListener)?.onCommitChargeDischargePolicy(itemData)
        }
    }
}
