/*
 * Joins the SOC values with commas into readVal, so ["20","80"] becomes "20,80"; the item must be
 * non-null.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class OnInputDataConfirmSocArrayAction(
    private val data: InvertsConfigTreeData.DataDTO.ItemsDTO?,
    private val socArray: List<String>
) : () -> Unit {
    override fun invoke() {
        data!!.readVal = socArray.joinToString(",")
    }
}
