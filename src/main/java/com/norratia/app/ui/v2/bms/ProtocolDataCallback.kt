/*
 * Handles the reply to a protocol read. When isNeedLoad is set, it closes the wait dialog and
 * shows an error toast or an 800 ms success tip. It then copies the reply's protocol fields onto
 * the protoSet item in activity.bmsDatas and refreshes the menu adapter.
 */
package com.norratia.app.ui.v2.bms

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.net.EssHttp
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 协议数据回调
 */
internal class ProtocolDataCallback(
    private val isNeedLoad: Boolean,
    private val activity: BmsControlMenuActivity,
    private val protocol: String
) : EssHttp.RequestCallback {
    override fun onError(msg: String?) {
        if (isNeedLoad) {
            WaitDialog.dismiss()
            // Falls back to the load_failed string when no message is given.
            Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
        }
    }

    override fun onResponse(data: Any?) {
        if (isNeedLoad) {
            WaitDialog.dismiss()
            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
        }
        val json = JSON.parseObject("$data")
        // An index of -1 means there is no protoSet item, and both branches below then write
        // nothing.
        var protocolSetIndex = activity.bmsDatas.indexOfFirst { it.itemCode == "protoSet" }
        json.keys.forEach {
            when {
                it == protocol -> {
                    if (protocolSetIndex >= 0) {
                        activity.bmsDatas[protocolSetIndex].readVal = "${json[it]}"
                    }
                }
                // The key with the _E suffix fills optVal, the bare key fills readVal, and other
                // keys are ignored.
                it == protocol + "_E" -> {
                    if (protocolSetIndex >= 0) {
                        activity.bmsDatas[protocolSetIndex].optVal = "${json[it]}"
                    }
                }
            }
        }
        activity.bmsMenuAdapter?.notifyDataChanged()
    }
}
