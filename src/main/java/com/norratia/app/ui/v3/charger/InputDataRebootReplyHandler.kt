/*
 * Reply handler for a charger setting whose success reboots the charger. Its status is the third
 * byte of the reply hex. On "00" it stores inputStr, shows the reboot tip for 2000 ms, closes the
 * hosting activity after the same delay and records the operation as "1". Otherwise it records "0"
 * and maps the status code to a toast.
 */
package com.norratia.app.ui.v3.charger

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.utils.BleCmdUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class InputDataRebootReplyHandler(
    val data: BmsConfigTreeData.DataDTO.ItemsDTO?,
    val inputStr: String,
    val fragment: ChargerConfigMenuFragment
) :
    ((String) -> Unit) {
    override fun invoke(replyHex: String) {
        val status = replyHex.substring(4, 6)
        if (status == "00") {
            // 设置成功
            data!!.readVal = inputStr
            fragment.updateEvChargerConfig(data.itemCode, data.readVal)
            TipDialog.show(
                fragment.getString(R.string.set_charger_reboot),
                WaitDialog.TYPE.SUCCESS,
                2000
            );
            // The finish is delayed 2000 ms, the same length as the tip, so the tip stays visible
            // before the activity closes.
            ThreadUtils.runOnUiThreadDelayed({
                fragment.activity?.finish()
            }, 2000)
            fragment.pushDeviceOperate(data.id, data.itemCode, inputStr, "1");
        } else {
            // 设置失败
            fragment.pushDeviceOperate(data!!.id, data.itemCode, inputStr, "0");
            val code = replyHex.substring(4, 6)
            // The code is parsed as hex, so "04" gives 4; code 1 and any unknown code such as 5
            // both show set_failed.
            when (BleCmdUtils.hexStringToInt(code)) {
                1 -> {
                    Toaster.showShort(StringUtils.getString(R.string.set_failed))
                }

                2 -> {
                    // 充电中禁止设置
                    Toaster.showShort(fragment.getString(R.string.charging_forbidden))
                }

                3 -> {
                    // 离线禁止设置
                    Toaster.showShort(fragment.getString(R.string.not_online_forbidden))
                }

                4 -> {
                    // 参数不正确
                    Toaster.showShort(fragment.getString(R.string.para_not_corrent))
                }

                else -> {
                    Toaster.showShort(StringUtils.getString(R.string.set_failed))
                }
            }
        }

    }
}
