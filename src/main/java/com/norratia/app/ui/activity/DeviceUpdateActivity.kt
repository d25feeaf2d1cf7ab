/*
 * Runs a firmware update of a connected device over Bluetooth. After a confirm tap it makes sure
 * the link is up and asks the device to get ready. It then reuses a cached update file of more
 * than 20 KiB or downloads one, and sends the file's length, MD5, SHA-256 and version. After that
 * it writes the file chunk by chunk, sending each next chunk only from the reply to the previous
 * one. Replies carry a step code and a progress value, which the step weights map onto one 0–100
 * bar. While an update runs, one timer counts elapsed seconds and another fails the update when
 * the shown progress text is the same at two 30-second checks. Every end path goes through
 * otaSuccess or otaFail, which stop both timers and clear isOTAing.
 */
package com.norratia.app.ui.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.databinding.ActivityDeviceUpdateBinding
import com.norratia.app.enums.DeviceBindStep
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.ui.v2.bms.LocalHighBmsConfigurationFragment
import com.norratia.app.ui.v3.sr.SrOtaUpdateInfoActivity
import com.norratia.app.ui.v3.tq.TqOtaUpdateInfoActivity
import com.norratia.app.utils.AesUtil
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil
import org.json.JSONObject

/**
 * des  设备升级
 */
class DeviceUpdateActivity : BaseActivity(R.layout.activity_device_update) {
    /**
     * Retry countdown started by otaFail; startOTA and onDestroy cancel it so its onFinish cannot
     * re-enable the button during a new update.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Elapsed seconds shown by the spend timer, which also increments it; startOTA resets it to 0.
     */
    private var spendTime: Int = 0
    private var spendTimer: Timer? = null
    /**
     * Stall detector; it is cancelled as soon as the last logger chunk or step 70 at 100 is
     * reached, so the 10-second restart wait cannot trip it.
     */
    private var loopProgressTimer: Timer? = null
    /**
     * True from startOTA until otaSuccess, otaFail or a confirmed exit; while true, finish() asks
     * for confirmation and the stall timer runs its check.
     */
    private var isOTAing = false//是否正在升级

    /**
     * Selects the title texts, the device field of every command and the reply path in sendOtaBin,
     * where "logger" has its own handling.
     */
    private var device: String? = "" // inv  lcd
    private var deviceSN: String? = ""
    private var currentVersion: String? = ""
    private var upgradeVersion: String? = ""
    private var upgradeFileName: String? = ""
    private var upgradeUrl: String? = ""
    /**
     * These flags choose the title, the type sent in fileInfo and which static version holder
     * otaSuccess updates.
     */
    private var isBms = false
    private var isBootLoader = false
    private var isSafeSpec = false
    private var isArm = false
    /**
     * Progress text seen at the previous stall check; compared against the current text every 30
     * seconds.
     */
    private var lastProgress = ""
    private var isHighBms = false // 是否是high bms升级
    private var highBmsVersion = "" // high bms当前升级的版本
    /**
     * Bar shares for step "0" (chunk transfer) and step "60". Defaults: step 0 at 100 shows
     * 10.00%, steps 10–50 show 11–15%, step 60 at 100 shows 15 + 84 = 99%, and step 70 fills the
     * last 1%.
     */
    private var step0Weight = 0.1f //进度权重：step 0 与 step 60
    private var step6Weight = 0.84f

    private val binding: ActivityDeviceUpdateBinding by binding()
    /**
     * Only reads the launch extras into fields and picks the title and warning text; nothing is
     * sent to the device here.
     */
    override fun initViews() {
        super.initViews()

        isBms = intent.getBooleanExtra("isBms", false)
        isArm = intent.getBooleanExtra("isArm", false)
        isBootLoader = intent.getBooleanExtra("isBootLoader", false)
        isHighBms = intent.getBooleanExtra("isHighBms", false)
        // Cleared so a value left true by an earlier exit or failure does not make the first chunk
        // reply of this update fail.
        EssBleManager.instance.quitOTA = false
        // High BMS gives the transfer step half the bar. The fixed steps become 51–55, and 55 +
        // 0.44 × 100 = 99 still leaves step 70 the last 1%.
        if (isHighBms) {
            step0Weight = 0.5f
            step6Weight = 0.44f
        }
        device = intent.getStringExtra("device")
        deviceSN = intent.getStringExtra("deviceSN")
        isSafeSpec = intent.getBooleanExtra("isSafeSpec", false)
        currentVersion = intent.getStringExtra("currentVersion")
        upgradeVersion = intent.getStringExtra("upgradeVersion")
        upgradeFileName = intent.getStringExtra("upgradeFileName")
        upgradeUrl = intent.getStringExtra("upgradeUrl")
        highBmsVersion = intent.getStringExtra("highBmsVersion") ?: ""
        Log.d("luckylucky2","isHighBms : " + isHighBms + "    highBmsVersion : " + highBmsVersion )
        // "bcu" and "lcd" share the battery warning. Every other device gets an inverter-style
        // title, where safety spec wins over ARM, and BMS over bootloader.
        when (device){
            "bcu"-> {
                binding.title.setText(R.string.bcu_update)
                binding.content.setText(R.string.not_operate_during_battery_upgrading)
            }
            "lcd"->{
                binding.title.setText(R.string.lcd_update)
                binding.content.setText(R.string.not_operate_during_battery_upgrading)
            }
            "logger"->{
                binding.title.setText(R.string.logger_update)
                binding.content.setText(R.string.not_operate_during_logger_upgrading)
            }
            else->{
                binding.title.text = if (isSafeSpec) {
                    StringUtils.getString(R.string.inverter_safety_update)
                } else if (!isArm) {
                    if (isBms) {
                        StringUtils.getString(R.string.battery_update)
                    } else if (isBootLoader){
                        StringUtils.getString(R.string.bootloader_update)
                    }
                    else {
                        StringUtils.getString(R.string.inverter_software_update)
                    }
                } else {
                    StringUtils.getString(R.string.inverter_arm_update)
                }
                binding.content.text = if (!isBms) {
                    // The ARM note is shown only for a non-BMS, non-ARM update when
                    // isThreeModelType is 1.
                    if (LocalConfigurationFragment.isThreeModelType == 1 && !isArm) {
                        StringUtils.getString(R.string.arm_ota_note)
                    } else {
                        StringUtils.getString(R.string.not_operate_during_inverter_upgrading)
                    }
                }
                else
                    StringUtils.getString(R.string.not_operate_during_battery_upgrading)
            }
        }

        // The version field shows the update file name as given, not the version string.
        binding.tvUpgradeVersion.text = upgradeFileName
        binding.tvProgressTitle.text = StringUtils.getString(R.string.device_upgrading)
    }

    override fun addActions() {
        super.addActions()
        // The button's current label decides its role: after success it reads "confirm" and closes
        // the screen; on the first tap or after a failed countdown it starts an update.
        binding.cmdConfirm.clickWithLimit {
            if (binding.cmdConfirm.text.toString() == StringUtils.getString(R.string.confirm)) {
                // Only a non-BMS, non-ARM update with isThreeModelType equal to 1 also closes the
                // setting and update-info screens, so the user returns past them.
                if (isBms || isArm || LocalConfigurationFragment.isThreeModelType != 1) {
                    finish()
                } else {
                    ActivityUtils.finishActivity(InverterSettingActivity::class.java)
                    ActivityUtils.finishActivity(UpdateInfoActivity::class.java)
                    ActivityUtils.finishActivity(TqOtaUpdateInfoActivity::class.java)
                    finish()
                }
            } else {
                // When the link is down, it reconnects to InverterSettingActivity.inverterDevice
                // and starts only when the BleConnected step is reported. If that device is null,
                // the tap does nothing.
                if (!EssBleManager.instance.isConnected()) {
                    InverterSettingActivity.inverterDevice?.apply {
                        EssBleManager.instance.joyConfig(
                            this, object : EssBleManager.OnConfigListener {
                                override fun onDeviceConfigStepChanged(
                                    step: DeviceBindStep
                                ) {
                                    super.onDeviceConfigStepChanged(step)
                                    if (DeviceBindStep.BleConnected == step) {
                                        startOTA()
                                    }
                                }
                            },
                            true
                        )
                    }
                    return@clickWithLimit
                }
                startOTA()
            }
        }
        binding.back.clickWithLimit {
            finish()
        }
    }

    private fun startOTA() {
        EssBleManager.instance.quitOTA = false
        binding.tvProgressTitle.text = StringUtils.getString(R.string.device_upgrading)
        lastProgress = ""
        binding.llDownloadProgress.visibility = View.VISIBLE
        binding.upgradeHint.visibility = View.GONE
        // Stays disabled for the whole update; only otaSuccess or the end of the retry countdown
        // enables it again.
        binding.cmdConfirm.isEnabled = false
        isOTAing = true
        // Stops a retry countdown left from a failed attempt; otherwise its ticks would rewrite
        // the button label during this update.
        countDownTimer?.cancel()
        binding.cmdConfirm.setText(R.string.download_and_send_to_device)
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_light_ble_rect_22)
        spendTime = 0
        // The old timer is cancelled first so that two timers never both increment spendTime.
        spendTimer?.cancel()
        spendTimer = getSpendTimer()
        // readyOTA shows "0.00%" first: the stall timer's first run (at once) takes that as the last
        // progress, where the empty text of a first start equalled the empty lastProgress and failed.
        readyOTA()
        // Started last. From here on, the progress text must change within every 30-second window
        // or the update is failed.
        loopProgressTimer?.cancel()
        loopProgressTimer = getLoopProgressTimer()
    }

    //下载bin文件
    private fun downloadBin() {
        // The cached copy lives under the cache dir's ota folder; a file over 20 KiB (20 480
        // bytes) counts as complete and is reused without downloading.
        val file = File("${cacheDir.absolutePath}/ota/${upgradeFileName}")
        if (file.exists() && file.length() > 1024 * 20) {
            sendOtaBinInfo(file)
        } else {
            // With a null URL no request is made, and the update stays in the ready state.
            if (upgradeUrl != null) {
                binding.tvProgressTitle.setText(R.string.file_downloading)
                EssHttp.download(
                    upgradeUrl!!, "${cacheDir.absolutePath}/ota", upgradeFileName,
                    object : EssHttp.RequestCallback {
                        override fun onError(msg: String?) {
                            Toaster.showShort(msg)
                        }

                        override fun onResponse(data: Any?) {
                            // During download the bar shows the download percent; sendOtaBinInfo
                            // then resets it to 0.00% for the sending phase.
                            binding.pbUpgrade.setProgress(100)
                            binding.tvProgress.text =
                                "100%"
                            try {
                                // Checks the written file against the same 20 KiB bound; a smaller
                                // or missing file, or any exception here, fails the update.
                                val file = File("${cacheDir.absolutePath}/ota/${upgradeFileName}")
                                if (file.exists() && file.length() > 1024 * 20) {
                                    sendOtaBinInfo(file)
                                } else {
                                    otaFail()
                                }
                            } catch (e: Exception) {
                                otaFail()
                            }
                        }

                        // Writing the percent into tvProgress also counts as movement for the
                        // stall timer.
                        override fun onProgress(progress: Int) {
                            super.onProgress(progress)
                            binding.pbUpgrade.setProgress(progress)
                            binding.tvProgress.text =
                                "${progress}%"
                        }
                    })
            }
        }
    }

    //获得升级时间定时器
    private fun getSpendTimer(): Timer {
        // Runs at once and then every 1000 ms. The text and the increment are posted to the UI
        // thread, so the first shown value is 0 and it grows by one each second.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        binding.tvTime.text =
                            "${StringUtils.getString(R.string.spend_time)}: ${
                                Utils.convert2Minute(
                                    spendTime
                                )
                            }"
                        spendTime += 1
                    }
                }
            }, 0, 1000
        )
        return timer
    }

    //升级进度停滞检测定时器，30秒进度未变化则判定失败
    private fun getLoopProgressTimer(): Timer {
        // The first run is at delay 0, then every 30 000 ms. Each run compares the current text
        // with the one stored at the previous run. For example, "12.00%" at 30 s and again at 60 s
        // fails at 60 s. It does nothing while isOTAing is false.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    if (isOTAing) {
                        if (binding.tvProgress.text.toString() == lastProgress) {
                            ThreadUtils.runOnUiThread {
                                // Every remote report carries the same three fields; only result
                                // ("0" for failure, "1" for success) and step vary, and step names
                                // the place that decided.
                                val json = JSONObject()
                                json.put("deviceSN", deviceSN)
                                json.put("upgradeFileName", upgradeFileName)
                                json.put("upgradeUrl", upgradeUrl)
                                json.put("result", "0")
                                json.put("step", "getLoopProgressTimer")
                                HyperLogHelper.remoteLog("ota", json)
                                otaFail()
                            }
                        } else {
                            lastProgress = binding.tvProgress.text.toString()
                        }
                    }
                }
            }, 0, 1000 * 30
        )
        return timer
    }


    //准备升级
    private fun readyOTA() {
        // Sends the readyOTA command as JSON, with "bcu" sent as device "bat". Only a reply value
        // of "ok" continues to downloadBin; any other reply is reported and fails.
        binding.pbUpgrade.setProgress(0)
        binding.tvProgress.text =  "0.00%"
        val readyOTABean = BleOtaBean()
        readyOTABean.cmd = "OTA"
        readyOTABean.act = "readyOTA"
        if ("bcu" == device){
            readyOTABean.device = "bat"
        }else{
            readyOTABean.device = device?: ""
        }
        Log.e("luckylucky", "readyOTA Json : " + JSON.toJSON(readyOTABean))
        EssBleManager.instance.writeOTACMD(JSON.toJSON(readyOTABean).toString()
            .toByteArray(), object : EssBleManager.OnWriteCmdListener {
            // Write callbacks are empty here, so a write that gets no reply is ended only by the
            // stall timer.
            override fun onWriteSuccess() {}

            override fun onWriteFail() {}

            override fun onOtaReply(bleOtaBean: BleOtaBean) {
                if ("ok" == bleOtaBean.value) {
                    downloadBin()
                } else {
                    val json = JSONObject()
                    json.put("deviceSN", deviceSN)
                    json.put("upgradeFileName", upgradeFileName)
                    json.put("upgradeUrl", upgradeUrl)
                    json.put("result", "0")
                    json.put("step", "readyOTA")
                    HyperLogHelper.remoteLog("ota", json)
                    otaFail()
                }
            }

        })
    }

    /**
     * Cuts at the last dot. "fw_1.2.3.bin" gives "fw_1.2.3", a name without a dot is returned
     * whole, and ".bin" gives an empty string.
     */
    fun removeFileExtension(filename: String): String {
        val dotIndex = filename.lastIndexOf('.')
        return if (dotIndex == -1) {
            filename // No extension found
        } else {
            filename.substring(0, dotIndex) // Remove extension
        }
    }

    private fun sendOtaBinInfo(file: File) {
        // Starts the sending phase at 0.00% so the bar no longer shows the download percent.
        binding.tvProgressTitle.setText(R.string.sending_to_device)
        binding.tvProgress.text =
            "0.00%"
        binding.pbUpgrade.setProgress(0)
        val binInfoBean = BleOtaBean()
        binInfoBean.cmd = "OTA"
        binInfoBean.act = "fileInfo"
        binInfoBean.device = device?: ""
        binInfoBean.length = "${file.length()}"
        binInfoBean.md5 = AesUtil.getFileMD5(file)
        binInfoBean.sha256 = AesUtil.getFileHash256(file)
        // High BMS sends the version passed in when it is non-empty; every other case sends the
        // file name without its extension.
        if (isHighBms && !TextUtils.isEmpty(highBmsVersion) ){
            binInfoBean.version = highBmsVersion
        }else{
            binInfoBean.version =  removeFileExtension(file.name)
        }
        // Type codes are picked in order: for "inv" safety spec, then ARM, then bootloader, then
        // the default. "lcd" and "bcu" have fixed codes, and other devices send no type.
        if ("inv" == device) {
            if (isSafeSpec) {
                binInfoBean.type = "4"
            } else if (isArm) {
                binInfoBean.type = "7"
            }else if (isBootLoader) {
                binInfoBean.type = "6"
            } else {
                binInfoBean.type = "1"
            }
        } else if ("lcd" == device) {
            binInfoBean.type = "3"
        }
        else if ("bcu" == device) {
            // Renamed as in readyOTA; the device's own name is sent for every other device.
            binInfoBean.device = "bat"
            binInfoBean.type = "8"
        }
        Log.e("luckylucky","sendOtaBinInfo Json : " + JSON.toJSON(binInfoBean))
        EssBleManager.instance.writeOTACMD(JSON.toJSON(binInfoBean).toString()
            .toByteArray(), object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {}

            override fun onWriteFail() {}

            override fun onOtaReply(bleOtaBean: BleOtaBean) {
                Log.e("luckylucky","sendOtaBinInfo bleOtaBean.value : " + bleOtaBean.value)
                if ("ok" == bleOtaBean.value) {
                    // On "ok" the file is split by BleCmdUtils.File2bytes and sending starts at
                    // chunk 0. An empty list sends nothing.
                    val file2bytes = BleCmdUtils.File2bytes(file)
                    Log.e("luckylucky","file2bytes size : " + file2bytes.size)
                    if (file2bytes.isNotEmpty()) {
                        sendOtaBin(file2bytes, 0)
                    }
                } else {
                    val json = JSONObject()
                    json.put("deviceSN", deviceSN)
                    json.put("upgradeFileName", upgradeFileName)
                    json.put("upgradeUrl", upgradeUrl)
                    json.put("result", "0")
                    json.put("step", "sendOtaBinInfo")
                    HyperLogHelper.remoteLog("ota", json)
                    otaFail()
                }
            }

        })
    }


    // 发送升级文件
    private fun sendOtaBin(binByteArray: List<ByteArray>, index: Int) {
        // Writes one chunk. The next one is written only from this chunk's reply, so one chunk is
        // in flight at a time and index advances by one per reply.
        EssBleManager.instance.writeOTACMD(binByteArray[index],
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {}

                override fun onWriteFail() {}

                override fun onOtaReply(bleOtaBean: BleOtaBean) {
                    Log.e("luckylucky","sendOtaBin onOtaReply")
                    try {
                        // Unparsable progress counts as 0. A negative value, or quitOTA already
                        // set by onDestroy or an earlier failure, ends the update. It sets quitOTA
                        // so later replies take this branch too.
                        if (bleOtaBean.progress.safeToFloat(0f) < 0 || EssBleManager.instance.quitOTA){
                            otaFail()
                            val json = JSONObject()
                            json.put("deviceSN", deviceSN)
                            json.put("upgradeFileName", upgradeFileName)
                            json.put("upgradeUrl", upgradeUrl)
                            json.put("result", "0")
                            json.put("step", "sendOtaBin progress < 0")
                            HyperLogHelper.remoteLog("ota", json)
                            EssBleManager.instance.quitOTA = true
                            return
                        }
                        // Logger progress is shown unweighted and as sent, and the bar takes its
                        // ceiling; replies with a step other than "0" change nothing.
                        if ("logger" ==  device){
                            if ("0" == bleOtaBean.step) {
                                binding.tvProgress.text =
                                    "${bleOtaBean.progress}%"
                                binding.pbUpgrade.setProgress(ceil(bleOtaBean.progress.safeToFloat().toDouble()).toInt())
                                // After the last chunk the stall timer stops and AES is switched
                                // on. After a 10-second wait the bar must read exactly 100, so a
                                // final progress of "99.6" (ceiling 100) succeeds.
                                if (index + 1 < binByteArray.size) {
                                    sendOtaBin(binByteArray, index + 1)
                                } else {
                                    loopProgressTimer?.cancel()
                                    WaitDialog.show(StringUtils.getString(R.string.device_restarting))
                                    EssBleManager.instance.setNeedAes(true)
                                    ThreadUtils.runOnUiThreadDelayed({
                                        if (100 == binding.pbUpgrade.progress) {
                                            otaSuccess()
                                        } else {
                                            val json = JSONObject()
                                            json.put("deviceSN", deviceSN)
                                            json.put("upgradeFileName", upgradeFileName)
                                            json.put("upgradeUrl", upgradeUrl)
                                            json.put("result", "0")
                                            json.put("step", "sendOtaBin progress != 100")
                                            HyperLogHelper.remoteLog("ota", json)
                                            otaFail()
                                        }
                                    }, 10 * 1000)
                                }
                            }
                        }else
                        if ("0" == bleOtaBean.step) {
                            binding.tvProgress.text =
                                String.format("%.2f", bleOtaBean.progress.safeToFloat().times(step0Weight)) +
                                        "%"
                            binding.pbUpgrade.setProgress(
                                ceil(bleOtaBean.progress.safeToFloat().toDouble() * step0Weight).toInt()
                            )
                            if (index + 1 < binByteArray.size) {
                                sendOtaBin(binByteArray, index + 1)
                            }
                        } else if ("finish" == bleOtaBean.act) {
                        } else {
                            // Steps 10–50 set fixed values just above the step-0 share: 11–15%, or
                            // 51–55% for high BMS.
                            when (bleOtaBean.step) {
                                "10" -> {
                                    binding.tvProgress.text = "${if (isHighBms) 51 else 11}.00%"
                                    binding.pbUpgrade.setProgress(if (isHighBms) 51 else 11)
                                }

                                "20" -> {
                                    binding.tvProgress.text = "${if (isHighBms) 52 else 12}.00%"
                                    binding.pbUpgrade.setProgress(if (isHighBms) 52 else 12)
                                }

                                "30" -> {
                                    binding.tvProgress.text = "${if (isHighBms) 53 else 13}.00%"
                                    binding.pbUpgrade.setProgress(if (isHighBms) 53 else 13)
                                }

                                "40" -> {
                                    binding.tvProgress.text = "${if (isHighBms) 54 else 14}.00%"
                                    binding.pbUpgrade.setProgress(if (isHighBms) 54 else 14)
                                }

                                "50" -> {
                                    binding.tvProgress.text = "${if (isHighBms) 55 else 15}.00%"
                                    binding.pbUpgrade.setProgress(if (isHighBms) 55 else 15)
                                }

                                "60" -> {
                                    // Adds the weighted step-60 progress to the step-50 value.
                                    // Progress 50 with 0.84 shows 15 + 42 = "57.00%" and sets the
                                    // bar to 15 + ceil(42.0) = 57.
                                    binding.tvProgress.text =
                                        String.format(
                                            "%.2f",
                                            (if (isHighBms) 55 else 15) + bleOtaBean.progress.safeToFloat()
                                                .times(step6Weight)
                                        ) +
                                                "%"
                                    binding.pbUpgrade.setProgress(
                                        (if (isHighBms) 55 else 15) + ceil(
                                            bleOtaBean.progress.safeToFloat().toDouble() * step6Weight
                                        ).toInt()
                                    )
                                }

                                "70" -> {
                                    // Spreads step 70 over the last percent: progress 40 shows 99
                                    // + 0.40 = "99.40%", while the bar is set to 100 at once.
                                    binding.tvProgress.text =
                                        String.format(
                                            "%.2f",
                                            99 + bleOtaBean.progress.safeToFloat() * 1.0 / 100
                                        ) + "%"
                                    binding.pbUpgrade.setProgress(100)
                                    // At 100 or more, the stall timer stops and success follows a
                                    // 10-second restart wait, without reading the version back. A
                                    // negative value fails instead.
                                    if (bleOtaBean.progress.safeToFloat() >= 100) {
                                        loopProgressTimer?.cancel()
                                        WaitDialog.show(StringUtils.getString(R.string.device_restarting))
                                        ThreadUtils.runOnUiThreadDelayed({
                                            otaSuccess()
                                        }, 10 * 1000)
                                    }else if (bleOtaBean.progress.safeToFloat() < 0 ){
                                        val json = JSONObject()
                                        json.put("deviceSN", deviceSN)
                                        json.put("upgradeFileName", upgradeFileName)
                                        json.put("upgradeUrl", upgradeUrl)
                                        json.put("result", "0")
                                        json.put("step", "sendOtaBin progress < 100")
                                        HyperLogHelper.remoteLog("ota", json)
                                        otaFail()
                                    }
                                }

                                "80" -> {
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions are only logged. No result is declared, so the stall timer
                        // ends the update if no later reply moves the progress.
                        Log.d("luckylucky","ota reply : " + e.message)
                    }
                }
            })

    }

    /**
     * Builds a version query. When connected it goes to retryFwVersion to compare the reply; when
     * not connected it reports and fails.
     */
    private fun checkOTAVersion() {
        val checkVersionBean = BleOtaBean()
        checkVersionBean.cmd = "OTA"
        checkVersionBean.act = "version"
        checkVersionBean.device = device?: ""
        if (EssBleManager.instance.isConnected()) {
            retryFwVersion(checkVersionBean)
        } else {
            val json = JSONObject()
            json.put("deviceSN", deviceSN)
            json.put("upgradeFileName", upgradeFileName)
            json.put("upgradeUrl", upgradeUrl)
            json.put("result", "0")
            json.put("step", "checkOTAVersion")
            HyperLogHelper.remoteLog("ota", json)
            otaFail()
        }
    }

    private fun retryFwVersion(otaBean: BleOtaBean) {
        // The wait dialog hides itself after 3 seconds even if no reply has come.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 3000)
        EssBleManager.instance.writeOTACMD(JSON.toJSON(otaBean).toString().toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                // A failed write hides the dialog and stops both timers.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    spendTimer?.cancel()
                    loopProgressTimer?.cancel()
                }

                override fun onOtaReply(bleOtaBean: BleOtaBean) {
                    WaitDialog.dismiss()
                    // Only a reply equal to upgradeVersion after trimming counts as success; a
                    // null upgradeVersion never matches.
                    if (upgradeVersion == bleOtaBean.value.trim()) {
                        otaSuccess()
                    } else {
                        val json = JSONObject()
                        json.put("deviceSN", deviceSN)
                        json.put("upgradeFileName", upgradeFileName)
                        json.put("upgradeUrl", upgradeUrl)
                        json.put("result", "0")
                        json.put("step", "retryFwVersion")
                        HyperLogHelper.remoteLog("ota", json)
                        otaFail()
                    }
                }

            })
    }

    /**
     * The companion flag is set true here, and the button is relabelled "confirm" so that the next
     * tap closes the screen.
     */
    private fun otaSuccess() {
        isOTASuccess = true
        binding.tvProgress.text = "100%"
        spendTimer?.cancel()
        loopProgressTimer?.cancel()
        TipDialog.show(StringUtils.getString(R.string.device_upgrade_successful), WaitDialog.TYPE.SUCCESS, 1000)
        binding.upgradeHint.setText(R.string.device_upgrade_successful)
        binding.upgradeHint.setTextColor(Color.parseColor("#00B42A"))
        binding.upgradeHint.visibility = View.VISIBLE
        binding.cmdConfirm.isEnabled = true
        isOTAing = false
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        binding.cmdConfirm.setText(R.string.confirm)
        // Stores the new version in the static holder for its kind. Bootloader is checked first,
        // then ARM, safety spec and each device name; any other device sets the general
        // currentVersion.
        if (isBootLoader){
            SrOtaUpdateInfoActivity.currentBLVersion = upgradeVersion
        }else {
            if (isArm) {
                UpdateInfoActivity.currentArmVersion = upgradeVersion
            }
            else if (isSafeSpec) {
                UpdateInfoActivity.currentSafeVersion = upgradeVersion
            }
            else if ("logger" == device) {
                // "lcd" and "bcu" always set the high-BMS success flag; "logger" sets it only for
                // a high-BMS update.
                if (isHighBms) {
                    LocalHighBmsConfigurationFragment.isOTASuccess = true
                }
                UpdateInfoActivity.currentLoggerVersion = upgradeVersion
            }
            else if ("lcd" == device) {
                LocalHighBmsConfigurationFragment.isOTASuccess = true
                UpdateInfoActivity.currentLcdVersion = upgradeVersion
            }
            else if ("bcu" == device) {
                LocalHighBmsConfigurationFragment.isOTASuccess = true
                UpdateInfoActivity.currentBcuVersion = upgradeVersion
            }else {
                UpdateInfoActivity.currentVersion = upgradeVersion
            }
        }

        val json = JSONObject()
        json.put("deviceSN", deviceSN)
        json.put("upgradeFileName", upgradeFileName)
        json.put("upgradeUrl", upgradeUrl)
        json.put("result", "1")
        json.put("step", "otaSuccess")
        HyperLogHelper.remoteLog("ota", json)
    }

    private fun otaFail() {
        // Clearing isOTAing lets the user leave without the exit confirmation.
        isOTAing = false
        spendTimer?.cancel()
        loopProgressTimer?.cancel()
        TipDialog.show(StringUtils.getString(R.string.device_upgrade_failed), WaitDialog.TYPE.ERROR, 1000)
        binding.tvProgressTitle.text = StringUtils.getString(R.string.device_upgrade_failed)
        binding.upgradeHint.setText(R.string.device_upgrade_failed)
        binding.upgradeHint.setTextColor(Color.parseColor("#F53F3F"))
        binding.upgradeHint.visibility = View.VISIBLE
        // The button stays disabled here; only the countdown's onFinish enables it with the retry
        // label.
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_light_ble_rect_22)
        startCountDown()
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        // Runs 10 seconds with 1-second ticks. Ticks whose whole-second remainder is 0 are
        // skipped, so the label never reads "(0s)" before onFinish replaces it.
        countDownTimer = object : CountDownTimer(10 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsUntilFinished = millisUntilFinished / 1000
                if (secondsUntilFinished > 0) {
                    binding.cmdConfirm.setText("${StringUtils.getString(R.string.retry)} (${secondsUntilFinished}s)")
                    binding.cmdConfirm.isEnabled = false
                }
            }

            // Enables the button with the retry label, which routes the next tap to startOTA
            // through addActions.
            override fun onFinish() {
                binding.cmdConfirm.setText(R.string.retry)
                binding.cmdConfirm.isEnabled = true
                binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
            }

        }.start()
    }

    /**
     * The back button and the close paths in addActions all come here. During an update a confirm
     * dialog is shown. Its confirm clears isOTAing and calls finish again, which then reaches
     * super.finish.
     */
    override fun finish() {
        if (isOTAing) {
            val string = StringUtils.getString(R.string.sure_to_exit_upgrade)
            val confirmDialog = ConfirmDialog(string)
            confirmDialog.onListener = object : ConfirmDialog.OnListener {
                override fun onConfirm() {
                    isOTAing = false
                    finish()
                }
            }
            confirmDialog.show()
        } else {
            super.finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Timer threads are not tied to the screen's lifetime, so they are cancelled here.
        spendTimer?.cancel()
        loopProgressTimer?.cancel()
        countDownTimer?.cancel()
        // Marks the update as abandoned, so the next chunk reply takes the failure branch in
        // sendOtaBin and writes no further chunk.
        EssBleManager.instance.quitOTA = true
    }

    companion object {
        /**
         * Set true by otaSuccess; nothing in this class resets it to false.
         */
        var isOTASuccess = false
    }
}
