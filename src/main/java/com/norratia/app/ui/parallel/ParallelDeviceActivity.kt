/*
 * Runs a Bluetooth scan for inverters working in parallel, lists the devices the inverter reports,
 * and posts the result to the server to bind them to the home station. initViews sets up the list,
 * starts the scan animation, schedules a status poll on a Timer and then writes the scan-start
 * command. Each poll reads the scan state and the device list, rebuilds parallelDevices and
 * refreshes scanAdapter. Once the state shows the scan has ended, polling stops and the bind
 * button is enabled, or a single device is read from key P002 if none were found. Leaving goes
 * through a confirm dialog until isConfirmBack is cleared.
 */
package com.norratia.app.ui.parallel

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.ParallelDevice
import com.norratia.app.databinding.ActivityParallelDeviceBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode
import org.json.JSONArray
import org.json.JSONObject

class ParallelDeviceActivity : BaseActivity(R.layout.activity_parallel_device) {
    /**
     * The first access inflates the layout and calls setContentView, so the view is attached the
     * first time binding is touched in initViews; NONE means this initialization is not
     * synchronized.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityParallelDeviceBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        val viewBinding: ViewBinding = inflated
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    /**
     * Shared with scanAdapter and rebuilt in place on each reply: index 0 is the main device (type
     * "0", selected) and the rest are type "1"; bindParallelWithStation relies on this order.
     */
    private val parallelDevices = ArrayList<ParallelDevice>()
    private val scanAdapter = ParallelScanItemAdapter(
        parallelDevices,
        this
    )
    /**
     * Holds the polling Timer so it can be stopped when the scan ends and in onDestroy.
     */
    private var checkTimer: Timer? = null
    /**
     * Set from the "stationId" intent extra by parseIntent; binding reads
     * StationHomeFragment.homeStationId instead.
     */
    private var stationId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake while the scan is running.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initViews() {
        super.initViews()
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(this@ParallelDeviceActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = scanAdapter
        }

        binding.bindButton.clickWithLimit {
            bindParallelWithStation()
        }

        binding.back.clickWithLimit {
            finish()
        }

        parseIntent()
        binding.scanImg.playAnimation()
        // Cancelling first means a second run of initViews replaces the old Timer instead of
        // leaving two polls running.
        checkTimer?.cancel()
        // By position, period is 15000 and delay is 30000, so the first read happens 30 s in and
        // then repeats every 15 s.
        checkTimer = getCheckTimer(15000, 30000) {
            LogUtils.e("定时获取电池状态")
            readParallelDeviceInfo()
        }
        // The scan-start write goes out right away, so it comes well before the first poll at 30
        // s.
        startParallel()
    }

    private fun parseIntent() {
        intent.getStringExtra("stationId")?.let {
            this@ParallelDeviceActivity.stationId = it
        }
    }

    /**
     * Timer.schedule(task, delay, period) runs runTask on the Timer's own background thread after
     * delay, then every period ms, until the returned Timer is cancelled.
     */
    private fun getCheckTimer(period: Long = 5000, delay: Long = 0, runTask: () -> Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runTask()
            }
        }, delay, period)
        return timer
    }

    /**
     * Sends one read command asking for both the scan state and the device list; the reply is
     * handled per key in onReplySuccess.
     */
    private fun readParallelDeviceInfo() {
        val listK = ArrayList<BleCmdBean.DataDTO>()
        listK.add(BleCmdBean.DataDTO().apply {
            k = InverterParallelActivity.parallelDeviceScanCode
        })
        listK.add(BleCmdBean.DataDTO().apply {
            k = InverterParallelActivity.parallelDeviceInfoCode
        })
        val cmd = BleCmdUtils.getReadCmd(
            "local",
            "10001",
            "1",
            listK
        )
        EssBleManager.instance?.writeCommonCMD(cmd = cmd.toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.forEach { dto ->
                        if (dto.k == InverterParallelActivity.parallelDeviceInfoCode) {
                            Log.d("ParallelDevice", "readParallelDeviceInfo : " + dto.v)
                            try {
                                dto.v?.let { value ->
                                    if (!TextUtils.isEmpty(dto.v)) {
                                        // The value is an array of rows, each read as [address,
                                        // serial]; for example [[1,"A"],[2,"B"]] gives A as the
                                        // main device with adr "1" and B as a type "1" device with
                                        // adr "2", and the count shows 2.
                                        val listArray: Array<Array<Any>> = JSON.parseObject(
                                            value, Array<Array<Any>>::class.java
                                        )
                                        // An empty array clears the list but leaves tvDeviceCount
                                        // at its previous text.
                                        if (null == listArray || (listArray.isEmpty())) {
                                            parallelDevices.clear()
                                        } else {
                                            binding.tvDeviceCount.text = listArray.size.toString()
                                            parallelDevices.clear()
                                            for (i in listArray.indices) {
                                                val deviceId = listArray[i]
                                                // The first row is always treated as the main device
                                                // and preselected.
                                                if (i == 0) {
                                                    val device = ParallelDevice().apply {
                                                        sn = deviceId[1].toString()
                                                        type = "0"
                                                        adr = deviceId[0].toString()
                                                        this.isSelected = true
                                                    }
                                                    parallelDevices.add(device)
                                                } else {
                                                    val device = ParallelDevice().apply {
                                                        sn = deviceId[1].toString()
                                                        type = "1"
                                                        adr = deviceId[0].toString()
                                                    }
                                                    parallelDevices.add(device)
                                                }
                                            }
                                        }
                                        scanAdapter?.notifyDataSetChanged()
                                    }
                                }
                            } catch (e: Exception) {
                                // Any parse or indexing failure, such as a row with fewer than two
                                // entries, disables binding.
                                binding.bindButton.isEnabled = false
                            }
                        } else if (dto.k == InverterParallelActivity.parallelDeviceScanCode
                            && dto.v != "1" && dto.v != "3"
                        ) {
                            // Any scan state other than "1" or "3", null included, is taken as
                            // finished: the title changes and both the polling and the animation
                            // stop.
                            binding.tvScanTitle.setText(R.string.parallel_pair_devices)
                            checkTimer?.cancel()
                            binding.scanImg.cancelAnimation()
                            // Waits 500 ms before deciding, then enables binding if devices were
                            // listed, or falls back to reading P002 when the list is empty.
                            ThreadUtils.runOnUiThreadDelayed({
                                if (parallelDevices.size == 0) {
                                    // 无指定联机设备
                                    unbindParallelWithStation()
                                } else {
                                    binding.bindButton.isEnabled = true
                                }
                            }, 500)
                        }
                    }
                }

                override fun onWriteFail() {
                }
            })
    }

    /**
     * 开启搜索
     */
    private fun startParallel() {
        // Writing value 1 to the scan key starts the search; NumberDataDTO carries v as a number
        // rather than a string.
        val dataList = ArrayList<Any>()
        dataList.add(BleCmdBean.NumberDataDTO().apply {
            k = InverterParallelActivity.parallelDeviceScanCode
            v = 1
        })
        // The wait dialog is closed after 2 s whether or not a reply has arrived.
        WaitDialog.show("")
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 2000)
        val cmd = BleCmdUtils.getWriteCmd(
            "local",
            "10001",
            "3",
            dataList
        )
        EssBleManager.instance?.writeCommonCMD(cmd = cmd.toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                    // Binding stays disabled from the moment the write succeeds until the scan
                    // ends with devices, or the P002 fallback finds one.
                    binding.bindButton.isEnabled = false
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.forEach { dto ->
                        if (dto.k == InverterParallelActivity.parallelDeviceScanCode) {
                            Log.d("ParallelDevice", "startParallel : " + dto.v)
                        }
                    }
                }

                override fun onWriteFail() {
                }
            })
    }

    private fun bindParallelWithStation() {
        val homeStationId = StationHomeFragment.homeStationId
        // Without a home station there is nothing to bind to, so the user is prompted and no
        // request is sent.
        if (TextUtils.isEmpty(homeStationId)) {
            Toaster.showShort(getString(R.string.please_add_a_new_station_first))
            return
        }//先判断homeStationId是否为空
        // An empty list returns without a message.
        if (parallelDevices.size == 0) {
            return
        }
        val param = JSONObject()
        param.put("stationId", homeStationId)
        param.put("mainSn", parallelDevices[0].sn)
        // All devices after the main one are sent as "sns"; with a single device this is an empty
        // array.
        val slaveDevices = parallelDevices.drop(1)
        val sns = JSONArray()
        slaveDevices.forEach { device ->
            sns.put(device.sn)
        }
        param.put("sns", sns)

        EssHttp.post(EssHttpApi.bindParallel.url, param, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                TipDialog.show(
                    this@ParallelDeviceActivity.getString(R.string.device_parallel_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )
                // On success, the inverter setting and parallel screens are closed as well, and
                // isConfirmBack is cleared so finish below skips the exit dialog.
                ActivityUtils.finishActivity(InverterSettingActivity::class.java)
                ActivityUtils.finishActivity(InverterParallelActivity::class.java)
                isConfirmBack = false
                this@ParallelDeviceActivity.finish()
            }
        })
    }

    /**
     * While true, finish shows a confirm dialog instead of closing; it is cleared after a
     * successful bind or after the user confirms.
     */
    private var isConfirmBack = true
    /**
     * Fallback for a scan that listed no devices: reads key P002 and, if it holds a value, shows
     * that value as the only, main device with adr "0".
     */
    private fun unbindParallelWithStation() {
        val dataK = ArrayList<BleCmdBean.DataDTO>()
        dataK.add(BleCmdBean.DataDTO().apply {
            k = "P002"
        })
        val cmd = BleCmdUtils.getReadCmd(
            "local",
            "10001",
            "1",
            dataK
        )
        EssBleManager.instance?.writeCommonCMD(
            cmd = cmd.toByteArray(),
            onWriteCmdListener = object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.forEach { dto ->
                        if (dto.k == "P002") {
                            val code = dto.v
                            // An empty P002 value leaves the list and the button unchanged, so
                            // binding stays disabled.
                            if (!TextUtils.isEmpty(code)) {
                                binding.bindButton.isEnabled = true
                                binding.tvDeviceCount.text = "1"
                                parallelDevices.clear()
                                val device = ParallelDevice().apply {
                                    sn = code
                                    type = "0"
                                    adr = "0"
                                    this.isSelected = true
                                }
                                parallelDevices.add(device)
                            }
                            // Refreshes the list even when nothing was added.
                            scanAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onWriteFail() {
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Every path out, the back view included, passes through here, so a user-started exit always
     * asks for confirmation first.
     */
    override fun finish() {
        if (isConfirmBack) {
            val string = StringUtils.getString(R.string.sure_to_exit_parallel_device)
            val confirmDialog = ConfirmDialog(string)
            confirmDialog.onListener = object : ConfirmDialog.OnListener {
                override fun onConfirm() {
                    // Clearing the flag before calling finish again makes the second call reach
                    // super.finish.
                    isConfirmBack = false
                    this@ParallelDeviceActivity.finish()
                }
            }
            confirmDialog.show()
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling so the Timer thread does not keep sending BLE reads after the screen is
        // gone.
        checkTimer?.cancel()
        checkTimer = null
    }

    /**
     * An empty body leaves the system back key doing nothing, so the back view is the only way
     * out.
     */
    override fun onBackPressed() {
        // 屏蔽系统返回键
    }
}
