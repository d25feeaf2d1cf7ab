/*
 * Treats every reply as a success, since invoke never reads its argument. It shows a success tip,
 * stores the selected option's value and the joined reply parts on the item, updates the
 * fragment's config and display, then records the change with status "1".
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerPvOptionsReplyHandler2(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int,
    private val replyList: Array<String>,
    private val fragment: ChargerConfigMenuFragment) : Function1<String, Unit> {
    override fun invoke(it: String) {
        TipDialog.show(
            StringUtils.getString(R.string.set_successfully),
            WaitDialog.TYPE.SUCCESS,
            800
        )
        data.readVal = itemDefs[options1].value
        // Parts are joined with no separator, so ["01", "0A"] gives "010A".
        data.replyString = replyList.joinToString("")
        fragment.updateEvChargerConfig(data.itemCode, data.readVal)
        fragment.updateDisplayData()

        fragment.pushDeviceOperate(
            data.id,
            data.itemCode,
            itemDefs[options1].value,
            "1"
        )

    }
}
