/*
 * Lists nearby Bluetooth meters and opens the local control screen for the one tapped. A scan
 * starts from initViews after a permission check and a 500 ms delay, again on pull-to-refresh, and
 * on every resume after the first. Each device-list callback is filtered with Utils.isMeterFromSN,
 * and the result replaces the shared meters list that the adapter reads directly. A 10-second
 * timeout or onPause stops the scan and detaches the listener, while isScanning keeps the
 * automatic starts from overlapping a running scan.
 */
package com.norratia.app.ui.v3.meter

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.ActivityMeterConfigBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import kotlin.LazyThreadSafetyMode

/**
 * meter config
 */
class MeterConfigActivity : BaseActivity(R.layout.activity_meter_config) {

    /**
     * Built over meters itself, so clearing or filling that list and then calling
     * notifyDataSetChanged is what changes the rows.
     */
    private var meterConfigAdapter: MeterConfigAdapter? = null
    /**
     * Set at the top of startSearch and cleared only by stopSearch, which runs on timeout or
     * onPause.
     */
    private var isScanning = false

    /**
     * The first access inflates the layout and installs it as the content view, so the first use
     * of binding in initViews also shows the screen.
     */
    private val binding: ActivityMeterConfigBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMeterConfigBinding.inflate(layoutInflater).apply {
            setContentView(root)
            (this as? ViewDataBinding)?.lifecycleOwner = this@MeterConfigActivity
        }
    }

    /**
     * Posts the scan timeout on the main looper; it is cleared before each new scan and in
     * onDestroy.
     */
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The rows on screen; newMeters holds only the latest filtered callback result so it can be
     * compared with this list.
     */
    val meters = mutableListOf<BleDevice>()
    val newMeters = mutableListOf<BleDevice>()

    override fun initViews() {
        super.initViews()
        // The spinner is closed after 3 s, while the scan itself keeps running until the 10 s
        // timeout.
        binding.smartRefresh.setOnRefreshListener {
            binding?.smartRefresh?.finishRefresh(3000)
            startSearch()
        }
        meterConfigAdapter = MeterConfigAdapter(this, meters).apply {
            onItemClickListener = object : MeterConfigAdapter.OnItemClickListener {
                override fun onItemClick(device: BleDevice) {
                    val intent =
                        Intent(this@MeterConfigActivity, MeterLocalControlActivity::class.java)
                    intent.putExtra(METER_LOGGER_KEY, device)
                    startActivity(intent)
                }
            }
        }
        binding.rvChargers.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = meterConfigAdapter
        }


        // On first open, a granted permission with no scan running shows the refresh animation
        // without firing the refresh listener, then scans 500 ms later.
        EssBleManager.instance.checkPermission {
            if (it && !isScanning) {
                binding?.smartRefresh?.autoRefreshAnimationOnly()
                binding?.smartRefresh?.finishRefresh(3000)
                ThreadUtils.runOnUiThreadDelayed({ startSearch() }, 500)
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
        // The first resume is skipped because initViews already starts a scan; later ones, such as
        // returning from the control screen, clear the list and rescan after 1 s.
        if (!isScanning && !isFirstResume) {
            meters.clear()
            meterConfigAdapter?.notifyDataSetChanged()
            ThreadUtils.runOnUiThreadDelayed({ startSearch() }, 1000)
        }
        isFirstResume = false
    }

    private var isFirstResume = true
    private fun startSearch() {
        // Set before the permission callback, so onResume and initViews see a scan as pending even
        // if the callback is still outstanding.
        isScanning = true
        EssBleManager.instance.checkPermission {
            if (it) {
                // The delayed calls can arrive after the screen has closed; return here so nothing
                // touches the views or the scanner then.
                if (this?.isDestroyed != false || isFinishing) {
                    return@checkPermission
                }
                meters.clear()
                meterConfigAdapter?.notifyDataSetChanged()
                binding?.empty?.visibility = View.GONE
                // With Bluetooth off, only the system enable request is shown: no scan or timeout
                // starts, and isScanning stays true until onPause calls stopSearch.
                if (!Utils.isBtOpen()) {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivity(intent)
                } else {
                    EssBleManager.instance.startScan(true)
                    // Replaces any earlier listener, so only this screen receives the device
                    // lists.
                    EssBleManager.instance.onBleListener = object :
                        EssBleManager.OnBleListener {
                        override fun onDeviceListChanged(devices: List<BleDevice>) {
                            super.onDeviceListChanged(devices)
                            newMeters.clear()
                            val newMeters1 = mutableListOf<BleDevice>()
                            devices.forEach {
                                if (Utils.isMeterFromSN(it.name)) {
                                    newMeters1.add(it)
                                }
                            }
                            newMeters.addAll(newMeters1)

                            // Any change in the result replaces the shown list. The same
                            // devices still refresh, so new signal strengths and the empty view show.
                            if (meters != newMeters) {
                                meters.clear()
                                meters.addAll(newMeters)
                                refreshView()
                            } else {
                                refreshView()
                            }
                        }
                    }

                    // Leaves only one timeout pending; a refresh at 4 s moves the stop from 10 s
                    // to 14 s.
                    timeOutHandler.removeCallbacksAndMessages(null)
                    timeOutHandler.postDelayed({
                        stopSearch()
                        refreshView()
                    }, 10 * 1000)
                }
            }
        }
    }

    private fun stopSearch() {
        EssBleManager.instance.stopScan()
        // Detaching the listener stops late callbacks from rewriting meters after the scan ends.
        EssBleManager.instance.onBleListener = null
        isScanning = false
    }

    /**
     * Shows either the list or the empty view, then rebinds every row.
     */
    fun refreshView() {
        if (meters.isEmpty()) {
            binding.rvChargers.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE

        } else {
            binding.rvChargers.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
        meterConfigAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Leaving for the control screen stops the scan; onResume starts a fresh one.
        stopSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        timeOutHandler.removeCallbacksAndMessages(null)
        EssBleManager.instance.release()
    }

    companion object {
        /**
         * The extra key under which the tapped BleDevice is passed to MeterLocalControlActivity.
         */
        const val METER_LOGGER_KEY = "meter_logger_key"
    }

}
