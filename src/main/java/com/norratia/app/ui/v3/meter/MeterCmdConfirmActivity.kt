/*
 * Confirms a meter command taken from intent extras (title, content, sn, itemCode,
 * isRemoteControl). When remote control is set, it sends it to the server. A main-looper handler
 * dismisses the wait dialog after 5 seconds if no answer arrives. Every new request, response,
 * error and onDestroy clears the handler first, so only one timeout is pending at a time. A second
 * path writes commands over Bluetooth through EssBleManager and reports the device's hex reply to
 * a caller-supplied callback.
 */
package com.norratia.app.ui.v3.meter

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityMeterCmdConfirmBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class MeterCmdConfirmActivity : BaseActivity(R.layout.activity_meter_cmd_confirm) {

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where the dialog lives.
     */
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityMeterCmdConfirmBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        val viewBinding: ViewBinding = inflated
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    override fun initViews() {
        super.initViews()

        val title = intent.getStringExtra("title")
        val sn = intent.getStringExtra("sn")
        // itemCode defaults to an empty string so it can always be used as a JSON key.
        val itemCode = intent.getStringExtra("itemCode") ?: ""
        val contentStr = intent.getStringExtra("content") ?: ""
        val isRemoteControl = intent.getBooleanExtra("isRemoteControl",false)

        Log.d("luckylucky","sn : $sn")

        binding.title.text = title
        binding.content.text = contentStr
        binding.cmdConfirm.text = title

        binding.cmdConfirm.clickWithLimit {
            // The confirm button does nothing unless isRemoteControl was passed as true; it always
            // sends "1".
            if (isRemoteControl){
                setRemoteControl(sn,itemCode,"1")
            }
        }

        binding.back.clickWithLimit {
            finish()
        }


    }

    /**
     * 蓝牙写指令(充电机等)
     * @param value - 十六进制字符串 根据协议写
     * @param onReplySuccess - 成功后回调,参数为充电机回复的"十六进制"字符串
     */
    private fun setWriteCmd(
        operationCode: String,
        functionCode: String,
        value: String,
        onReplySuccess: (replyHex: String) -> Unit,
    ) {

        // Returns before any wait dialog is shown, so no timeout is left pending.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
            return
        }

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // This 5-second backstop is scheduled through ThreadUtils, not timeOutHandler, so the
        // reply callbacks and onDestroy do not remove it.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 5000L)

        EssBleManager.instance.writeGreenChargerCmd(
            operationCode,
            functionCode,
            value,
            object : EssBleManager.OnWriteCmdListener {
                // Nothing is dismissed here; the wait dialog stays until the device replies, the
                // write fails or the 5-second backstop fires.
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onChargerReplySuccess(replyHex: String) {
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                    // Runs after the success dialog is shown, with the device's reply as a hex
                    // string.
                    onReplySuccess(replyHex)
                }

            }
        )

    }

    /**
     * 远程控制
     * {"sn":"<sn>","protoSemMap":{"01":"0"}}
     * @param sn - SN
     * @param itemCode - 编码
     * @param actValue - "0" : 远程控制关闭 "1" : 远程控制打开
     */
    fun setRemoteControl(
        sn:String?,
        itemCode: String,
        actValue:String
    ) {

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // Clears a timeout left by an earlier tap so a stale one cannot close this dialog early.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
        }, 5000L)


        val params = JSONObject()
        // With itemCode "01" and actValue "1" the body is {"sn":..., "protoSemMap":{"01":"1"}}.
        val protoSemMapItems = JSONObject().apply {
            put(itemCode, actValue)
        }
        params.apply {
            // Android's org.json removes the key when the value is null, so a missing sn extra
            // leaves "sn" out of the body.
            put("sn", sn)
            put("protoSemMap", protoSemMapItems)
        }

        EssHttp.post(EssHttpApi.remoteControl.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // The timeout is cancelled before dismissing, so it cannot later close a dialog
                // opened by another request.
                timeOutHandler.removeCallbacksAndMessages(null)
                WaitDialog.dismiss()
                TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
            }

            override fun onError(msg: String?) {
                timeOutHandler.removeCallbacksAndMessages(null)
                WaitDialog.dismiss()
                // Falls back to a generic message when the server sends none.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending dismissal so it does not run after the activity is gone.
        timeOutHandler.removeCallbacksAndMessages(null)
    }
}
