/*
 * Lists nearby chargers found by a Bluetooth scan and opens a settings screen for the one tapped.
 * initViews wires pull-to-refresh, binds the adapter to the shared chargers list and starts a
 * first scan once permission is granted. startSearch clears the list, starts the EssBleManager
 * scan and installs a listener that refills chargers from the filtered device list. It also arms a
 * ten-second timeout that ends the scan. onPause stops scanning and every later onResume restarts
 * it, with isScanning keeping two scans from starting together. In demo mode one fixed device is
 * shown instead of scanning.
 */
package com.norratia.app.ui.v3.charger

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.ChargersConfigAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.ActivityChargersConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit

class ChargersConfigActivity : BaseActivity(R.layout.activity_chargers_config) {

    companion object {
        /**
         * Intent extra key under which ChargerSettingActivity receives the tapped device as a
         * Parcelable.
         */
        const val CHARGER_LOGGER_KEY = "charger_logger_key"
    }

    // 加载布局并设置为内容视图
    private val binding : ActivityChargersConfigBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityChargersConfigBinding.inflate(layoutInflater)
        // Inflating also sets the content view, so the layout appears on the first access to
        // binding; NONE mode relies on that access happening on the main thread.
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this@ChargersConfigActivity
        }
        viewBinding as ActivityChargersConfigBinding
    }
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The adapter holds this same list, so it is always cleared and refilled in place and never
     * reassigned.
     */
    internal val chargers = mutableListOf<BleDevice>() //扫描到的充电桩列表
    /**
     * Scratch list built from each scan callback and compared against chargers before copying.
     */
    internal val newChargers = mutableListOf<BleDevice>()
    /**
     * Skips the first onResume, because initViews already schedules the first scan.
     */
    private var isFirstResume = true
    private var batteryAdapter : ChargersConfigAdapter? = null
    /**
     * Set at the start of startSearch and cleared only in stopSearch.
     */
    private var isScanning = false //标记是否正在扫描
    
    override fun initViews() {
        super.initViews()
        binding?.smartRefresh?.setOnRefreshListener {
            // Ends the spinner after three seconds, while the scan itself runs until the
            // ten-second timeout.
            binding?.smartRefresh?.finishRefresh(3000)
            startSearch()
        }
        
        batteryAdapter = ChargersConfigAdapter(this, chargers).apply {
            onItemClickListener = object : ChargersConfigAdapter.OnItemClickListener {
                override fun onItemClick(device: BleDevice) {
                    if (AppTools.isDemoForbid()) {
                        val intent = Intent(
                            this@ChargersConfigActivity,
                            ChargerRemoteControlActivity::class.java
                        )
                        intent.putExtra("sn", "E010H84810001")
                        intent.putExtra("devModelInfo", "HC-EV-AC-07K-S1")
                        startActivity(intent)
                    } else {
                        val intent = Intent(
                            this@ChargersConfigActivity,
                            ChargerSettingActivity::class.java
                        )
                        // The cast succeeds only if BleDevice implements Parcelable.
                        intent.putExtra(CHARGER_LOGGER_KEY, device as Parcelable)
                        startActivity(intent)
                    }
                }
            }
        }
        binding?.rvChargers?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = batteryAdapter
        }
        
        // 检查权限并开始扫描
        EssBleManager.instance.checkPermission { hasPermission ->
            if (hasPermission && !isScanning) {
                // Plays the refresh animation without firing the refresh listener, so startSearch
                // is called once, from the delayed task below.
                binding?.smartRefresh?.autoRefreshAnimationOnly()
                binding?.smartRefresh?.finishRefresh(3000) // 设置刷新完成
            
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

    override fun onResume() {
        super.onResume()
        // 重新开始扫描
        if (!isScanning && !isFirstResume) {
            // Stale entries vanish at once, and the list is refilled by the scan that starts one
            // second later.
            chargers.clear()
            batteryAdapter?.notifyDataSetChanged()
            ThreadUtils.runOnUiThreadDelayed({
                startSearch()
            }, 1000)
        }
        isFirstResume = false
    }

    private fun startSearch() {
        // If permission is denied or Bluetooth is off, the flag stays true until onPause calls
        // stopSearch.
        isScanning = true
        if (AppTools.isDemoForbid()) {
            searchFakeDevice()
            return
        }
        // 检查权限
        EssBleManager.instance.checkPermission { hasPermission ->
            if (hasPermission) {
                if (!isDestroyed && !isFinishing) {
                    chargers.clear()
                    batteryAdapter?.notifyDataSetChanged()
                    binding?.empty?.visibility = View.GONE
                    
                    // The enable-Bluetooth dialog pauses this screen, which triggers stopSearch.
                    // On return, onResume starts a new scan.
                    if (!Utils.isBtOpen()) {
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivity(intent)
                    } else {
                        // 开始扫描
                        EssBleManager.instance.startScan(true)
                        
                        // 设置设备监听
                        EssBleManager.instance.onBleListener = object : EssBleManager.OnBleListener {
                            override fun onDeviceListChanged(devices: List<BleDevice>) {
                                super.onDeviceListChanged(devices)
                                newChargers.clear()
                                
                                // 过滤充电器设备
                                val filteredDevices = devices.filter { device ->
                                    Utils.isChargerFromSN(device.name)
                                }
                                
                                newChargers.addAll(filteredDevices)
                                
                                // Only a change in the found devices replaces the shown list; an empty result
                                // still refreshes so the empty view appears.
                                if (chargers != newChargers) {
                                    chargers.clear()
                                    chargers.addAll(newChargers)
                                    refreshView()
                                } else if (newChargers.size == 0) {
                                    refreshView()
                                }
                            }
                        }
                        
                        // 设置超时
                        timeOutHandler.removeCallbacksAndMessages(null)
                        timeOutHandler.postDelayed({
                            // If no callback ever arrived, this still stops the scan and shows the
                            // empty view.
                            stopSearch()
                            refreshView()
                        }, 10000)
                    }
                }
            }
        }
    }

    private fun searchFakeDevice() {
        chargers.clear()

        val mDevice = BleDevice().apply {
            deviceSN = "E010H84810001"
        }
        chargers.add(mDevice)

        refreshView()
    }

    private fun stopSearch() {
        // 停止扫描并移除监听器
        EssBleManager.instance.stopScan()
        // Clearing the listener stops late scan results from rewriting chargers after the scan
        // ends.
        EssBleManager.instance.onBleListener = null
        isScanning = false
    }

    internal fun refreshView() {
        if (chargers.isEmpty()) {
            binding.rvChargers.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.rvChargers.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
        // A full refresh is used because the whole list may have been replaced.
        batteryAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        stopSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除所有待处理的消息和回调
        timeOutHandler.removeCallbacksAndMessages(null)
        // 释放蓝牙资源
        EssBleManager.instance.release()
    }
}
