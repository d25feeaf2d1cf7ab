/*
 * Shows a pull-to-refresh list of nearby BLE batteries and opens a settings screen for the one
 * tapped. A scan can be started by the refresh gesture, by the permission check in initViews, or
 * by any later resume. startSearch clears the shared batterys list, starts the EssBleManager scan,
 * and installs a listener that copies BMS-named devices into that list, while a ten-second timer
 * ends the scan. isScanning blocks overlapping automatic starts and is cleared only by stopSearch,
 * which both onPause and the timer call. In demo mode one fixed device replaces the scan, and taps
 * open a fixed menu screen.
 */
package com.norratia.app.ui.v2.bms

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.BatterySettingAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.ActivityBatteryConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit

class BatteryConfigActivity : BaseActivity(R.layout.activity_battery_config) {
    private val binding: ActivityBatteryConfigBinding by binding()

    private var batteryAdapter: BatterySettingAdapter? = null
    /**
     * Set to true at the very start of startSearch, even when permission is denied or Bluetooth is
     * off; until stopSearch runs, initViews and onResume will not start another scan.
     */
    private var isScanning = false

    // 超时自停
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The adapter is built over this same list, so each change must be followed by
     * notifyDataSetChanged; newBatterys is only scratch space for one listener callback.
     */
    private val batterys = ArrayList<BleDevice>()
    private val newBatterys = ArrayList<BleDevice>()

    override fun initViews() {
        super.initViews()
        binding.smartRefresh.setOnRefreshListener {
            // 下拉刷新
            binding.smartRefresh.finishRefresh(3000)
            // The spinner closes after 3 s on its own, independent of the scan's 10 s timeout.
            startSearch()
        }
        batteryAdapter = BatterySettingAdapter(this, batterys).apply {
            onItemClickListener = object : BatterySettingAdapter.OnItemClickListener {
                override fun onItemClick(device: BleDevice) {
                    // 跳转至App配置界面
                    val intent: Intent
                    // In demo mode the tapped device is ignored, and the menu screen gets fixed
                    // extras.
                    if (AppTools.isDemoForbid()) {
                        intent = Intent(this@BatteryConfigActivity, BmsControlMenuActivity::class.java)
                        intent.putExtra("title", getString(R.string.battery_cloud_config))
                        intent.putExtra("sn", "B003NC4810001")
                        intent.putExtra("isHighBms", false)
                        intent.putExtra("deviceId", "B003NC4810001")
                    } else {
                        intent = Intent(
                            this@BatteryConfigActivity, BmsSettingActivity::class.java)
                        intent.putExtra(BATTERY_LOGGER_KEY, device)
                    }

                    startActivity(intent)
                }
            }
        }
        binding.rvBattery.let {
            it.layoutManager = LinearLayoutManager(
                it.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.itemAnimator = DefaultItemAnimator() // add animator
            it.adapter = batteryAdapter
        }
        // Runs once, at creation, and starts the first scan 500 ms later when permission is
        // granted; isFirstResume keeps onResume from starting a second one.
        EssBleManager.instance.checkPermission {
            Log.d("luckylucky", "onResume isScanning : $isScanning")
            if (it && !isScanning) {
                // 自动刷新
                binding.smartRefresh.autoRefreshAnimationOnly()
                binding.smartRefresh.finishRefresh(3000)
                ThreadUtils.runOnUiThreadDelayed({
                    startSearch()
                }, 500)
            }
        }
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // Later resumes follow an onPause that stopped the scan, so the list is emptied and a new
        // scan starts after 1 s.
        if (!isScanning && !isFirstResume) {
            batterys.clear()
            batteryAdapter?.notifyDataSetChanged()
            ThreadUtils.runOnUiThreadDelayed({
                startSearch()
            }, 1000)
        }
        isFirstResume = false
    }

    private fun startSearch() {
        try {
            isScanning = true
            if (AppTools.isDemoForbid()) {
                searchFakeDevice()
                return
            }
            EssBleManager.instance.checkPermission {
                if (it) {
                    // The permission callback can arrive after the activity has begun closing, and
                    // the views must not be touched then.
                    if (isDestroyed || isFinishing) return@checkPermission
                    batterys.clear()
                    batteryAdapter?.notifyDataSetChanged()
                    binding.empty?.visibility = View.GONE
                    // The system enable dialog pauses this activity, so onPause clears isScanning
                    // and the next onResume scans again.
                    if (!Utils.isBtOpen()) {
                        val enableBleIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivity(enableBleIntent)
                        return@checkPermission
                    }
                    Log.d("luckylucky", "ble startSearch")
                    EssBleManager.instance.startScan(true)
                    // Assigned after startScan, and it replaces any previous listener.
                    EssBleManager.instance.onBleListener = object : EssBleManager.OnBleListener {
                        override fun onDeviceListChanged(devices: List<BleDevice>) {
                            super.onDeviceListChanged(devices)
                            newBatterys.clear()
                            // Low- and high-voltage batteries alike: BmsSettingActivity and the
                            // list's rows take both.
                            val batterySet =
                                devices.filter { Utils.isAllBmsFromSN(it.name) }
                            newBatterys.addAll(batterySet)
                            // The shown list is replaced only when the count changes: two
                            // batteries swapped for two others keep the old rows. A count of zero
                            // still refreshes, so the empty view appears.
                            if (batterys.size != newBatterys.size) {
                                batterys.clear()
                                batterys.addAll(newBatterys)
                                refreshView()
                            } else if (newBatterys.size == 0) {
                                refreshView()
                            }
                        }
                    }

                    // Clears any earlier timeout, so each new search gets a full 10 s window.
                    timeOutHandler.removeCallbacksAndMessages(null)
                    timeOutHandler.postDelayed({
                        stopSearch()
                        refreshView()
                    }, 10 * 1000)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun stopSearch() {
        EssBleManager.instance.stopScan()
        // Clearing the listener stops late scan results from rewriting batterys.
        EssBleManager.instance.onBleListener = null
        isScanning = false
    }

    /**
     * Demo data: one device with a fixed serial, no scan, and no timeout.
     */
    private fun searchFakeDevice() {
        batterys.clear()
        batterys.add(BleDevice().apply {
            deviceSN = "HC:L101E44810001"
        })
        refreshView()
    }

    /**
     * Shows the empty view instead of the list when batterys has no entries, then redraws the
     * rows.
     */
    fun refreshView() {
        if (batterys.isEmpty()) {
            binding.rvBattery.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.rvBattery.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
        batteryAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        stopSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A timeout still pending would otherwise run stopSearch and refreshView after the views
        // are gone.
        timeOutHandler.removeCallbacksAndMessages(null)
        // 关闭BLE,省得占用资源
        EssBleManager.instance.release()
    }

    companion object {
        /**
         * Extra key under which the tapped BleDevice is passed to BmsSettingActivity.
         */
        const val BATTERY_LOGGER_KEY = "battery_logger_key"
    }
}
