/*
 * Reads the result code of a charger reply from hex characters 4 to 6 and maps it to three
 * outcomes. "00" applies the selected option to the item, the fragment's config and the display.
 * "03" shows a mode-not-available toast, and any other code shows a generic failure toast. Each
 * outcome records the attempt through pushDeviceOperate, with status "1" only for "00".
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerPvOptionsReplyHandler4(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int,
    private val fragment: ChargerConfigMenuFragment
) : Function1<String, Unit> {
    override fun invoke(replyHex: String) {
        // the third byte of the reply carries the result code
        val result = replyHex.substring(4, 6)
        if (result == "00") {
            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            data.readVal = itemDefs[options1].value
            fragment.updateEvChargerConfig(data.itemCode, data.readVal)
            fragment.updateDisplayData()
            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "1"
            )

        } else if (result == "03") {
            Toaster.showShort(
                fragment.getString(R.string.charger_not_availabe_mode)
            )

            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "0"
            )
        } else {
            Toaster.showShort(
                StringUtils.getString(R.string.set_failed)
            )

            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "0"
            )
        }
    }
}
