/*
 * Handles the confirm button of a dialog by writing a switch value to the charger through
 * ChargerConfigMenuFragment.setWriteCmd. A checked switch sends "00", while an unchecked or null
 * switch sends "01". For charge_status the reply goes to ChargerDataCheckReplyHandler. For
 * dynamic_switch the reply is handled inline: on success it stores the value, refreshes the
 * fragment and records the operation, and when "01" was sent it also writes default power and
 * resrate parameters. Any other itemCode does nothing.
 */
package com.norratia.app.ui.v3.charger

import android.text.TextUtils
import android.util.Log
import android.widget.Switch
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 数据确认启停充弹窗确认监听事件（充电状态/动静态功率平衡开关）
 * @param data
 * @param switch
 * @param fragment
 */
class DataCheckListener(
    private val data: BmsConfigTreeData.DataDTO.ItemsDTO?,
    private val switch: Switch?,
    private val fragment: ChargerConfigMenuFragment
) :
    ConfirmDialog.OnListener {
    override fun onConfirm() {
        if (data?.itemCode == "charge_status") {
            var cmd = "00"
            // A null switch counts as unchecked, so cmd becomes "01".
            if (switch == null || !switch.isChecked) {
                cmd = "01"
            }
            Log.d("luckylucky", "cmd : " + cmd)
            fragment.setWriteCmd(
                "0300",
                "0000",
                cmd,
                ChargerDataCheckReplyHandler(data, cmd, fragment)
            )
        } else if (data?.itemCode == "dynamic_switch") {
            // 动静态功率平衡
            var cmd = "00"
            if (switch == null || !switch.isChecked) {
                cmd = "01"
            }
            // The payload is "1800" followed by cmd, for example "180001".
            fragment.setWriteCmd("0200", "0400", "1800$cmd") { replyHex ->
                Log.d("luckylucky", "replyHex : $replyHex")
                // The status is the third byte of the reply hex (characters 4 to 5); a reply
                // shorter than six characters throws here.
                val status = replyHex.substring(4, 6);
                if (status == "00") {
                    // 设置成功
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    // readVal holds the decimal form of cmd, so "01" is stored as "1".
                    data.readVal =  BleCmdUtils.hexStringToInt(cmd).toString()
                    fragment.updateEvChargerConfig(data.itemCode,data.readVal)
                    fragment.updateDisplayData()
                    fragment.pushDeviceOperate(data.id,data.itemCode, cmd, "1");
                    // The follow-up parameter write happens only when "01" was sent and the first
                    // write succeeded.
                    if (cmd=="01") {// 下发默认参数
                        // POWER comes from the JSON in replyString; an empty replyString gives 0.
                        var power = if (TextUtils.isEmpty(data.replyString)) 0 else {
                            JSONObject.parseObject(data.replyString).getIntValue("POWER")
                        }
                        var resrate =
                            if (TextUtils.isEmpty(data.replyString)) 0 else {
                                JSONObject.parseObject(data.replyString).getIntValue("RESRATE")
                            }
                        // 避免为0
                        if (resrate == 0) {
                            // A zero here, whether absent from the JSON or stored as 0, is
                            // replaced with 10.
                            resrate = 10
                        }
                        if (power == 0) {
                            power = 10
                        }
                        // 固定为4位十六进制字符串
                        val powerHexStr = BleCmdUtils.intToFixedLengthHexString(power, 4)
                            // 3 因为是16进制，所以每两个字符一个单位
                            .chunked(2)
                            // 4 颠倒两个字符为一单位的序列
                            .reversed()
                            // 5 将字符重新拼接
                            .joinToString("")
                        // Same byte swap as power: a four-digit hex such as "000A" splits into
                        // "00" and "0A" and joins reversed as "0A00", low byte first.
                        val resrateHexStr = BleCmdUtils.intToFixedLengthHexString(resrate, 4)
                            // 3 因为是16进制，所以每两个字符一个单位
                            .chunked(2)
                            // 4 颠倒两个字符为一单位的序列
                            .reversed()
                            // 5 将字符重新拼接
                            .joinToString("")
                        Log.d(
                            "luckylucky",
                            "power : " + powerHexStr + "    count : 0100     resrate : " + resrateHexStr + "    meterenable : 0100"
                        )
                        // With both values at 10 the payload is "19000A0001000A000100"; this write
                        // passes no reply handler.
                        fragment.setWriteCmd(
                            "0200",
                            "0400",
                            "1900$powerHexStr${"0100"}$resrateHexStr${"0100"}"
                        )
                    }
                } else {
                    // On failure readVal is left unchanged and the operation is recorded with
                    // status "0".
                    Toaster.showShort(StringUtils.getString(R.string.set_failed));
                    fragment.pushDeviceOperate(data.id,data.itemCode, cmd, "0")
                }
            }

        }
    }

}
