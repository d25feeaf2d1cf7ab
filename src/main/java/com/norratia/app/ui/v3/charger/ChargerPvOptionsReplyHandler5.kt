/*
 * Handles a charger reply to setting an option chosen from itemDefs, logging the raw hex first.
 * Only a reply equal to "00" counts as success, and it shows a tip, stores the option's value on
 * the item and in the fragment's config, and records status "1". Any other reply shows a failure
 * toast and records status "0".
 */
package com.norratia.app.ui.v3.charger

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.ItemDefValBean
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerPvOptionsReplyHandler5(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val itemDefs: List<ItemDefValBean>,
    private val options1: Int,
    private val fragment: ChargerConfigMenuFragment
    ) : Function1<String, Unit> {
    override fun invoke(replyHex: String) {
        Log.d("chargerlog", "replyHex:" + replyHex)

        // The whole string is compared, so a reply such as "0000" or "" is a failure; the display
        // is not refreshed on this path.
        if (replyHex == "00") {
            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            data.readVal = itemDefs[options1].value
            fragment.updateEvChargerConfig(data.itemCode, data.readVal)

            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                itemDefs[options1].value,
                "1"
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
