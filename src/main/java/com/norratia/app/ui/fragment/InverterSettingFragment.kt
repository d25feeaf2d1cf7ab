/*
 * Shows the inverters found by a Bluetooth scan and opens a settings or parallel-mode screen for
 * the one the user taps. initViews wires the list, the pull-to-refresh and a first
 * permission-gated scan. startSearch clears the shared `inverters` list, starts the manager's
 * scan, and installs a listener that copies filtered results into that list; a 10-second timeout
 * ends the scan. onPause stops scanning and later resumes start it again. In demo mode one fixed
 * fake device replaces the scan, and any tap opens the remote control screen.
 */
package com.norratia.app.ui.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.adapter.InverterSettingAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleDevice
import com.norratia.app.databinding.FragmentInverterSettingBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.parallel.InverterParallelActivity
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class InverterSettingFragment : BaseFragment<FragmentInverterSettingBinding?>() {

    /**
     * Argument key for the back-button flag; it is an instance field, so getInstance reads it
     * through the new fragment object.
     */
    private val TAG_BACK = "TAG_BACK"

    companion object {
        const val kInverterDevice = "inverter_device"

        /**
         * Stores canBack in the arguments; onCreate reads it back, and it stays false when there
         * are no arguments.
         */
        fun getInstance(canBack: Boolean = false): InverterSettingFragment {
            val fragment = InverterSettingFragment()
            val bundle = Bundle()
            bundle.putBoolean(fragment.TAG_BACK, canBack)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var invertersAdapter: InverterSettingAdapter? = null
    /**
     * The adapter gets this same list object in initViews, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    private val inverters = mutableListOf<BleDevice>() //已添加到列表的蓝牙设备
    private val newInverters = mutableListOf<BleDevice>() //扫描到的新蓝牙设备
    private var canBack = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            canBack = it.getBoolean(TAG_BACK)
        }
    }

    /**
     * The first resume is skipped because initViews already starts a search. Later resumes clear
     * the list and search again after 1000 ms, unless a scan is still running.
     */
    override fun onResume() {
        super.onResume()
        if (!isScanning && !isFirstResume) {
            inverters.clear()
            invertersAdapter?.notifyDataSetChanged()
            ThreadUtils.runOnUiThreadDelayed({
                startSearch()
            }, 1000)
        }
        isFirstResume = false
    }

    /**
     * Initialized when the fragment is constructed, so it is already true at the first onResume
     * even though it is declared below it.
     */
    private var isFirstResume = true

    override fun onPause() {
        super.onPause()
        stopSearch()
    }

    override fun initViews() {
        super.initViews()
        binding?.rvInverters?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.itemAnimator = DefaultItemAnimator()
        }
        invertersAdapter = InverterSettingAdapter(context, inverters)
        invertersAdapter?.onItemClickListener = object : InverterSettingAdapter.OnItemClickListener {
            override fun onItemClick(device: BleDevice) {
                // In demo mode every tap opens the remote control screen with fixed extras and
                // ignores the tapped device.
                if (AppTools.isDemoForbid()) {
                    val intent = Intent(activity, RemoteControlActivity::class.java)
                    intent.putExtra("pcsDtuSn", "L1107P4810001")
                    intent.putExtra("sn", "H013HC4810001")
                    intent.putExtra("supplier", "1")
                    startActivity(intent)
                } else {
                    // A device flagged as OTA only shows a 2000 ms warning and opens nothing.
                    if (device.isOTA) {
                        TipDialog.show(StringUtils.getString(com.norratia.app.R.string.logger_ota_hint), WaitDialog.TYPE.WARNING, 2000)
                    } else {
                        // This check runs before parallelMode, so such devices always open
                        // InverterSettingActivity; the return skips the branch below.
                        if (Utils.isTQInvertFromSN(device.deviceSN)){
                            val intent = Intent(context, InverterSettingActivity::class.java)
                            intent.putExtra(kInverterDevice, device)
                            startActivity(intent)
                            return
                        }
                        // parallelMode 2 opens the parallel screen; any other value opens the
                        // settings screen. Both receive the device under kInverterDevice.
                        if (device.parallelMode == 2) {
                            // 进入并联从机详情页面
                            val intent = Intent(context, InverterParallelActivity::class.java)
                            intent.putExtra(kInverterDevice, device)
                            startActivity(intent)
                        } else {
                            val intent = Intent(context, InverterSettingActivity::class.java)
                            intent.putExtra(kInverterDevice, device)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        binding?.rvInverters?.adapter = invertersAdapter

        binding?.back?.visibility = if (canBack) View.VISIBLE else View.GONE
        binding?.back?.clickWithLimit {
            activity?.finish()
        }

        binding?.smartRefresh?.setOnRefreshListener {
            // The refresh indicator ends after 3000 ms, whatever the scan does; the scan itself
            // can run up to 10 s.
            binding?.smartRefresh?.finishRefresh(3000)
            startSearch()
        }

        // Only when permission is granted and no scan is running does this play the refresh
        // animation and start a search 500 ms later.
        EssBleManager.instance.checkPermission { granted ->
            Log.d("luckylucky", "onResume isScanning : $isScanning")
            if (granted && !isScanning) {
                binding?.smartRefresh?.autoRefreshAnimationOnly()
                binding?.smartRefresh?.finishRefresh(3000)
                ThreadUtils.runOnUiThreadDelayed({
                    startSearch()
                }, 500)
            }
        }
    }

    override fun addActions() {
        super.addActions()
    }

    override fun addObserves() {
        super.addObserves()
    }

    /**
     * 蓝牙扫描
     */
    private var isScanning = false
    private val timeOutHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun startSearch() {
        try {
            // This is set before the permission callback, so onResume sees a scan in progress
            // while permission is still pending.
            isScanning = true
            if (AppTools.isDemoForbid()) {
                searchFakeDevice()
                return
            }
            EssBleManager.instance.checkPermission { granted ->
                if (granted && activity?.isFinishing == false && activity?.isDestroyed == false) {
                    inverters.clear()
                    invertersAdapter?.notifyDataSetChanged()

                    binding?.empty?.setVisibility(View.GONE)
                    // When Bluetooth is off, this asks the system to enable it and returns without
                    // scanning or arming the timeout.
                    if (!Utils.isBtOpen()) {
                        //如果未开启蓝牙，请求打开蓝牙
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivity(enableBtIntent)
                        return@checkPermission
                    }
                    EssBleManager.instance.startScan()

                    // The listener is replaced on each search; stopSearch clears it so that late
                    // results no longer change the list.
                    EssBleManager.instance.onBleListener = object : EssBleManager.OnBleListener {
                        override fun onDeviceListChanged(data: List<BleDevice>) {
                            super.onDeviceListChanged(data)
                            newInverters.clear()
                            // This local val shadows the field, so the field is refilled through
                            // this@InverterSettingFragment.
                            val newInverters = data.filter {
                                Utils.isInvertFromSN(it.name)
                            }
                            this@InverterSettingFragment.newInverters.addAll(newInverters)
                            // The list is replaced only when the count changes, e.g. 2 shown and 3
                            // found. An empty result always refreshes so the empty view appears,
                            // and an equal nonzero count leaves the list as it is.
                            if (inverters.size != newInverters.size) {
                                inverters.clear()
                                inverters.addAll(newInverters)
                                refreshView()
                            }else if (newInverters.size == 0){
                                refreshView()
                            }
                        }
                    }

                    // Clears any earlier timeout so that each search gets a full 10000 ms. After
                    // that the scan stops and the view shows the empty state if nothing was found.
                    timeOutHandler.removeCallbacksAndMessages(null)
                    timeOutHandler.postDelayed({
                        stopSearch()
                        refreshView()
                    }, 10000)
                }
            }
        }catch (e:Exception){
        }
    }

    /**
     * Adds one device with a fixed serial without scanning. isScanning stays true until stopSearch
     * runs.
     */
    private fun searchFakeDevice(){
        inverters.clear()
        BleDevice().apply { deviceSN = "HC:L1107P4810001" }.let {
            inverters.add(it)
        }
        refreshView()
    }

    /**
     * Also runs from onPause and from the timeout, so it can be called when no scan is active.
     */
    private fun stopSearch() {
        EssBleManager.instance.stopScan()
        EssBleManager.instance.onBleListener = null
        isScanning = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending timeout so it cannot refresh a destroyed view.
        timeOutHandler.removeCallbacksAndMessages(null)
        EssBleManager.instance.release()
    }

    /**
     * Switches between the list and the empty view based on `inverters`. The binding calls are
     * null-safe, so they do nothing once the view is gone.
     */
    private fun refreshView() {
        if (inverters.isEmpty()) {
            binding?.rvInverters?.visibility = View.GONE
            binding?.empty?.visibility = View.VISIBLE
        } else {
            binding?.rvInverters?.visibility = View.VISIBLE
            binding?.empty?.visibility = View.GONE
        }
        invertersAdapter?.notifyDataSetChanged()
    }
}
