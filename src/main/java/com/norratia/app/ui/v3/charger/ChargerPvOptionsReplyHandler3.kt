/*
 * Applies the selected option as a success whatever the reply, since invoke ignores its argument.
 * It shows a success tip, stores the option's value on the item and in the fragment's config, and
 * records status "1" through pushDeviceOperate.
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerPvOptionsReplyHandler3(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int,
    private val fragment: ChargerConfigMenuFragment) : Function1<String, Unit> {
    override fun invoke(it: String) {
        TipDialog.show(
            StringUtils.getString(R.string.set_successfully),
            WaitDialog.TYPE.SUCCESS,
            800
        )
        // options1 must be a valid index into itemDefs, or this throws IndexOutOfBoundsException.
        data.readVal = itemDefs[options1].value
        fragment.updateEvChargerConfig(data.itemCode, data.readVal)
        fragment.pushDeviceOperate(
            data.id,
            data.itemCode,
            itemDefs[options1].value,
            "1"
        )


    }
}
