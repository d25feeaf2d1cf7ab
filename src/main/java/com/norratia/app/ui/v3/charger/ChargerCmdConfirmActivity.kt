/*
 * Shows a confirmation screen for a charger command, with title and body taken from the launching
 * intent. Pressing confirm either posts a remote-control request to the server or, for the
 * factory-restore item, writes a command to the charger over Bluetooth. Both paths show a waiting
 * dialog and share one main-thread handler that dismisses it after five seconds if no answer
 * arrives. Each callback cancels that timeout before showing its own result, and onDestroy drops
 * any pending timeout.
 */
package com.norratia.app.ui.v3.charger

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityChargerCmdConfirmBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.TipsCancelDialog
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONArray
import org.json.JSONObject

class ChargerCmdConfirmActivity : BaseActivity(R.layout.activity_charger_cmd_confirm) {
    // Inflates the layout and sets it as the content view on first access
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityChargerCmdConfirmBinding.inflate(layoutInflater).also {
            val viewBinding: ViewBinding = it
            setContentView(viewBinding.root)
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }

    // 定时器
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    // 确认绑定弹窗
    private var confirmBindDialog: TipsCancelDialog? = null


    override fun initViews() {
        super.initViews()
        val title = intent.getStringExtra("title")
        val sn = intent.getStringExtra("sn")

        val itemCode = intent.getStringExtra("itemCode") ?: ""
        // When true the command goes to the server by serial number; when false only the
        // "restore_factory" item does anything and any other item code leaves the button inert.
        val isRemoteControl = intent.getBooleanExtra("isRemoteControl", false)

        Log.d("luckylucky", "sn : $sn")

        binding.title.text = title
        binding.content.text = intent.getStringExtra("content")

        binding.cmdConfirm.text = title

        binding.cmdConfirm.clickWithLimit {
            if (isRemoteControl)
                setRemoteControl(sn, itemCode, "1")
            else {
                if (itemCode == "restore_factory")
                    setWriteCmd("0200", "0400", "260000") {
                        // Characters 4 to 6 of the reply hex are the result byte, where "00" means
                        // success; for a reply "AABB00CC" this yields "00". A reply shorter than
                        // six characters makes substring throw.
                        val result = it.substring(4, 6)
                        if (result == "00") {
                            WaitDialog.show(StringUtils.getString(R.string.set_successfully))

                            // After two seconds the charger settings screen is closed too, so the
                            // user lands on the screen before it.
                            ThreadUtils.runOnUiThreadDelayed({
                                WaitDialog.dismiss()
                                ActivityUtils.finishActivity(ChargerSettingActivity::class.java)
                                finish()
                            }, 2000)
                        } else {
                            TipDialog.show(
                                StringUtils.getString(R.string.charger_not_available),
                                WaitDialog.TYPE.ERROR,
                                800
                            )
                        }
                    }
            }
        }

        binding.back.clickWithLimit {
            finish()
        }
    }


    /**
     * Gives up at once with an error tip and no waiting dialog when Bluetooth is not connected.
     * onReplySuccess receives the raw reply hex only after the charger answers, not on a bare
     * write success.
     */
    fun setWriteCmd(operationCode: String, functionCode: String, data: String, onReplySuccess: (String) -> Unit) {

        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
            return
        }

        // 5秒后关闭加载框
        val runnable = Runnable {
            WaitDialog.dismiss()
        }

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        // Clearing every pending callback first means only the newest request's timeout can close
        // the dialog; an older one could otherwise dismiss a fresh wait early.
        timeOutHandler.removeCallbacksAndMessages(null)
        // If neither a failure nor a reply arrives within 5000 ms, the dialog just closes with no
        // message.
        timeOutHandler.postDelayed(runnable, 5000)

        EssBleManager.instance
            .writeGreenChargerCmd(
                operationCode,
                functionCode,
                data,
                object : EssBleManager.OnWriteCmdListener {
                    // A successful write does not end the wait; the dialog stays up until the
                    // charger replies or the timeout fires.
                    override fun onWriteSuccess() {
                    }

                    override fun onWriteFail() {
                        timeOutHandler.removeCallbacks(runnable)
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    // The success tip is shown before onReplySuccess runs, so the caller's own
                    // check of the result byte comes after it.
                    override fun onChargerReplySuccess(replyHex: String) {
                        timeOutHandler.removeCallbacks(runnable)
                        WaitDialog.dismiss()
                        TipDialog.show(
                            StringUtils.getString(R.string.set_successfully),
                            WaitDialog.TYPE.SUCCESS,
                            800
                        )
                        onReplySuccess(replyHex)
                    }

                })
    }


    /**
     * Unlike the Bluetooth path, no connection check is made before showing the waiting dialog.
     * The body sent is {"sns":[sn],"protoSemMap":{itemCode:actValue}}; for item "x" with value "1"
     * and serial "SN1" that is {"sns":["SN1"],"protoSemMap":{"x":"1"}}.
     */
    fun setRemoteControl(sn: String?, itemCode: String, actValue: String) {

        WaitDialog.show(StringUtils.getString(R.string.set_data))

        val runnable = Runnable {
            WaitDialog.dismiss()
        }

        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed(runnable, 5000)

        var jsonObjectParams = JSONObject()

        var snArray = JSONArray()
        var jsonObject = JSONObject()

        jsonObject.put(itemCode, actValue)

        snArray.put(sn)

        jsonObjectParams.put("sns", snArray)
        jsonObjectParams.put("protoSemMap", jsonObject)


        EssHttp.post(
            EssHttpApi.chargerRemoteControl.url,
            jsonObjectParams,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    timeOutHandler.removeCallbacks(runnable)
                    WaitDialog.dismiss()

                    // The server's message is shown when present, otherwise a generic load-failed
                    // text.
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }

                override fun onResponse(data: Any?) {
                    timeOutHandler.removeCallbacks(runnable)
                    WaitDialog.dismiss()

                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending timeout stops it from running against a dialog after this screen is
        // gone.
        timeOutHandler.removeCallbacksAndMessages(null)
        confirmBindDialog?.dismiss()
    }
}
