/*
 * Reply handler for an ordinary charger setting write. It reads the status as the third byte of
 * the reply hex. On "00" it shows a success tip, stores inputStr as the item's readVal, pushes it
 * to the fragment's charger config and records the operation as "1". On any other status it
 * records "0" and turns the status code into a specific charger or meter error toast.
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

class InputDataReplyHandler(
    val data: BmsConfigTreeData.DataDTO.ItemsDTO?,
    val inputStr: String,
    val fragment: ChargerConfigMenuFragment
) :
    ((String) -> Unit){

    override fun invoke(replyHex: String) {
        Log.d("luckylucky", "replyHex : $replyHex")
        // A reply shorter than six characters throws StringIndexOutOfBoundsException.
        val status = replyHex.substring(4, 6);
        if (status == "00") {
            // 设置成功
            TipDialog.show(
                StringUtils.getString(R.string.set_successfully),
                WaitDialog.TYPE.SUCCESS,
                800
            )
            // data must not be null on either path, or the !! throws.
            data!!.readVal = inputStr
            fragment.updateEvChargerConfig(data.itemCode,data.readVal)
            fragment.pushDeviceOperate(data.id,data.itemCode, inputStr, "1");
        } else {
            var defaultStatus = "0"
            // The failure is recorded before the message is chosen, so it is recorded even for
            // unknown codes.
            fragment.pushDeviceOperate(data!!.id,data.itemCode, inputStr, defaultStatus);
            val code = replyHex.substring(4, 6);
            // The hex code maps to messages for 1 through 8 and 10; "0A" gives 10, the dynamic
            // load failure, while 9 and 0 fall to the generic set_failed.
            when (BleCmdUtils.hexStringToInt(code)) {
                1 -> {
                    // 充电桩系统故障
                    Toaster.showShort(fragment.getString(R.string.charger_sys_error))
                }

                2 -> {
                    // 充电桩master故障
                    Toaster.showShort(fragment.getString(R.string.charger_master_error))
                }

                3 -> {
                    // 充电桩从机故障
                    Toaster.showShort(fragment.getString(R.string.charger_slave_error))
                }

                4 -> {
                    // 充电桩功率过小
                    Toaster.showShort(fragment.getString(R.string.charger_power_min))
                }

                5 -> {
                    // 充电桩功率过大
                    Toaster.showShort(fragment.getString(R.string.charger_power_max))
                }

                6 -> {
                    // 充电桩功率调整失败
                    Toaster.showShort(fragment.getString(R.string.charger_power_rate_error))
                }

                7 -> {
                    // 充电桩负荷调整失败
                    Toaster.showShort(fragment.getString(R.string.charger_load_error))
                }

                8 -> {
                    // 电表异常
                    Toaster.showShort(fragment.getString(R.string.charger_meter_error))
                }

                10 -> {
                    // 动态负载失败
                    Toaster.showShort(fragment.getString(R.string.charger_dlb_error))
                }

                else -> {
                    Toaster.showShort(StringUtils.getString(R.string.set_failed));
                }
            }
        }
    }
}
