/*
 * Applies an entered string as the item's readVal, and for the R150 item it also copies the string
 * into the activity's bmsSocWarnValue.
 */
package com.norratia.app.ui.v3.sr

import com.norratia.app.bean.InvertsConfigTreeData

internal class InputDataAction(private val data: InvertsConfigTreeData.DataDTO.ItemsDTO, private val inputStr: String, private val activity: SRControlMenuActivity) : () -> Unit {
    override fun invoke() {
        data.readVal = inputStr
        if ("R150" == data.actCode){
            activity.bmsSocWarnValue = inputStr
        }
    }
}
