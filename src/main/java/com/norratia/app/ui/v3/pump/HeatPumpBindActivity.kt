/*
 * Lets the user bind a heat pump to the current station by typing or scanning a serial number and
 * pump code. addActions wires the back, confirm and scan buttons. Confirm posts both fields and
 * the station id from StationHomeFragment to the bind endpoint while a wait dialog shows. A scan
 * result comes back through onActivityResult, which fills the fields after a delay. On success an
 * event asks listeners to show the pump list, and the screen closes.
 */
package com.norratia.app.ui.v3.pump

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ActivityHeatPumpBindBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.QRCodeActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HeatPumpBindActivity :
    BaseActivity(R.layout.activity_heat_pump_bind) {

    // Inflates the layout reflectively and sets it as the content view on first access
    private val binding: ActivityHeatPumpBindBinding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated: ViewBinding = ActivityHeatPumpBindBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityHeatPumpBindBinding
        setContentView(inflated.root)
        // Only data-binding classes have a lifecycle owner; setting it lets LiveData expressions
        // in the layout observe this activity.
        if (inflated is ViewDataBinding) {
            inflated.lifecycleOwner = this
        }
        inflated as ActivityHeatPumpBindBinding
    }

    override fun initViews() {
        super.initViews()
    }

    override fun addActions() {
        super.addActions()
        // The first use of binding here runs the lazy block, so the content view is set while the
        // actions are attached.
        binding.ivBack.clickWithLimit { finish() }
        binding.tvConfirm.clickWithLimit {
            bindHeatPump(binding.etPumpSn.text.toString(),binding.etPumpCode.text.toString())
        }
        binding.ivScan.clickWithLimit { startActivityForResult(Intent(this, QRCodeActivity::class.java), WebActivity.REQUEST_CODE_SCAN); }
    }

    /*热泵绑定*/
    private fun bindHeatPump(serialNumber:String,pumpCode:String) {
        // The request body keys are serialNumber, pumpCode and stationId, and the field texts are
        // sent as typed, empty strings included.
        val jsonObject = JSONObject();
        jsonObject.put("serialNumber", serialNumber);
        jsonObject.put("pumpCode", pumpCode);
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        // Both callbacks dismiss this dialog, so it closes whether the request fails or succeeds.
        WaitDialog.show("");
        EssHttp.post(
            EssHttpApi.heatPumpBind.url,
            jsonObject, object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    WaitDialog.dismiss();
                    Toaster.showShort(msg)
                }

                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    //跳转泵设备列表页面
                    EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOHEATPUMPLIST, null))
                    finish();
                }

            });

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fields are filled 300 ms later and only for a scan request with an OK result and a
        // non-null intent.
        Handler().postDelayed({
            if (requestCode == WebActivity.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
                val content = data.getStringExtra("content")
                Log.d("luckylucky", "REQUEST_CODE_SCAN : $content")
                try {
                    content?.let {
                        // The scan text is split on semicolons, so "A;B" gives serial "A" and code
                        // "B", and parts after the second are ignored. Text without a semicolon
                        // gives one part, so split[1] throws and the catch puts the whole text
                        // into the serial field.
                        val split = it.split(";")
                        var sn = split[0]
                        var code = split[1]
                        binding.etPumpSn.setText(sn)
                        binding.etPumpCode.setText(code)
                    };
                }catch (e:Exception){
                    binding.etPumpSn.setText(content)
                }

            }
        }, 300)
    }

}
