/*
 * Runs a one-at-a-time Wi-Fi setup and server bind over a list of BLE devices inside a dialog, and
 * shows each device's progress in a list. Each time the dialog is shown, every device not yet at
 * BindSuccess is reset and put in a queue. joyNext takes devices off the queue one by one:
 * joyDevice runs the BLE config step through EssBleManager, then posts a force-bind request, then
 * waits 500 ms before the next device. When the queue is empty, the final bindStep values pick one
 * of three result views, and each one can start a new pass.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.DeviceBindingAdapter
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.WifiInfo
import com.norratia.app.databinding.DialogDeviceBindBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.ArrayQueue
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit

import org.json.JSONObject

/**
 * The bindStep of each device in devices is changed in place, so a retry filters on the results of
 * earlier passes; stationId may be empty, and then bindDevice falls back to the current station.
 */
class DeviceBindDialog(private val devices: List<BleDevice>, private val stationId: String) :
    BaseDialog() {
    interface OnListener {
        fun onCancel()
    }

    private val kTag: String = "[DeviceBind]"
    private lateinit var binding: DialogDeviceBindBinding

    /**
     * Holds the devices waiting to be processed; clearing it makes the next joyNext call treat the
     * pass as finished.
     */
    private val queue: ArrayQueue<BleDevice> = ArrayQueue()
    /**
     * The devices of the current pass; the adapter shows this list and joyNext judges the outcome
     * from it.
     */
    private val doDevices: MutableList<BleDevice> = ArrayList()
    var onListener: OnListener? = null
    private var adapter: DeviceBindingAdapter? = null
    private val linearLayout: LinearLayoutManager =
        object : LinearLayoutManager(context) {
            // scrolling is locked while devices are still being processed
            override fun canScrollVertically(): Boolean {
                return queue.isEmpty()
            }
        }
    private var wifiDialog: WifiDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDeviceBindBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rvList.layoutManager = linearLayout
        val rvAnimator = DefaultItemAnimator()
        binding.rvList.itemAnimator = rvAnimator

        addActions()
    }

    /**
     * Each show starts a new pass, because the pass depends on the view set up in onCreate.
     */
    override fun show() {
        super.show()
        startBindView()
    }

    private fun addActions() {
        // Closing empties both lists and drops the BLE connection before telling the listener and
        // dismissing.
        binding.close.clickWithLimit {
            queue.clear()
            doDevices.clear()
            EssBleManager.instance.disconnectDevice()
            if (onListener != null) {
                onListener!!.onCancel()
            }
            this.dismiss()
        }
    }

    private fun startBindView() {
        binding.tips.text = ""
        binding.tips.visibility = View.GONE
        binding.retryBar.visibility = View.GONE
        binding.next.visibility = View.VISIBLE
        binding.next.title = StringUtils.getString(R.string.device_binding)
        binding.next.isEnabled = false
        // Devices that are already bound are skipped; a device that failed earlier is tried again.
        val filterList = devices.filter { it.bindStep != DeviceBindStep.BindSuccess }
        startJoy(filterList)
    }

    private fun someFailedView() {
        // Checks the whole constructor list, so an inverter bound in an earlier pass also counts;
        // only a bound inverter makes configuring it worth offering.
        val success = devices.indexOfFirst { Utils.isInvertFromSN(it.name) && (it.bindStep == DeviceBindStep.BindSuccess) } != -1
        if (success == true) {
            binding.tips.text = ""
            binding.tips.visibility = View.GONE
            binding.retryBar.visibility = View.VISIBLE
            binding.next.visibility = View.GONE
            binding.rebind.title = StringUtils.getString(R.string.config_inverter)
            binding.retry.title = StringUtils.getString(R.string.retry)
            binding.retry.clickWithLimit {
                val filterList = devices.filter { it.bindStep != DeviceBindStep.BindSuccess }
                binding.tips.text = ""
                binding.tips.visibility = View.GONE
                binding.retryBar.visibility = View.GONE
                binding.next.visibility = View.VISIBLE
                binding.next.title = StringUtils.getString(R.string.device_binding)
                binding.next.isEnabled = false
                // The short delay lets the reset buttons draw before the first device starts.
                ThreadUtils.runOnUiThreadDelayed({ this.startJoy(filterList) }, 500)
            }
            binding.rebind.clickWithLimit {
                ActivityUtils.startActivity(BindInverterConfigActivity::class.java)
            }
        } else {
            binding.tips.text = ""
            binding.tips.visibility = View.GONE
            binding.retryBar.visibility = View.GONE
            binding.next.visibility = View.VISIBLE
            binding.next.title = StringUtils.getString(R.string.retry)
            binding.next.isEnabled = true
            // When no inverter is bound, the main button becomes a plain retry, enabled, and it
            // runs the same restart as the retry bar.
            binding.next.clickWithLimit {
                val filterList = devices.filter { it.bindStep != DeviceBindStep.BindSuccess }
                binding.next.title = StringUtils.getString(R.string.device_binding)
                binding.next.isEnabled = false
                ThreadUtils.runOnUiThreadDelayed({ this.startJoy(filterList) }, 500)
            }
        }
    }

    private fun allSuccessView() {
        // Inverter detection uses Utils.isInvertFromSN on the device name, combined with a
        // successful bind.
        val inverter = devices.any { Utils.isInvertFromSN(it.name) && (it.bindStep == DeviceBindStep.BindSuccess) }
        binding.tips.text = StringUtils.getString(R.string.all_bind_success)
        binding.tips.visibility = View.VISIBLE
        binding.tips.setTextColor(ColorUtils.getColor(R.color.success))

        binding.retryBar.visibility = View.GONE
        binding.next.visibility = View.VISIBLE
        binding.next.title =
            if (inverter) StringUtils.getString(R.string.config_inverter)
            else StringUtils.getString(R.string.go_home)
        binding.next.isEnabled = true
        binding.next.clickWithLimit {
            dismiss()
            // highSNFilters is emptied before the inverter config screen opens; otherwise the top
            // activity is finished.
            if (inverter) {
                EssBleManager.instance.highSNFilters.clear()
                ActivityUtils.startActivity(BindInverterConfigActivity::class.java)
            } else {
                ActivityUtils.getTopActivity().finish()
            }
        }
    }

    private fun allFailedView() {
        binding.tips.text = StringUtils.getString(R.string.bind_all_failed)
        binding.tips.visibility = View.VISIBLE
        binding.tips.setTextColor(ColorUtils.getColor(R.color.error))
        binding.retryBar.visibility = View.VISIBLE
        binding.next.visibility = View.GONE
        binding.rebind.title = StringUtils.getString(R.string.view_wifi_setting)
        binding.retry.title = StringUtils.getString(R.string.retry)
        binding.retry.clickWithLimit {
            val filterList = devices.filter { it.bindStep != DeviceBindStep.BindSuccess }
            binding.tips.text = ""
            binding.tips.visibility = View.GONE
            binding.retryBar.visibility = View.GONE
            binding.next.visibility = View.VISIBLE
            binding.next.title = StringUtils.getString(R.string.device_binding)
            binding.next.isEnabled = false
            ThreadUtils.runOnUiThreadDelayed({ this.startJoy(filterList) }, 500)
        }
        // When every device failed, the second button opens Wi-Fi settings instead of inverter
        // config.
        binding.rebind.clickWithLimit { showWifiDialog() }
    }

    /**
     * Any open Wi-Fi dialog is dismissed and replaced; a confirmed ssid and password are saved
     * through EssSpHelp, and cancel does nothing.
     */
    private fun showWifiDialog() {
        wifiDialog?.dismiss()
        wifiDialog = WifiDialog()
        wifiDialog?.onClickListener = object : WifiDialog.OnClickListener {
            override fun onConfirm(ssid: String, pwd: String) {
                val info = WifiInfo()
                info.ssid = ssid
                info.password = pwd
                EssSpHelp.setWifiInfo(info)
            }

            override fun onCancel() {

            }

        }
        wifiDialog?.show()
    }

    /**
     * Refreshes the whole list and then, after 20 ms so the layout can update, scrolls the list. A
     * positive scroll range is scrolled in full, which moves to the bottom; otherwise the list
     * scrolls to the device's index in doDevices.
     */
    fun updateDeviceBindStep(device: BleDevice, newStep: DeviceBindStep) {
        device.bindStep = newStep
        adapter?.notifyDataSetChanged()
        ThreadUtils.runOnUiThreadDelayed({
            val position = this.doDevices.indexOf(device)
            val scrollRange = binding.rvList.computeVerticalScrollRange()
            if (scrollRange > 0) {
                binding.rvList.scrollBy(0, scrollRange) // move to bottom
            } else {
                linearLayout.scrollToPositionWithOffset(position, 0)
            }
        }, 20)
    }

    /**
     * Builds a new adapter over doDevices on each pass, resets every step to Unknown, returns to
     * the top, fills the queue and starts the first device.
     */
    private fun startJoy(devices: List<BleDevice>) {
        Log.d(kTag, "开始配网, 待配网个数:" + devices.size)
        devices.forEach { it.bindStep = DeviceBindStep.Unknown }
        doDevices.clear()
        doDevices.addAll(devices)

        adapter = DeviceBindingAdapter(this@DeviceBindDialog.doDevices, this@DeviceBindDialog.context)
        binding.rvList.setAdapter(adapter)
        binding.rvList.scrollTo(0, 0)

        queue.clear()
        devices.forEach { queue.enqueue(it) }
        joyNext()
    }

    fun joyNext() {
        // An empty queue means the pass is over. The result is chosen from doDevices: for example,
        // 3 devices with 1 bound gives someFailedView. An empty pass matches the first all check,
        // so allSuccessView is shown.
        if (this.queue.isEmpty()) {
            if (this.doDevices.all { d -> d.bindStep == DeviceBindStep.BindSuccess }) {
                allSuccessView()
            } else if (this.doDevices.all { d -> d.bindStep != DeviceBindStep.BindSuccess }) {
                allFailedView()
            } else {
                someFailedView()
            }
        } else {
            val bleDevice = queue.dequeue()
            joyDevice(bleDevice)
        }
    }

    private fun joyDevice(device: BleDevice) {
        Log.d(kTag, "开始操作设备: $device")
        // A name of exactly "SN:" has no serial, so the device is marked SNError without any BLE
        // or network call.
        if (device.name == "SN:") {
            ThreadUtils.runOnUiThreadDelayed({
                updateDeviceBindStep(device, DeviceBindStep.SNError)
                this.joyNext()
            }, 500)
            return
        }
        // Binding needs a successful config stage. After a config failure the step set by the
        // listener stays as it is, and the next device starts.
        this.configDevice(device) { oneOk ->
            if (!oneOk) {
                ThreadUtils.runOnUiThreadDelayed({ this.joyNext() }, 500)
            } else {
                updateDeviceBindStep(device, DeviceBindStep.Binding)
                // The server result decides between BindSuccess and BindFailed before the next
                // device is scheduled.
                this.bindDevice(device) { twoOk ->
                    updateDeviceBindStep(
                        device, if (twoOk) DeviceBindStep.BindSuccess
                        else DeviceBindStep.BindFailed
                    )
                    ThreadUtils.runOnUiThreadDelayed({ this.joyNext() }, 500)
                }
            }
        }
    }

    private fun configDevice(device: BleDevice, completed: (Boolean) -> Unit) {
        Log.d(kTag, "开始连接设备: $device")
        // Pre-bind is used only for inverters that need no config and are not yet bound.
        val isPreBind = Utils.isInvertFromSN(device.name) && device.needConfig.not()
                && device.isBinded.not()
        EssBleManager.instance.joyConfig(device, object : EssBleManager.OnConfigListener {
            // Every reported step is shown in the list. Only preBindFinish, NetConfigFailed and
            // BleConnectFailed end this stage and call completed.
            override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                super.onDeviceConfigStepChanged(step)
                Log.d(kTag, "设备: $device, 配网：$step")
                updateDeviceBindStep(device, step)
                when (step) {
                    DeviceBindStep.preBindFinish ->
                        finishConfig(completed, true)
                    DeviceBindStep.NetConfigFailed, DeviceBindStep.BleConnectFailed ->
                        finishConfig(completed, false)
                    else -> {}
                }
            }
        }, false, false, isPreBind)
    }

    private fun finishConfig(completed: (Boolean) -> Unit, success: Boolean) {
        // The listener is detached and the device disconnected before completed runs, so the next
        // device starts with no connection open.
        EssBleManager.instance.onConfigListener = null
        EssBleManager.instance.disconnectDevice()
        completed(success)
    }

    private fun bindDevice(device: BleDevice, completed: (Boolean) -> Unit) {
        Log.d(kTag, "开始绑定设备: " + device.name + "  " + device)

        // devType is 3 when the high-BMS name check passes, 2 when the inverter check passes, and
        // 1 otherwise; the high-BMS check comes first.
        val devType =
            if (Utils.isHighBmsFromSN(device.name)) 3
            else if (Utils.isInvertFromSN(device.name)) 2 else 1
        // For example, "HC:12345" becomes "12345", and "SN:B3612345" loses "SN", then "B36", then
        // the colon, which also gives "12345".
        val sn = device.name.let {
            if (it.startsWith("HC")) it.replaceFirst("HC", "").replace(":", "").trim()
            else it.replaceFirst("SN", "").replaceFirst("B36", "").replace(":", "").trim()
        }
        // An empty constructor stationId falls back to the current station, or to an empty string
        // if there is none.
        val stationId = this.stationId
            .ifEmpty { MainActivity.station.value?.stationId ?: "" }
        val body = JSONObject()
        body.put("devType", devType)
        body.put("sn", sn)
        body.put("stationId", stationId)

        // bindDevId is sent only when the device reports a downstream serial.
        if (TextUtils.isEmpty(device.downstreamSN).not()) {
            body.put("bindDevId", device.downstreamSN)
        }

        // On error the server message is kept on the device for display. On success the message is
        // cleared, completed runs, and then the name is added to highSNFilters once, without
        // duplicates.
        EssHttp.post(EssHttpApi.deviceForceBind.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                device.bindErrorMsg = msg
                completed(false)
            }

            override fun onResponse(data: Any?) {
                device.bindErrorMsg = ""
                completed(true)
                if (EssBleManager.instance.highSNFilters.contains(device.name).not()) {
                    EssBleManager.instance.highSNFilters.add(device.name)
                }
            }
        })
    }

}
