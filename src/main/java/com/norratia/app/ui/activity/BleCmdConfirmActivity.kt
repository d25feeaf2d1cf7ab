/*
 * Shows a confirmation screen for one device setting and sends it either as a Bluetooth command or
 * as a remote HTTP request, depending on the launching intent's extras. initViews copies the
 * extras into fields, sets up the confirm button and routes its click to setWriteCmd or
 * setRemoteControl; the L021 code first asks for a second confirmation in a dialog. Both send
 * paths show a wait dialog and post a fallback dismiss on the shared timeOutHandler, which the
 * reply callbacks and onDestroy clear. After a Bluetooth reply or write failure, pushDeviceOperate
 * logs the outcome from those fields and the value parsed out of cmd.
 */
package com.norratia.app.ui.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.databinding.ActivityBleCmdConfirmBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.TipsCancelDialog
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.dialogs.WaitDialog.TYPE

import org.json.JSONObject

/**
 * 通过蓝牙或远程传递设置数据的Activity
 */
class BleCmdConfirmActivity : BaseActivity(R.layout.activity_ble_cmd_confirm) {

    private var confirmBindDialog: TipsCancelDialog? = null

    // 反射调用 inflate 创建绑定，并设置为内容视图
    private val binding: ActivityBleCmdConfirmBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Calls the binding class's static inflate(LayoutInflater) by reflection; the first read
        // of binding also sets the content view, and with LazyThreadSafetyMode.NONE there is no
        // locking, so that first read must come from one thread, here initViews.
        val inflated = ActivityBleCmdConfirmBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityBleCmdConfirmBinding
        val viewBinding: ViewBinding = inflated
        setContentView(viewBinding.root)
        // Only a data binding takes a lifecycle owner, which lets LiveData bound in the layout
        // update with this activity.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    /**
     * Command text sent over Bluetooth; pushDeviceOperate parses it again as a JSON object to read
     * the logged value.
     */
    private var cmd = ""
    /**
     * Stays 0 when the intent has no "id" extra, and is logged as itemId.
     */
    private var id = 0
    private var sn = ""
    private var actCode = ""
    private var actItemCode = ""

    // 是不是高压bms
    private var isHighBms = false

    /**
     * Missing string extras become "" and missing int extras become 0.
     */
    override fun initViews() {
        super.initViews()
        val title = intent.getStringExtra("title") ?: ""
        cmd = intent.getStringExtra("cmd") ?: ""
        id = intent.getIntExtra("id", 0)
        sn = intent.getStringExtra("sn") ?: ""
        actCode = intent.getStringExtra("actCode") ?: ""
        actItemCode = intent.getStringExtra("actItemCode") ?: ""
        val actValue = intent.getIntExtra("actValue", 0)
        val clsState = intent.getStringExtra("clsState")
        val isRemoteControl = intent.getBooleanExtra("isRemoteControl", false)
        isHighBms = intent.getBooleanExtra("isHighBms", false)

        Log.d("luckylucky", "sn : $sn")
        Log.d("luckylucky", "actCode : $actCode")
        Log.d("luckylucky", "actValue : $actValue")
        
        binding.title.text = title
        binding.content.text = intent.getStringExtra("content") ?: ""
        binding.cmdConfirm.text = title
        // For L051 the shared refresh flag is set every time, but the button is enabled only when
        // clsState is "4"; any other value, including null, grays it out.
        if ("L051" == actCode) {
            LocalConfigurationFragment.needClsRefresh = true
            binding.cmdConfirm.isEnabled = "4" == clsState
            binding.cmdConfirm.setBackgroundResource(
                if ("4" != clsState) R.drawable.shape_gray_solid_22
                else R.drawable.shape_ble_rect_22
            )
        } else {
            binding.cmdConfirm.isEnabled = true
            binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        }

        // isRemoteControl picks the transport; the Bluetooth path sends the UTF-8 bytes of cmd
        // with an empty success callback.
        binding.cmdConfirm.clickWithLimit {
            if (actCode =="L021") {
                // 两次确认
                confirmBindDialog?.dismiss()
                confirmBindDialog = TipsCancelDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.sure_clear_wifi_pwd)
                )
                confirmBindDialog?.onListener = object :TipsCancelDialog.OnListener{
                    override fun onConfirm() {
                        if (isRemoteControl) setRemoteControl(sn,actCode,actValue)
                        else setWriteCmd(cmd.toByteArray()){}
                    }
                }
                confirmBindDialog?.show()
            }  else  {
                if (isRemoteControl) setRemoteControl(sn,actCode,actValue)
                else setWriteCmd(cmd.toByteArray()) {}
            }
        }

        binding.back.clickWithLimit { finish() }
    }

    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Stops with an error tip when Bluetooth is not connected; otherwise the result arrives later
     * through the listener callbacks.
     */
    internal fun setWriteCmd(writeCmd: ByteArray, onReplySuccess: () -> Unit) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                TYPE.ERROR, 800
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // If no reply comes within 3 s, the wait dialog just closes, with no result tip and no
        // operation log.
        timeOutHandler.postDelayed({ WaitDialog.dismiss() }, 3000)
        EssBleManager.instance.writeCommonCMD(
            writeCmd,
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {}

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    timeOutHandler.removeCallbacksAndMessages(null)
                    // Only the first reply entry decides the outcome: v "0" is success and any
                    // other value is failure; for example data [{k:"L021", v:"0"}] takes the
                    // success branch with the longer wait dialog.
                    if ("0" == blecmd.data[0].v) {
                       // L021 特殊提示
                        if (blecmd.data[0].k =="L021") {
                            // L021 success keeps a wait dialog up for 5 s instead of the 1.5 s
                            // success tip.
                            WaitDialog.show(StringUtils.getString(R.string.set_successfully))
                            ThreadUtils.runOnUiThreadDelayed ({
                                WaitDialog.dismiss()
                            }, 5000)
                        } else  TipDialog.show(StringUtils.getString(R.string.set_successfully),TYPE.SUCCESS,1500)
                        // The result is logged as "1" on success and "0" on a refused reply or a
                        // failed write.
                        pushDeviceOperate("1")
                    } else {
                        TipDialog.show(
                            StringUtils.getString(R.string.set_failed),
                            TYPE.ERROR, 800
                        )
                        pushDeviceOperate("0")
                    }
                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    timeOutHandler.removeCallbacksAndMessages(null)
                    Toaster.showShort(
                        StringUtils.getString(R.string.load_failed)
                    )
                    pushDeviceOperate("0")
                }
            })
    }

    /**
     * The sn and actCode parameters shadow the fields of the same name; the fallback actItemCode
     * is the field.
     */
    fun setRemoteControl(sn: String, actCode: String, actValue: Int) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The remote path falls back to a 5 s dismiss, which the response callbacks cancel.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed({
            WaitDialog.dismiss()
        }, 5000)
        val body = JSONObject()
        body.put("sn", sn)
        val protoSemMap = JSONObject()
        // 非高压bms时，尝试找到对应的协议的propertyName，失败则用actItemCode
        var act  = actCode
        try {
            // A high-voltage BMS sends the signal code unchanged; otherwise it is mapped through
            // signal2Alias, and a null map, missing key or non-String value makes the cast throw,
            // so for example a null map yields act = actItemCode.
            act = if (isHighBms) act else RemoteControlActivity.signal2Alias?.get(act) as String
        } catch (e:Exception) {
            act = actItemCode
        }
        // The body becomes {"sn": sn, "protoSemMap": {act: actValue}}.
        protoSemMap.put(act, actValue)
        body.put("protoSemMap", protoSemMap)
        // isHighBms also picks the endpoint, matching how act was chosen above.
        EssHttp.post((
                if (isHighBms) EssHttpApi.hvBmsRemoteControl else EssHttpApi.remoteControl).url
            , body, object : EssHttp.RequestCallback {
                override fun onError(error: String) {
                    timeOutHandler.removeCallbacksAndMessages(null)
                    WaitDialog.dismiss()
                    Toaster.showShort(
                        StringUtils.getString(R.string.load_failed)
                    )
                }

                // Any response counts as success whatever data holds; this path writes no
                // operation log.
                override fun onResponse(data: Any?) {
                    timeOutHandler.removeCallbacksAndMessages(null)
                    WaitDialog.dismiss()
                    TipDialog.show(
                        StringUtils.getString(R.string.set_successfully),
                        TYPE.SUCCESS, 800
                    )
                }
            }
        )
    }

    /**
     * Builds one log record from the fields set in initViews and the given result string.
     */
    fun pushDeviceOperate(result:String) {
        val itemOperate = JSONObject()
        itemOperate.put("deviceSN",sn)
        itemOperate.put("itemId",id)
        itemOperate.put("itemCode",actItemCode)
        itemOperate.put("signal",actCode)
        // optString gives "" for a missing "v", so the "1" fallback applies only when the data
        // array or its first object is absent; cmd {"data":[{"v":"0"}]} logs value "0".
        itemOperate.put("value",JSONObject(cmd).optJSONArray("data")?.optJSONObject(0)?.optString("v") ?: "1")
        itemOperate.put("result",result)
        HyperLogHelper.remoteLog("operate",itemOperate)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending dismiss and closes the confirmation dialog so neither runs against
        // the destroyed activity.
        timeOutHandler.removeCallbacksAndMessages(null)
        confirmBindDialog?.dismiss()
    }
}
