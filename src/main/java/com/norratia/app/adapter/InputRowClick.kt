/*
 * Click handler for an input row that routes by item code. Postcode rows open a postcode search,
 * three codes do nothing, and every other row opens data input, each with the row's tv_data view.
 */
package com.norratia.app.adapter

import android.view.View
import android.widget.TextView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData

internal class InputRowClick(
    private val itemData: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val adapter: InvertConfigGroupAdapter,
    private val holder: BaseViewHolder?,
) : (View) -> Unit {

    override fun invoke(it: View): Unit {
        if (itemData == null || !itemData.isDisable) {
            // Codes are compared literal-first, so a null item matches no code and falls through
            // to the data input branch.
            if ("postcode" == itemData?.itemCode) {
                adapter.onItemClickListener?.onSearchPostCode(itemData, holder?.get<TextView>(R.id.tv_data))
            } else if ("operational_state" == itemData?.itemCode || "country" == itemData?.itemCode || "montel_country" == itemData?.itemCode) {
                // No click action for these items
            } else {
                adapter.onItemClickListener?.onInputDataConfirm(itemData, holder?.get(R.id.tv_data))
            }
        }
    }
}
