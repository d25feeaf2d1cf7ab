/*
 * Reply handler for a schedule-charge write. Unlike the other handlers it compares the whole reply
 * with "00". On success it stores resultTime as readVal and the joined replyList as replyString,
 * updates the fragment's config and records the operation. On any other reply it shows set_failed
 * and records "0" with the same joined payload.
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class ScheduleChargeReplyHandler(
    val data: BmsConfigTreeData.DataDTO.ItemsDTO?,
    val resultTime: String,
    val replyList: Array<String>,
    val fragment: ChargerConfigMenuFragment
) : ((String) -> Unit) {

    override fun invoke(replyHex: String) {
        val defaultStatus = replyHex
        // The entire reply must equal "00"; a longer reply such as "0000" counts as a failure.
        if (defaultStatus == "00") {
            // 设置成功
            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            data!!.readVal = resultTime
            // The parts are joined with no separator, so ["01","1E"] becomes "011E"; the same
            // string is recorded as the operation value.
            data.replyString = replyList.joinToString("")
            fragment.updateEvChargerConfig(data.itemCode,data.readVal)
            fragment.pushDeviceOperate(data.id,data.itemCode, replyList.joinToString(""), "1");
        } else {
            Toaster.showShort(StringUtils.getString(R.string.set_failed));
            // On failure readVal and replyString keep their old values, and a null data throws
            // here.
            fragment.pushDeviceOperate(data!!.id,data.itemCode, replyList.joinToString(""), "0");
        }
    }
}
