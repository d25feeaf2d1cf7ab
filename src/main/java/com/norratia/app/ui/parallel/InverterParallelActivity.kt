/*
 * Shows the parallel setup of the inverter passed in the intent: a horizontal list of parallel
 * devices above a two-page pager whose tabs depend on whether the selected device is the master.
 * initViews reads the device and attaches the pager. The first onResume starts the BLE connection,
 * builds the tabs and seeds the list with a placeholder master. A ReadParallelDeviceInfo event
 * writes a read command and rebuilds the list from the reply. The device and the selected SN live
 * in the companion and are reset in onDestroy.
 */
package com.norratia.app.ui.parallel

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.MessageEvent
import com.norratia.app.bean.ParallelDevice
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.databinding.ActivityInverterParallelBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.WaitDialog
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class InverterParallelActivity : BaseActivity(R.layout.activity_inverter_parallel, true) {
    /**
     * Created once in initViews while isMasterMode is still true; later mode changes only move
     * pages and rebuild tabs, not this adapter.
     */
    private var inverterParallelAdapter: InverterParallelPagerAdapter? = null

    // Inflates the layout, sets it as content view and binds the lifecycle for data binding layouts
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // The first access, in initViews, inflates the layout and calls setContentView, so views
        // exist only after binding is first touched.
        ActivityInverterParallelBinding.inflate(layoutInflater).also { viewBinding ->
            setContentView(viewBinding.root)
            val boundView: ViewBinding = viewBinding
            if (boundView is ViewDataBinding) {
                boundView.lifecycleOwner = this
            }
        }
    }
    /**
     * Created in initMasterSlave; the reply handler notifies it after refilling parallelDevices.
     */
    private var parallelDeviceItemAdapter: ParallelDeviceItemAdapter? = null

    /**
     * Passed to the item adapter and cleared and refilled in place rather than replaced, then the
     * adapter is notified.
     */
    private val parallelDevices = arrayListOf<ParallelDevice>()

    /**
     * Starts true so dispatchTouchEvent swallows every touch until 2 s after the first BLE config
     * step callback.
     */
    private var disableAllClick = true

    /**
     * True when the tapped list entry is at position 0; setupTab uses it to choose between two
     * tabs and a single hidden data tab.
     */
    private var isMasterMode = true

    companion object {
        /**
         * Kept in the companion so the values are reachable without a reference to this activity;
         * onDestroy resets both.
         */
        var inverterDevice: BleDevice? = null
        var selectedInverterSN = ""
        val parallelDeviceScanCode = "L061"
        /**
         * Key sent in the read command and matched against keys in the reply.
         */
        val parallelDeviceInfoCode = "L062"
    }

    override fun initViews() {
        super.initViews()
        // If the extra is absent this is null, the label shows just "SN:" and connectBleDevice
        // sends nothing.
        inverterDevice = intent.getParcelableExtra<BleDevice>("inverter_device")
        binding.tvSn.text = "SN:${inverterDevice?.name ?: ""}"
        inverterParallelAdapter =
            InverterParallelPagerAdapter(supportFragmentManager, 1, isMasterMode)
        binding.viewPager.run {
            // With two pages, a limit of 2 keeps both fragments alive while switching.
            offscreenPageLimit = 2
            adapter = inverterParallelAdapter!!
        }
    }

    private var isFirstLoad = true
    override fun onResume() {
        super.onResume()
        // Guarded so returning from the background does not reconnect, rebuild tabs or reset the
        // device list.
        if (isFirstLoad) {
            isFirstLoad = false
            connectBleDevice()
            setupTab()
            initMasterSlave()
        }
    }

    /**
     * Seeds one placeholder master (empty SN, address 01, selected) until readParallelDeviceInfo
     * replaces the list.
     */
    private fun initMasterSlave() {
        parallelDevices.clear()
        val device = ParallelDevice().apply {
            this.sn = ""
            this.type = "0"
            this.adr = "01"
            this.isSelected = true
        }
        parallelDevices.add(device)
        parallelDeviceItemAdapter = ParallelDeviceItemAdapter(parallelDevices, this).apply {
            onItemClickListener = object : ParallelDeviceItemAdapter.OnItemClickListener {
                override fun onItemClick(sn: String, position: Int) {
                    // Tapping the current selection does nothing; e.g. the placeholder's SN ""
                    // equals the initial selectedInverterSN "", so tapping it is ignored.
                    if (selectedInverterSN != sn) {
                        selectedInverterSN = sn
                        // Only the first entry counts as master; any other position switches to
                        // the single data tab.
                        isMasterMode = position == 0
                        // Posted to the current thread's looper so the dialog and tab rebuild run
                        // after the click callback returns.
                        Handler().post {
                            WaitDialog.show(StringUtils.getString(R.string.data_reading))
                            setupTab()
                            // The dialog closes after a fixed 2 s whether or not data has arrived.
                            ThreadUtils.runOnUiThreadDelayed({
                                WaitDialog.dismiss()
                            }, 2000)
                        }
                    }
                }
            }
        }
        binding.rvDevices.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = parallelDeviceItemAdapter!!
        }

    }

    /**
     * Master: two tabs and page 0. Other devices: page 1, a hidden single tab, and a direct
     * refresh post, since no tab selection will send one.
     */
    private fun setupTab() {
        if (isMasterMode) {
            binding.viewPager.currentItem = 0
            binding.segmentTab.setTabData(arrayOf(
                getString(R.string.my_setting).uppercase(Locale.getDefault()),
                getString(R.string.data).uppercase(Locale.getDefault())
            ))
            binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Tab index maps directly to the pager page: 0 settings, 1 data.
                    binding.viewPager.currentItem = position
                    when (position) {
                        // Only the data tab asks its page to refresh; the settings tab posts
                        // nothing.
                        1 -> {
                            EventBus.getDefault().post(
                                MessageEvent(MessageEvent.Type.RefreshParallelDetailData, null)
                            )
                        }
                    }
                }

                override fun onTabReselect(position: Int) {
                }

            })
            binding.segmentTab.let {
                it.setIndicatorColor(Color.WHITE)
                it.visibility = View.VISIBLE
                // Resets the highlighted tab to match page 0 chosen above, since setTabData may
                // keep an earlier index.
                it.currentTab = 0
            }
        } else {
            binding.viewPager.currentItem = 1
            binding.segmentTab.setTabData(arrayOf(
                getString(R.string.data).uppercase(Locale.getDefault())
            ))
            binding.segmentTab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                }

                override fun onTabReselect(position: Int) {
                }

            })
            binding.segmentTab.let {
                it.setIndicatorColor(Color.TRANSPARENT)
                it.visibility = View.GONE
            }
            EventBus.getDefault()
                .post(MessageEvent(MessageEvent.Type.RefreshParallelDetailData, null))
        }
    }

    override fun addActions() {
        super.addActions()
        // This class's own onMessageEvent does not handle BleReadTab; other subscribers must.
        binding.readData.clickWithLimit {
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
        binding.ivBack.clickWithLimit {
            finish()
        }
    }

    /**
     * Delivered on the main thread because the handler shows a dialog and triggers list updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        Log.d("luckylucky", "onMessageEvent : ${event?.type?.name}")
        when (event?.type) {
            MessageEvent.Type.ReadParallelDeviceInfo -> {
                Log.d("luckylucky", "onMessageEvent ReadParallelDeviceInfo")
                // The 2 s dialog is independent of the BLE reply, which may arrive before or after
                // it closes.
                WaitDialog.show(StringUtils.getString(R.string.data_reading))
                ThreadUtils.runOnUiThreadDelayed({
                    WaitDialog.dismiss()
                }, 2000)
                readParallelDeviceInfo()
            }

            else -> {

            }
        }
    }

    /**
     * Connects through EssBleManager and turns only the connected and failed steps into EventBus
     * events for the pages.
     */
    private fun connectBleDevice() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        inverterDevice?.let {
            EssBleManager.instance
                .joyConfig(it, object : EssBleManager.OnConfigListener {
                    override fun onDeviceConfigStepChanged(step: DeviceBindStep) {
                        super.onDeviceConfigStepChanged(step)
                        when (step) {
                            DeviceBindStep.BleConnected -> {
                                EventBus.getDefault()
                                    .post(MessageEvent(MessageEvent.Type.InverterBleConnected, null))
                            }

                            DeviceBindStep.BleConnectFailed -> {
                                EventBus.getDefault()
                                    .post(MessageEvent(MessageEvent.Type.InverterBleDisconnected, null))
                            }

                            else -> {}
                        }
                        // Runs for every step, including a failed connect, so touches are unlocked
                        // 2 s after any step report.
                        ThreadUtils.runOnUiThreadDelayed({
                            disableAllClick = false
                        }, 2000)
                    }
                }, true)
        }
    }

    /**
     * Requests the parallel device list with a single key, L062, and rebuilds parallelDevices from
     * the reply.
     */
    private fun readParallelDeviceInfo() {
        val dataList = arrayListOf<BleCmdBean.DataDTO>()
        dataList.add(
            BleCmdBean.DataDTO().also {
                it.k = parallelDeviceInfoCode
            })
        val strBleCmd =
            BleCmdUtils.getReadCmd("local", "10001", "1", dataList)
        EssBleManager.instance
            .writeCommonCMD(strBleCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {}

                override fun onChargerReplySuccess(str: String) {
                    super.onChargerReplySuccess(str)
                }

                override fun onWriteFail() {}
                override fun onReplySuccess(bleCmdBean: BleCmdBean) {
                    // A reply may carry several keys; only entries with the L062 key are parsed.
                    bleCmdBean.data?.forEachIndexed { index, data ->
                        if (data.k == parallelDeviceInfoCode) {
                            try {
                                val v = data.v
                                // An empty value leaves the current list untouched.
                                if (!TextUtils.isEmpty(data.v)) {
                                    // Each entry is [address, sn]; the first entry is the master
                                    val jsonArraySN = JSON.parseObject(v, Array<Array<Any>>::class.java)
                                    // Cleared only after parsing succeeds, so malformed JSON
                                    // throws into the catch before the old list is lost.
                                    parallelDevices.clear()
                                    jsonArraySN.forEachIndexed { i, arr ->
                                        if (i == 0) {
                                            val parallelDevice = ParallelDevice().apply {
                                                this.sn = arr[1].toString()
                                                this.type = "0"
                                                this.adr = arr[0].toString()
                                                this.isSelected = true
                                            }
                                            parallelDevices.add(parallelDevice)
                                            // Selection follows the master so a later tap on it
                                            // counts as no change; isMasterMode and the tabs are
                                            // not touched here.
                                            selectedInverterSN = parallelDevice.sn
                                        } else {
                                            val parallelDevice = ParallelDevice().apply {
                                                this.sn = arr[1].toString()
                                                this.type = "1"
                                                this.adr = arr[0].toString()
                                            }
                                            parallelDevices.add(parallelDevice)
                                        }
                                    }
                                    // Full refresh, since entries may have been added, removed or
                                    // reordered.
                                    parallelDeviceItemAdapter?.notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                            }
                            Log.d("luckylucky", "readParallelDeviceInfo : ${data.v}")
                        }
                    }

                }

                override fun onOtaReply(bleOtaBean: BleOtaBean) {
                    super.onOtaReply(bleOtaBean)
                }

                override fun onDeviceReady() {
                    super.onDeviceReady()
                }
            })

    }

    /**
     * While blocked, the event is reported as consumed without reaching any view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (!disableAllClick) {
            super.dispatchTouchEvent(ev)
        } else {
            disableAllClick
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects and releases the shared BLE manager, then clears the companion state so the
        // next open starts blank.
        EssBleManager.instance.disconnectDevice()
        EssBleManager.instance.release()
        inverterDevice = null
        selectedInverterSN = ""
    }
}
