/*
 * Handles the reply to setting an option chosen from itemDefs, where the first two hex characters
 * decide the result and "00" means success. Success records the option's value with status "1",
 * shows a tip, stores the value on the item and in the fragment's config, and refreshes the
 * display. Any other code records status "0" and shows a failure toast.
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerPvOptionsReplyHandler1(
    private val fragment: ChargerConfigMenuFragment,
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int
) : Function1<String, Unit> {
    override fun invoke(replyHex: String) {
        // Throws StringIndexOutOfBoundsException for replies under two characters; a reply of
        // "00A1" reads as "00".
        val result = replyHex.substring(0, 2)
        if (result == "00") {
            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "1"
            )
            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            data.readVal = itemDefs[options1].value
            fragment.updateEvChargerConfig(data.itemCode, data.readVal)
            fragment.updateDisplayData()

        } else {
            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "0"
            )
            Toaster.showShort(StringUtils.getString(R.string.set_failed))
        }
    }
}
