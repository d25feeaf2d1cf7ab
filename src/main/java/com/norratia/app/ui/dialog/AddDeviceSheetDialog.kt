/*
 * Shows a bottom sheet that takes a list of scanned Bluetooth devices and binds each one in turn,
 * showing progress and a per-device status in a grid. The host calls showSheetDialog, which fills
 * searchedDevices and starts a run. startJoy loads the devices that are not yet bound into
 * doDevices and the queue. joyNext and joyDevice then alternate: each device is configured over
 * Bluetooth by EssBleManager, then bound through an HTTP request. When the queue is empty, joyNext
 * shows the result and sets where the next button leads. Close, hide and retry reset the queue and
 * doDevices that this loop shares.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.maxHeight
import com.norratia.app.R
import com.norratia.app.adapter.AddBleDeviceListAdapter
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.DialogAddDeviceSheetBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.ArrayQueue
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Runs every callback on the UI thread, through ThreadUtils delays or manager callbacks, because
 * each one touches binding and the adapter.
 */
class AddDeviceSheetDialog : BottomSheetDialogFragment() {
    /**
     * Host callbacks; every call uses ?., so a null listener just skips the notification.
     */
    var onListener: OnListener? = null

    lateinit var binding: DialogAddDeviceSheetBinding

    /**
     * Log tag used by every Log.d call in this dialog.
     */
    private val kTag = "luckylucky"
    /**
     * The same list object is handed to the adapter in initView, so it is only ever changed in
     * place (clear/addAll) and never reassigned; the grid reads it directly.
     */
    private var searchedDevices = ArrayList<BleDevice>()

    private var adapter: AddBleDeviceListAdapter? = null
    /**
     * Devices still waiting in the current run; joyNext dequeues one at a time until it is empty.
     */
    val queue = ArrayQueue<BleDevice>()
    /**
     * Every device in the current run, bound or not, and the denominator for all progress values;
     * completed or current index equals doDevices.size minus queue size.
     */
    val doDevices = ArrayList<BleDevice>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogBg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // binding exists only after this runs, so anything touching binding must wait until the
        // dialog has been created.
        binding = DialogAddDeviceSheetBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        initView()
        addActions()

        // Only the close button ends the flow; neither the back button nor touching outside
        // cancels it.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            val viewById =
                (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            // The sheet height is fixed at 720dp and opened fully expanded, so the whole device
            // grid is visible at once.
            val bsd = BottomSheetBehavior.from(viewById)
            // set the peek height
            bsd.peekHeight = DensityUtils.dp2px(context, 720f)
            bsd.maxHeight = DensityUtils.dp2px(context, 720f)

            bsd.state = BottomSheetBehavior.STATE_EXPANDED
            bsd.setHideable(false)
            // set callback for changes
            bsd.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Hiding the sheet runs the same teardown as the close button: empty the run
                    // state, drop the Bluetooth link, dismiss, then tell the host.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        queue.clear()
                        doDevices.clear()
                        EssBleManager.instance.disconnectDevice()
                        dismiss()
                        onListener?.onDismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        return dialog
    }

    /**
     * Entry point for the host; the list passed in is sorted in place, so the caller sees the new
     * order too.
     */
    fun showSheetDialog(
        bleDevices: MutableList<BleDevice>, manager: FragmentManager, tag: String
    ) {
        show(manager, tag)

        searchedDevices.clear()

        // inverters first
        if (bleDevices.size > 1) {
            // sortBy is stable and false sorts before true, so inverters move to the front and the
            // others keep their scan order.
            bleDevices.sortBy { !it.isInvert }
        }
        searchedDevices.addAll(bleDevices)
        // adapter is still null if the dialog has not been created yet; the grid picks up
        // searchedDevices when initView builds the adapter.
        adapter?.notifyDataChanged()

        //开始配网
        ThreadUtils.runOnUiThreadDelayed({
            // show() commits a fragment transaction asynchronously, so the 100ms delay lets
            // onCreateDialog create binding before startBindView uses it.
            startBindView()
        }, 100)
    }

    private fun initView() {
        adapter = context?.let {
            AddBleDeviceListAdapter(searchedDevices, it)
        }

        // Two-column grouped grid backed by the shared searchedDevices list.
        binding.rvList.layoutManager = GroupedGridLayoutManager(context, 2, adapter)
        binding.rvList.itemAnimator = DefaultItemAnimator()
        binding.rvList.adapter = adapter
        binding.rvList.scrollTo(0, 0)
    }

    private fun addActions() {
        // Emptying queue and doDevices first stops joyNext from starting another device if a
        // pending delayed callback fires after dismissal.
        binding.close.clickWithLimit {
            queue.clear()
            doDevices.clear()
            EssBleManager.instance.disconnectDevice()
            dismiss()
            onListener?.onDismiss()
        }
        binding.wifiConfig.clickWithLimit {
            onListener?.onShowWifi()
        }
        // Retry keeps only the devices that are not bound, clears their old error texts, and
        // starts a new run over them; devices already bound drop out of the grid.
        binding.retry.clickWithLimit {
            EssBleManager.instance.stopScan()
            // Removes any scan listener so scan results no longer arrive while binding restarts.
            EssBleManager.instance.onBleListener = null
            val filter = searchedDevices.filter {
                it.bindStep != DeviceBindStep.BindSuccess
            }
            filter.forEach {
                it.bindErrorMsg = ""
                it.bleErrorMsg = ""
            }
            searchedDevices.clear()
            searchedDevices.addAll(filter)
            adapter?.notifyDataSetChanged()

            startBindView()
        }
    }

    private fun startBindView() {
        // When Bluetooth is off outside demo mode, this only asks the system to enable it and
        // returns; nothing here restarts the run afterwards, so startBindView must be called
        // again.
        if (!AppTools.isDemoForbid() && !Utils.isBtOpen()) {
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return
        }

        // The next button stays visible but grey and disabled until joyNext finds that every
        // device is bound.
        binding.next.visibility = View.VISIBLE
        binding.next.setColor(Color.parseColor("#C1C1C1"))
        binding.next.isEnabled = false
        binding.llFailOperation.visibility = View.GONE
        binding.addResult.text = ""

        val list = searchedDevices.filter { it.bindStep != DeviceBindStep.BindSuccess }
        startJoy(list)

    }

    /**
     * Resetting every bindStep to Unknown makes the all/any checks in joyNext judge only this
     * run's outcomes, not steps left over from an earlier attempt.
     */
    private fun startJoy(list: List<BleDevice>) {
        Log.d(kTag, "开始配网, 待配网个数:${list.size}")

        list.forEach {
            it.bindStep = DeviceBindStep.Unknown
        }
        doDevices.clear()
        doDevices.addAll(list)

        queue.clear()
        list.forEach {
            queue.enqueue(it)
        }

        joyNext()
    }

    /**
     * Called before each device and once more after the last one; it takes the next device from
     * the queue or, when the queue is empty, shows the final result.
     */
    fun joyNext() {
        if (doDevices.size > 0) {
            // Counts finished devices: with 4 devices and 2 still queued, (4-2)*100/4 = 50%.
            val progress = ((doDevices.size - queue.getSize()) * 100) / doDevices.size
            binding.pbBind.setProgress(progress)
        }

        // 空队列，结束队列
        if (queue.isEmpty()) {
            val title =
                "${StringUtils.getString(R.string.complete)} : ${doDevices.size - queue.getSize()}"
            val suffix = "/${doDevices.size}"
            val prefixColorSpan = ForegroundColorSpan(Color.parseColor("#1C1C1C"))
            val suffixColorSpan = ForegroundColorSpan(Color.parseColor("#4D000000"))
            val style = SpannableStringBuilder(title + suffix) //样式构建器
            style.setSpan(prefixColorSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(
                suffixColorSpan,
                title.length,
                title.length + suffix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvProgressTitle.text = style

            // All devices are bound only if every bindStep is BindSuccess; SNError and BindFailed
            // both count as failure here.
            if (doDevices.all {
                    it.bindStep == DeviceBindStep.BindSuccess
                }) {
                binding.addResult.text = StringUtils.getString(R.string.all_bind_success)
                binding.addResult.setTextColor(Color.parseColor("#00D0B2"))

                binding.next.visibility = View.VISIBLE
                binding.next.setColor(Color.parseColor("#1362FB"))
                binding.next.isEnabled = true

                // the successfully bound device types decide where the next button leads
                val hasInvert =
                    doDevices.any { Utils.isInvertFromSN(it.name) && it.bindStep == DeviceBindStep.BindSuccess }
                val hasCharger =
                    doDevices.any { Utils.isChargerFromSN(it.name) && it.bindStep == DeviceBindStep.BindSuccess }
                val hasBms =
                    doDevices.any { Utils.isAllBmsFromSN(it.name) && it.bindStep == DeviceBindStep.BindSuccess }
                val hasMeter =
                    doDevices.any { Utils.isMeterFromSN(it.name) && it.bindStep == DeviceBindStep.BindSuccess }
                // Priority when several types were bound: inverter, then charger, then BMS, then
                // meter, then home.
                val nextTitle = if (hasInvert) {
                    StringUtils.getString(R.string.config_inverter)
                } else if (hasCharger) {
                    StringUtils.getString(R.string.go_ev_charger_list)
                } else if (hasBms) {
                    StringUtils.getString(R.string.go_bms_list)
                } else if (hasMeter) {
                    StringUtils.getString(R.string.go_meters_list)
                } else {
                    StringUtils.getString(R.string.go_home)
                }

                binding.next.title = nextTitle
                binding.next.clickWithLimit {
                    dismiss()
                    // When getFromH5() returns 1, the host's onCompleted handles the flow whatever
                    // device types were bound.
                    if (BindDeviceActivity.getFromH5() == 1) {
                        onListener?.onCompleted()
                    } else if (hasInvert) {
                        // highSNFilters is cleared before opening the inverter config screen,
                        // discarding the names bindDevice added during this run.
                        EssBleManager.instance.highSNFilters.clear()
                        ActivityUtils.startActivity(BindInverterConfigActivity::class.java)
                    } else if (hasCharger) {
                        // Charger, BMS and meter routes post an event for the list screen and
                        // close the top activity, instead of starting a new one.
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOCHARGERLIST, null))
                        ActivityUtils.getTopActivity()?.finish()
                    } else if (hasBms) {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOBATTERYLIST, null))
                        ActivityUtils.getTopActivity()?.finish()
                    } else if (hasMeter) {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOMETERLIST, null))
                        ActivityUtils.getTopActivity()?.finish()
                    } else {
                        onListener?.onCompleted()
                    }

                }

                binding.llFailOperation.visibility = View.GONE
                binding.bindErrorHint.visibility = View.GONE
            } else {
                binding.bindErrorHint.visibility = View.VISIBLE

                binding.next.visibility = View.GONE
                binding.next.setColor(Color.parseColor("#C1C1C1"))
                binding.next.isEnabled = false

                binding.llFailOperation.visibility = View.VISIBLE
                // This branch runs only when at least one device failed; it tells apart total
                // failure from partial failure.
                if (doDevices.all {
                        it.bindStep != DeviceBindStep.BindSuccess
                    }) {
                    binding.addResult.text = StringUtils.getString(R.string.bind_all_failed)
                    binding.addResult.setTextColor(Color.parseColor("#FF8310"))
                } else {
                    // Failure count, e.g. 3 devices with 1 bound gives 2, which picks the plural
                    // string; the first "#" in the string resource is replaced by the number.
                    val failed =
                        doDevices.size - doDevices.count { it.bindStep == DeviceBindStep.BindSuccess }
                    val failedStr = if (failed > 1) {
                        StringUtils.getString(R.string.devices_bind_failed)
                    } else {
                        StringUtils.getString(R.string.single_device_bind_failed)
                    }
                    binding.addResult.text = failedStr.replaceFirst("#", failed.toString())
                    binding.addResult.setTextColor(Color.parseColor("#FF8310"))
                }
            }

            return
        }

        val bleDevice = queue.dequeue()
        joyDevice(bleDevice)
    }

    /**
     * Does one device: shows its index, rejects an empty name, then chains configDevice and
     * bindDevice, and always ends with a delayed joyNext.
     */
    private fun joyDevice(device: BleDevice) {
        Log.d(kTag, "开始操作设备: $device")

        // The device was already dequeued, so subtracting 1 more gives its zero-based index: with
        // 4 devices and 2 left queued this shows "processing : 1/4".
        val title = "${StringUtils.getString(R.string.processing)} : ${doDevices.size - queue.getSize() - 1}"
        val suffix = "/${doDevices.size}"
        val prefixColorSpan = ForegroundColorSpan(Color.parseColor("#1C1C1C"))
        val suffixColorSpan = ForegroundColorSpan(Color.parseColor("#4D000000"))
        val style = SpannableStringBuilder(title + suffix) //样式构建器
        style.setSpan(prefixColorSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            suffixColorSpan,
            title.length,
            title.length + suffix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvProgressTitle.text = style

        val deviceName = device.name
        if (Utils.isSpecicalChargerFromSN(deviceName)) {
            ToastUtils.showLong(getString(R.string.pair_charger_blue))
        }

        // A name that is empty or just the "SN:" prefix carries no serial number, so the device is
        // marked SNError without any Bluetooth work.
        if (TextUtils.isEmpty(deviceName) || deviceName == "SN:") {
            ThreadUtils.runOnUiThreadDelayed({
                updateDeviceBindStep(device, DeviceBindStep.SNError)

                joyNext()
            }, 800)
            return
        }

        // Progress within one device goes 0.2 after the Bluetooth connection, 0.4 after network
        // config, 0.6 when binding starts and 0.8 when it ends; e.g. index 1 of 4 at 0.8 gives
        // (1+0.8)*100/4 = 45%.
        configDevice(device, completed = {
            if (!it) {
                if (doDevices.size > 0) {
                    val progress =
                        (((doDevices.size - queue.getSize() - 1) + 0.8f) * 100) / doDevices.size

                    binding.pbBind.setProgress(progress.toInt())
                }

                // Failures are sent to the remote log with the serial and the error text stored on
                // the device.
                val jo = JSONObject()
                jo.put("loggerSN", device.name)
                jo.put("errorMsg", device.bindErrorMsg)
                HyperLogHelper.remoteLog("bind", jo)

                updateDeviceBindStep(device, DeviceBindStep.BindFailed)

                // The 1200ms pause keeps the device's final status on screen before the next one
                // starts.
                ThreadUtils.runOnUiThreadDelayed({
                    joyNext()
                }, 1200)
            } else {
                if (doDevices.size > 0) {
                    val progress =
                        (((doDevices.size - queue.getSize() - 1) + 0.6f) * 100) / doDevices.size

                    binding.pbBind.setProgress(progress.toInt())
                }

                updateDeviceBindStep(device, DeviceBindStep.Binding)

                // Runs only after a successful config; the HTTP result decides the final status.
                bindDevice(device, completed = { bindSucceed ->
                    if (!bindSucceed) {
                        val jo = JSONObject()
                        jo.put("loggerSN", device.name)
                        jo.put("errorMsg", device.bindErrorMsg)
                        HyperLogHelper.remoteLog("bind", jo)

                        updateDeviceBindStep(device, DeviceBindStep.BindFailed)
                    } else {
                        updateDeviceBindStep(device, DeviceBindStep.BindSuccess)
                    }

                    if (doDevices.size > 0) {
                        val progress =
                            (((doDevices.size - queue.getSize() - 1) + 0.8f) * 100) / doDevices.size

                        binding.pbBind.setProgress(progress.toInt())
                    }

                    ThreadUtils.runOnUiThreadDelayed({
                        joyNext()
                    }, 1200)
                })
            }
        })
    }

    /**
     * 设备配置：蓝牙连接并配网，准备绑定完成后回调成功，连接或配网失败回调失败
     * @param device
     * @param completed
     */
    private fun configDevice(device: BleDevice, completed: ((Boolean) -> Unit)) {
        Log.d(kTag, "开始连接设备: $device")

        if (AppTools.isDemoForbid()) {
            ThreadUtils.runOnUiThreadDelayed({
                updateDeviceBindStep(device, DeviceBindStep.BleConnected)
            }, 1000)
            ThreadUtils.runOnUiThreadDelayed({
                updateDeviceBindStep(device, DeviceBindStep.NetConfigSuccess)
            }, 2000)
            ThreadUtils.runOnUiThreadDelayed({
                finishConfig(completed, true)
            }, 4000)
            return
        }

        // An inverter counts as new here only if its SN is an inverter SN and the device neither
        // needs config nor is already bound.
        val isInverterNew =
            Utils.isInvertFromSN(device.name) && !device.needConfig && !device.isBinded

        EssBleManager.instance.joyConfig(
            device, object : EssBleManager.OnConfigListener {
                override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                    super.onDeviceConfigStepChanged(step)

                    Log.d(kTag, "设备: $device, 配网：$step")

                    // Every step reported by the manager is shown on the device's grid item before
                    // it is acted on.
                    updateDeviceBindStep(device, step)

                    when (step) {
                        // preBindFinish is the only step that counts as a successful config; both
                        // failure steps end it as failed, and any other step only updates progress
                        // or the status.
                        DeviceBindStep.preBindFinish -> { //准备绑定成功
                            finishConfig(completed, true)
                        }
                        DeviceBindStep.NetConfigFailed, DeviceBindStep.BleConnectFailed ->
                            finishConfig(completed, false)
                        DeviceBindStep.BleConnected -> {
                            if (doDevices.size > 0) {
                                val progress =
                                    (((doDevices.size - queue.getSize() - 1) + 0.2) * 100) / doDevices.size

                                binding.pbBind.setProgress(progress.toInt())
                            }
                        }
                        DeviceBindStep.NetConfigSuccess -> {
                            if (doDevices.size > 0) {
                                val progress =
                                    (((doDevices.size - queue.getSize() - 1) + 0.4) * 100) / doDevices.size

                                binding.pbBind.setProgress(progress.toInt())
                            }
                        }
                        else -> {}
                    }
                }
            }, isInverter = false, autoConnect = false, isInverterNew
        )
    }

    /**
     * Detaches the manager's config listener and drops the Bluetooth link before reporting, so the
     * next device starts without a live connection; completed drives joyDevice forward, so it must
     * run only once per device.
     */
    private fun finishConfig(completed: (Boolean) -> Unit, isSuccess: Boolean) {
        EssBleManager.instance.onConfigListener = null
        EssBleManager.instance.disconnectDevice()
        completed.invoke(isSuccess)
    }

    private fun bindDevice(device: BleDevice, completed: (Boolean) -> Unit) {
        Log.d(kTag, "开始绑定设备: ${device.name}  $device")
        // Checks run in order and the first match wins, giving device codes 6 meter, 5 charger, 3
        // high BMS, 2 inverter, 1 any other.
        val devType: Int = if (Utils.isMeterFromSN(device.name)) {
            6
        } else if (Utils.isChargerFromSN(device.name)) {
            5//充电桩的 deviceCode 为5
        } else if (Utils.isHighBmsFromSN(device.name)) {
            3
        } else if (Utils.isInvertFromSN(device.name)) {
            2
        } else {
            1
        }
        // Strips the prefix and colons from the name: "XHC:12" gives "12" and "SN:B36ABC" gives
        // "ABC"; "XHC" is removed before "HC" so its X is not left behind.
        val sn = if (device.name.startsWith("HC") || device.name.startsWith("XHC")) {
            device.name.replaceFirst("XHC", "")
                .replaceFirst("HC", "")
                .replace(":", "").trim()
        } else {
            device.name.replaceFirst("SN", "")
                .replaceFirst("B36", "")
                .replace(":", "").trim()
        }

        Log.d(kTag, "假装绑定设备成功: ${device.name}  $device")
        val jo = JSONObject()
        jo.put("devType", devType)
        jo.put("sn", sn)
        // Passing "" makes getStationId fall back to the home station id, or to an empty string
        // when that is null.
        jo.put("stationId", getStationId(""))
        // bindDevId is sent only when the device reports a downstream SN.
        if (!TextUtils.isEmpty(device.downstreamSN)) {
            jo.put("bindDevId", device.downstreamSN)
        }

        EssHttp.post(
            EssHttpApi.deviceForceBind.url,
            jo,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    device.bindErrorMsg = ""

                    // completed runs before the name is added to highSNFilters; the contains check
                    // keeps each name in the list only once.
                    completed.invoke(true)

                    if (!EssBleManager.instance.highSNFilters
                            .contains(device.name)
                    ) {
                        EssBleManager.instance.highSNFilters.add(device.name)
                    }
                }

                override fun onError(msg: String?) {
                    // The same localized text is stored for any HTTP error, and the msg argument
                    // is not used.
                    device.bindErrorMsg =
                        StringUtils.getString(R.string.ble_wifi_http_error)
                    completed.invoke(false)
                }
            })
    }

    /**
     * Redraws the whole grid on every step change, since only the BleDevice object is updated and
     * no position is tracked.
     */
    fun updateDeviceBindStep(device: BleDevice, step: DeviceBindStep) {
        device.bindStep = step
        adapter?.notifyDataSetChanged()
    }

    /**
     * A null or empty argument falls back to the home station id; a non-empty one is returned as
     * given.
     */
    private fun getStationId(intentStationId: String?): String {
        var stationId = intentStationId ?: ""
        if (stationId.isEmpty()) {
            StationHomeFragment.homeStationId?.let {
                stationId = it
            }
        }
        return stationId
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Callbacks to the host: onDismiss after close or hide, onShowWifi from the Wi-Fi button,
     * onCompleted from the next button.
     */
    interface OnListener {
        fun onDismiss()
        fun onBindDevice()
        fun onCompleted()
        fun onShowWifi()
    }
}
