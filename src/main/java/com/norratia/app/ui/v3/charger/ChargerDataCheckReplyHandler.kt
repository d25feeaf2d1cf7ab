/*
 * Handles a charger's reply to a write of cmd: exactly "00" counts as success and stores the value
 * on the item and in the fragment's charger config, and anything else shows a rejection toast.
 * Both paths record the attempt through pushDeviceOperate, with status "1" or "0".
 */
package com.norratia.app.ui.v3.charger

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.utils.BleCmdUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ChargerDataCheckReplyHandler(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO,
    private val cmd: String,
    private val fragment: ChargerConfigMenuFragment
) : Function1<String, Unit> {
    override fun invoke(replyHex: String) {
        Log.d("chargerlog", "replyHex : " + replyHex)
        // The whole string must match, so a longer reply such as "0000", or an empty one, is
        // treated as a rejection.
        if (replyHex == "00") {

            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            // Stores hexStringToInt(cmd) as a String, while pushDeviceOperate below gets the raw
            // cmd.
            data.readVal = BleCmdUtils.hexStringToInt(cmd).toString()
            fragment.updateEvChargerConfig(data.itemCode, data.readVal)

            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                cmd,
                "1"
            )

        } else {

            Toaster.showShort(StringUtils.getString(R.string.charger_reject_operate))

            fragment.pushDeviceOperate(
                data.id,
                data.itemCode,
                cmd,
                "0"
            )
        }
    }
}
