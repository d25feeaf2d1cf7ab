package com.norratia.app.ui.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.BLEDeviceListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.bean.WifiInfo
import com.norratia.app.databinding.ActivityBindDeviceBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.dialog.AddDeviceSheetDialog
import com.norratia.app.ui.dialog.WifiDialog
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加设备: scans for the app's devices nearby, lets the user pick them, asks for the Wi-Fi the
 * unnetworked ones should join, and binds the picked ones through AddDeviceSheetDialog.
 */
class BindDeviceActivity : BaseActivity(R.layout.activity_bind_device) {
    private val binding: ActivityBindDeviceBinding by binding()

    /** The devices shown, as BLEDeviceListAdapter lists them; each carries its own selection. */
    private val devices = ArrayList<BleDevice>()
    private var deviceAdapter: BLEDeviceListAdapter? = null
    private var addDeviceSheetDialog: AddDeviceSheetDialog? = null
    private var isScanning = false

    // 超时自停
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun initViews() {
        super.initViews()
        fromH5 = intent.getIntExtra("fromH5", 0)

        deviceAdapter = BLEDeviceListAdapter(devices, this)
        binding.rvList.layoutManager = GroupedGridLayoutManager(this, 2, deviceAdapter)
        binding.rvList.itemAnimator = DefaultItemAnimator()
        binding.rvList.adapter = deviceAdapter
        updateBindButton()

        startSearch()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.scanImg.clickWithLimit {
            if (!isScanning) startSearch()
        }
        binding.ivWifiSetting.clickWithLimit {
            showWifiDialog(null)
        }
        binding.bindButton.clickWithLimit {
            val selected = devices.filter { it.selected }
            if (selected.isEmpty()) return@clickWithLimit
            stopSearch()
            // Devices not yet on a network join the Wi-Fi entered here while they are bound.
            if (selected.any { it.needConfig }) {
                showWifiDialog { showBindSheet(selected) }
            } else {
                showBindSheet(selected)
            }
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // Back from the Bluetooth prompt or another screen the list is scanned again, unless a
        // bind is running in the sheet.
        if (!isFirstResume && !isScanning && addDeviceSheetDialog?.isAdded != true) {
            startSearch()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        stopSearch()
    }

    private fun startSearch() {
        // Demo accounts bind a fixed device and never scan.
        if (AppTools.isDemoForbid()) {
            searchFakeDevice()
            return
        }
        EssBleManager.instance.checkPermission {
            if (!it || isDestroyed || isFinishing) return@checkPermission
            if (!Utils.isBtOpen()) {
                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                return@checkPermission
            }
            isScanning = true
            devices.clear()
            refreshView()
            EssBleManager.instance.startScan()
            EssBleManager.instance.onBleListener = object : EssBleManager.OnBleListener {
                override fun onDeviceListChanged(devices: List<BleDevice>) {
                    super.onDeviceListChanged(devices)
                    // Inverters and batteries are listed only when they need a network or are
                    // Ethernet types; chargers and meters always.
                    this@BindDeviceActivity.devices.clear()
                    this@BindDeviceActivity.devices.addAll(devices.filter {
                        it.isCharger || it.isMeter || it.needConfig || it.isEthernetType
                    })
                    refreshView()
                }
            }
            timeOutHandler.removeCallbacksAndMessages(null)
            timeOutHandler.postDelayed({
                stopSearch()
                refreshView()
            }, 10 * 1000)
        }
    }

    private fun stopSearch() {
        timeOutHandler.removeCallbacksAndMessages(null)
        if (!isScanning) return
        EssBleManager.instance.stopScan()
        EssBleManager.instance.onBleListener = null
        isScanning = false
    }

    private fun searchFakeDevice() {
        devices.clear()
        devices.add(BleDevice().apply {
            deviceSN = "HC:L1107P4810001"
        })
        refreshView()
    }

    private fun refreshView() {
        if (isScanning) binding.scanImg.playAnimation() else binding.scanImg.cancelAnimation()
        binding.rvList.visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE
        binding.empty.visibility = if (devices.isEmpty() && !isScanning) View.VISIBLE else View.GONE
        deviceAdapter?.notifyDataChanged()
        updateBindButton()
    }

    private fun updateBindButton() {
        val canBind = devices.any { it.selected }
        binding.bindButton.isEnabled = canBind
        binding.bindButton.setColor(Color.parseColor(if (canBind) "#1362FB" else "#C1C1C1"))
    }

    /**
     * Keeps the Wi-Fi entered for the devices to join; then runs next, if given.
     */
    private fun showWifiDialog(next: (() -> Unit)?) {
        val wifiDialog = WifiDialog()
        wifiDialog.onClickListener = object : WifiDialog.OnClickListener {
            override fun onConfirm(ssid: String, pwd: String) {
                EssSpHelp.setWifiInfo(WifiInfo().apply {
                    this.ssid = ssid
                    this.password = pwd
                })
                next?.invoke()
            }

            override fun onCancel() {
            }
        }
        wifiDialog.show()
    }

    private fun showBindSheet(selected: List<BleDevice>) {
        val dialog = AddDeviceSheetDialog()
        dialog.onListener = object : AddDeviceSheetDialog.OnListener {
            // Closed before the end: the devices bound meanwhile leave the scan, so scan again.
            override fun onDismiss() {
                startSearch()
            }

            override fun onBindDevice() {
            }

            // From the web page control goes back to it; otherwise the success screen offers home
            // or adding more, and Continue comes back here to scan again.
            override fun onCompleted() {
                if (fromH5 == 1) finish() else startActivity(Intent(this@BindDeviceActivity, BindDeviceSuccessActivity::class.java))
            }

            override fun onShowWifi() {
                showWifiDialog(null)
            }
        }
        addDeviceSheetDialog = dialog
        dialog.showSheetDialog(selected.toMutableList(), supportFragmentManager, "AddDeviceSheetDialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event?.type == MessageEvent.Type.BindDevicesChanged) {
            updateBindButton()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeOutHandler.removeCallbacksAndMessages(null)
        EssBleManager.instance.release()
        fromH5 = 0
    }

    companion object {
        /** 1 when the screen was opened from a web page (JS bindDevice), which gets control back. */
        private var fromH5 = 0

        fun getFromH5(): Int = fromH5
    }
}
