/*
 * Runs a charger firmware update over Bluetooth LE from one screen. The flow gets the firmware
 * file from the cache or by download. It sends a header command, then streams the file packet by
 * packet and sends a completion command. After that it polls the charger every 10 s until it
 * reports success or failure. The text on cmdConfirm decides what a click does. isOTAing controls
 * whether finish asks the user first. Three timers show elapsed time, drive polling and count down
 * to retry, and every exit path that ends the update cancels them.
 */
package com.norratia.app.ui.v3.charger

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityChargerLocalUpdateBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.HyperLogHelper
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class ChargerLocalUpdateActivity : BaseActivity(R.layout.activity_charger_local_update) {
    /**
     * The first access inflates the layout and sets it as the content view. A data-binding layout
     * also gets this activity as lifecycle owner. The lazy has no synchronization, so it must
     * first be touched on the main thread, which initViews does.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityChargerLocalUpdateBinding.inflate(layoutInflater).also { inflated ->
            setContentView(inflated.root)
            val viewBinding: ViewBinding = inflated
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }
    private var sn = ""
    private var currentVersion: String? = ""
    private var upgradeVersion: String? = ""
    private var upgradeFileName: String? = ""
    /**
     * The full download link, used for the download and written into every remote log.
     */
    private var upgradeUrl = "" // 文件全链接
    private var spendTimer: Timer? = null // 耗时的Timer
    /**
     * Counts up once per second while spendTimer runs. startOTA resets it to 0.
     */
    private var spendTime = 0 // 已耗时的 second
    private var progressTimer: Timer? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from startOTA until otaSuccess, otaFail or the user confirms leaving. While true,
     * finish shows a confirmation instead of closing.
     */
    private var isOTAing = false
    /**
     * Packet size in bytes, used in checkOTA to work out how many packets the header announces.
     */
    private var bagUnit = BleCmdUtils.CHARGER_OTA_PACKET_SIZE
    /**
     * Picks firmware type "01" instead of "00" in the header. It also makes the final confirm
     * close only this screen.
     */
    private var isPower = false


    /**
     * Reads the update parameters from the launching intent. Missing sn or upgradeUrl become empty
     * strings, while the version and file name can stay null.
     */
    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        currentVersion = intent.getStringExtra("currentVersion")
        upgradeVersion = intent.getStringExtra("upgradeVersion")
        upgradeFileName = intent.getStringExtra("upgradeFileName")
        upgradeUrl = intent.getStringExtra("upgradeUrl") ?: ""
        isPower = intent.getBooleanExtra("isPower", false)
        binding.tvUpgradeVersion.text = upgradeFileName
        // Puts the button into its enabled start state, whose text falls into the startOTA branch
        // of the click handler.
        checkChargerAvailable()
    }

    override fun addActions() {
        super.addActions()
        binding.cmdConfirm.clickWithLimit {
            // The action depends on the button's current text. Only otaSuccess sets the confirm
            // text, so this branch means the update is done. The start and retry texts both fall
            // to the else branch and begin a new attempt.
            when (binding.cmdConfirm.text.toString()) {
                StringUtils.getString(R.string.confirm) -> {
                    if (isPower) {
                        finish()
                    } else {
                        // On success, the settings and update-info screens below this one are
                        // closed too, so the user returns past them.
                        ActivityUtils.finishActivity(ChargerSettingActivity::class.java)
                        ActivityUtils.finishActivity(ChargerLocalUpdateInfoActivity::class.java)
                        finish()
                    }
                }

                else -> {
                    startOTA()
                }
            }
        }

        // 返回按钮
        binding.back.clickWithLimit { finish() }
    }


    private fun startOTA() {
        // Set before any work, so a back press during download or transfer already asks for
        // confirmation.
        isOTAing = true
        spendTime = 0
        spendTimer?.cancel()
        spendTimer = getSpendTimer()
        binding.llDownloadProgress.visibility = View.VISIBLE
        binding.cmdConfirm.alpha = 0.5f
        binding.cmdConfirm.isEnabled = false
        // Stops a pending retry countdown so its onTick or onFinish cannot overwrite the upgrading
        // text set next.
        countDownTimer?.cancel()
        binding.cmdConfirm.setText(R.string.charger_upgrading)
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        downloadBin()
    }

    // 计时器
    private fun getSpendTimer(): Timer {
        // Fires at once and then every 1000 ms. The label is updated on the main thread before
        // spendTime is incremented, so the first display shows 0.
        return Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        ThreadUtils.runOnUiThread {
                            binding.tvTime.text =
                                "${StringUtils.getString(R.string.spend_time)}: ${
                                    Utils.convert2Minute(spendTime)
                                }"
                            spendTime++
                        }
                    }
                },
                0,
                1000
            )
        }
    }

    private fun getProgressTimer(): Timer {
        // The first poll comes after 10 s and then one every 10 s. run executes on the Timer's own
        // thread, so getOTAProgress is started from there.
        return Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        getOTAProgress()
                    }
                },
                10000,
                10000
            )
        }
    }

    private fun otaSuccess() {
        // Clearing isOTAing first lets the later confirm click close the screen without the exit
        // prompt.
        isOTAing = false
        spendTimer?.cancel()
        TipDialog.show(
            StringUtils.getString(R.string.device_upgrade_successful), WaitDialog.TYPE.SUCCESS, 1000
        )
        binding.cmdConfirm.alpha = 1F
        binding.cmdConfirm.isEnabled = true
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        // This confirm text makes the next click in addActions close the screen instead of
        // restarting the update.
        binding.cmdConfirm.setText(R.string.confirm)

        val params = JSONObject().apply {
            put("deviceSN", sn)
            put("upgradeFileName", upgradeFileName)
            put("upgradeUrl", upgradeUrl)
            // Success is logged as result "1". Every failure log in this class uses "0".
            put("result", "1")
            put("step", "otaSuccess")
        }
        HyperLogHelper.remoteLog("ota", params)
    }

    private fun otaFail() {
        // Ends the attempt and hands the button to startCountDown, which keeps it disabled for
        // about 10 s before a retry is allowed.
        isOTAing = false
        binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_failed)
        binding.tvOtaStep.text = StringUtils.getString(R.string.upgraded_fail)
        spendTimer?.cancel()
        TipDialog.show(
            StringUtils.getString(R.string.device_upgrade_failed), WaitDialog.TYPE.ERROR, 1000
        )
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        startCountDown()
    }

    // 开始倒计时
    private fun startCountDown() {
        countDownTimer?.cancel()
        val countDown = 10000L
        // A 10000 ms countdown that ticks every 1000 ms.
        countDownTimer = object : CountDownTimer(countDown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds by integer division. For example, 9990 ms left shows "(9s)". A
                // tick under 1000 ms gives 0 and is skipped by the check below.
                val remainingSeconds = millisUntilFinished / 1000
                if (remainingSeconds > 0) {
                    binding.cmdConfirm.text =
                        StringUtils.getString(R.string.retry) + " (" + remainingSeconds + "s)"
                    binding.cmdConfirm.alpha = 0.5f
                    binding.cmdConfirm.isEnabled = false
                }
            }

            // Re-enables the button with the plain retry text. That text is not the confirm text,
            // so a click runs startOTA again.
            override fun onFinish() {
                binding.cmdConfirm.text = StringUtils.getString(R.string.retry)
                binding.cmdConfirm.alpha = 1F
                binding.cmdConfirm.isEnabled = true
                binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
            }
        }
        countDownTimer?.start()
    }

    /**
     * Only resets the button to the enabled start state; nothing is sent to the charger here.
     */
    private fun checkChargerAvailable() {
        binding.cmdConfirm.isEnabled = true
        binding.cmdConfirm.alpha = 1F
        binding.cmdConfirm.setText(R.string.start_upgraded)
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
    }


    // 获取ota升级结果
    private fun getOTAProgress() {
        // Polls the charger's result with codes "0400"/"0300" and looks only at the first two hex
        // characters of the reply. "00" means it is still booting, so the timer keeps polling.
        // "01" is success, and "02" or any other value is failure. Every case except "00" cancels
        // progressTimer so polling stops.
        setReadCmd("0400", "0300") { data ->
            val result = data.substring(0, 2)
            when (result) {
                "00" -> {
                    binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_ing)
                    binding.tvOtaStep.text = StringUtils.getString(R.string.charger_booting)
                }

                "01" -> {
                    progressTimer?.cancel()
                    binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_complete)
                    binding.tvOtaStep.text = StringUtils.getString(R.string.charger_upgraded)
                    otaSuccess()
                }

                "02" -> {
                    pushHyperOTALog("OTA", "OTA最终升级失败")
                    progressTimer?.cancel()
                    otaFail()
                    val params = JSONObject().apply {
                        put("deviceSN", sn)
                        put("upgradeFileName", upgradeFileName)
                        put("upgradeUrl", upgradeUrl)
                        put("result", "0")
                        put("step", "getOTAProgress error : $result")
                    }
                    HyperLogHelper.remoteLog("ota", params)
                }

                else -> {
                    progressTimer?.cancel()
                    otaFail()
                    val params = JSONObject().apply {
                        put("deviceSN", sn)
                        put("upgradeFileName", upgradeFileName)
                        put("upgradeUrl", upgradeUrl)
                        put("result", "0")
                        put("step", "getOTAProgress error : $result")
                    }
                    HyperLogHelper.remoteLog("ota", params)
                }
            }
        }
    }

    private fun downloadBin() {
        // The cached file path is built from upgradeFileName under cacheDir/ota. The download
        // below writes to the same directory and name, so a later attempt can reuse it.
        val file = File(cacheDir.absolutePath + "/ota/" + upgradeFileName)
        // A cached file is used only if it is larger than 20 * 1024 = 20480 bytes. Anything
        // smaller is downloaded again.
        if (file.exists() && file.length() > 20 * 1024) {
            checkOTA(file)
        } else {
            upgradeUrl?.let {
                EssHttp.download(
                    it, cacheDir.absolutePath + "/ota", upgradeFileName,
                    object : EssHttp.RequestCallback {
                        override fun onError(msg: String?) {
                            Toaster.showShort(msg)
                            pushHyperOTALog("OTA", "OTA文件下载失败：" + msg)
                            otaFail()
                            val params = JSONObject().apply {
                                put("deviceSN", sn)
                                put("upgradeFileName", upgradeFileName)
                                put("upgradeUrl", upgradeUrl)
                                put("result", "0")
                                put("step", "downloadBin error")
                            }
                            HyperLogHelper.remoteLog("ota", params)
                        }

                        // Applies the same 20480-byte check to the downloaded file. A short file
                        // or any exception while checking it ends the attempt through otaFail.
                        override fun onResponse(data: Any?) {
                            try {
                                val file = File(
                                    cacheDir.absolutePath + "/ota/" + upgradeFileName
                                )
                                if (file.exists() && file.length() > 20 * 1024) {
                                    checkOTA(file)
                                } else {
                                    otaFail()
                                }
                            } catch (e: Exception) {
                                otaFail()
                            }
                        }

                        // Shows download progress as a percentage in the step text while the file
                        // is fetched.
                        override fun onProgress(progress: Int) {
                            super.onProgress(progress)
                            Log.d("luckylucky", "downloadBin progress : $progress")
                            binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_downloading)
                            binding.tvOtaStep.text =
                                (StringUtils.getString(R.string.charger_download) + " " + progress + "%")
                        }
                    })
            }
        }
    }

    // 发送OTA文件头，检查充电桩是否可升级
    private fun checkOTA(bin: File) {
        // The header payload is type, file size, packet count and version hex, joined in that
        // order.
        val firmwareType = if (isPower) "01" else "00"
        // The 8-character hex string is split into two-character byte pairs and their order is
        // reversed. For example, "0001E240" becomes "40E20100", low byte first.
        val firmwareFileSize =
            BleCmdUtils.intToFixedLengthHexString(bin.length().toInt(), 8).chunked(2).reversed()
                .joinToString("")
        // Ceiling division, so a partial last packet still counts. With a packet size of 128, a
        // 1000-byte file gives 7 full packets plus a remainder of 104, which makes 8.
        val firmwareBagNum: Long =
            if (bin.length() % bagUnit > 0) (bin.length() / bagUnit) + 1 else bin.length() / bagUnit

        Log.d("luckylucky", "firmWareBagNum size : " + firmwareBagNum)
        val firmwareBagNumStr = BleCmdUtils.intToFixedLengthHexString(firmwareBagNum.toInt(), 8)
        // Same byte-order reversal as the file size.
        val firmwareBagNumFinal = firmwareBagNumStr.chunked(2).reversed().joinToString("")
        val firmWareVer =
            BleCmdUtils.stringToHexString(upgradeVersion, 20)
        Log.d("luckylucky", "firmWareVer : " + firmWareVer)
        // The handshake succeeds only if the whole reply equals "00". Then the file is split into
        // packets and sending starts at index 0. If the split returns no packets, nothing is sent
        // and the attempt stays open. Any other reply ends the attempt.
        setWriteCmd(
            "0400", "0000",
            firmwareType + firmwareFileSize + firmwareBagNumFinal + firmWareVer
        ) { data ->
            if (data == "00") {
                // 开始传固件原始数据
                val binByteArray = BleCmdUtils.File2bytesForCharger(bin)
                val size = binByteArray.size
                Log.d("luckylucky", "file2bytes size : " + size)
                Log.d("luckylucky", "file2bytes bin.length()  : " + bin.length())
                if (size > 0) {
                    binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_downloading)
                    binding.tvOtaStep.text = StringUtils.getString(R.string.charger_upgrading)
                    sendOtaBin(binByteArray, 0)
                }
            } else {
                spendTimer?.cancel()
                pushHyperOTALog("OTA", "OTA握手失败：" + data)
                otaFail()
                TipDialog.show(
                    getString(R.string.charger_not_available), WaitDialog.TYPE.ERROR, 800
                )
            }
        }
    }

    /**
     * Sends one packet at a time. The next packet is sent only after the write for this one
     * succeeds. It then waits 100 ms on the main thread, so packets never overlap. After the last
     * index, sendOtaBinComplete runs instead.
     */
    private fun sendOtaBin(binByteArray: MutableList<ByteArray>, index: Int) {
        Log.d("luckylucky", "sendOtaBin index : " + index)
        // Progress is shown one-based. For example, index 2 of 8 packets shows "3/8".
        binding.tvOtaStep.text =
            (StringUtils.getString(R.string.charger_upgrading) + " " + (index + 1) + "/" + binByteArray.size)
        transferOTABin(
            "0400",
            "0100",
            index,
            binByteArray[index],
            {
                val nextIndex = index + 1
                if (nextIndex < binByteArray.size) {
                    ThreadUtils.runOnUiThreadDelayed({ sendOtaBin(binByteArray, nextIndex) }, 100)
                } else {
                    ThreadUtils.runOnUiThreadDelayed({ sendOtaBinComplete() }, 100)
                }
            },
            { data ->
                Log.d("luckylucky", "传包错误 : " + data)
                pushHyperOTALog("OTA", "OTA传包错误：" + data)
                progressTimer?.cancel()
                otaFail()
                val params = JSONObject().apply {
                    put("deviceSN", sn)
                    put("upgradeFileName", upgradeFileName)
                    put("upgradeUrl", upgradeUrl)
                    put("result", "0")
                    put("step", "sendOtaBin error")
                }
                HyperLogHelper.remoteLog("ota", params)
            })
    }

    private fun sendOtaBinComplete() {
        // Tells the charger that all packets were sent, with codes "0400"/"0200". A "00" prefix
        // starts the 10 s result polling. Any other prefix ends the attempt.
        setReadCmd("0400", "0200") { data ->
            val result = data.substring(0, 2)
            if (result == "00") {
                // 线程轮训查询ota结果
                progressTimer?.cancel()
                binding.tvOtaStep.text = StringUtils.getString(R.string.charger_booting)
                // Any existing poll timer was cancelled just above, so only one timer polls at a
                // time.
                progressTimer = getProgressTimer()
            } else {
                pushHyperOTALog("OTA", "OTA固件数据接收失败：" + result)
                progressTimer?.cancel()
                otaFail()
                val params = JSONObject().apply {
                    put("deviceSN", sn)
                    put("upgradeFileName", upgradeFileName)
                    put("upgradeUrl", upgradeUrl)
                    put("result", "0")
                    put("step", "sendOtaBinComplete error ： ${result}")
                }
                HyperLogHelper.remoteLog("ota", params)
            }
        }
    }

    /**
     * Sends a command with a hex payload. onReplySuccess runs only when the charger replies; write
     * success alone does nothing. When disconnected, only an error tip is shown and the callback
     * never runs. Neither a disconnect nor a write failure here calls otaFail.
     */
    fun setWriteCmd(
        operationCode: String,
        functionCode: String,
        data: String,
        onReplySuccess: ((data: String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        } else {
            EssBleManager.instance.writeGreenChargerCmd(operationCode, functionCode, data,
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {}
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onChargerReplySuccess(replyHex: String) {
                        onReplySuccess?.invoke(replyHex)
                    }
                })
        }
    }

    /**
     * The read counterpart of setWriteCmd with the same connection check and failure handling. A
     * reply also dismisses any WaitDialog before the callback runs.
     */
    private fun setReadCmd(
        operationCode: String,
        functionCode: String,
        onReplySuccess: ((data: String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
        } else {
            EssBleManager.instance.readGreenChargerCmd(operationCode, functionCode,
                object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {}
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onChargerReplySuccess(replyHex: String) {
                        WaitDialog.dismiss()
                        Log.d("luckylucky", "setReadCmd AAA : " + replyHex)
                        onReplySuccess?.invoke(replyHex)
                    }
                })
        }
    }

    /**
     * Writes one raw packet together with its index. Unlike the other two senders, a disconnect or
     * write failure here ends the attempt through otaFail. The failure path posts otaFail to the
     * main thread first. writeSuccess is what moves sendOtaBin to the next packet.
     */
    fun transferOTABin(
        operationCode: String,
        functionCode: String,
        index: Int,
        data: ByteArray,
        writeSuccess: () -> Unit,
        onReplySuccess: ((data: String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR,
                800
            )
            otaFail()
        } else {
            EssBleManager.instance
                .writeGreenChargerCmdWithByte(
                    operationCode,
                    functionCode,
                    data,
                    index, object : EssBleManager.OnWriteCmdListener {
                        override fun onWriteSuccess() {
                            writeSuccess.invoke()
                        }

                        override fun onWriteFail() {
                            WaitDialog.dismiss()
                            Toaster.showShort(StringUtils.getString(R.string.load_failed))
                            ThreadUtils.runOnUiThread { otaFail() }
                        }

                        override fun onChargerReplySuccess(replyHex: String) {
                            WaitDialog.dismiss()
                            Log.d("luckylucky", "setWriteCmd  (onReplySuccess != null) : " + (onReplySuccess != null))
                            onReplySuccess?.invoke(replyHex)
                        }
                    })
        }
    }

    // 点击返回按钮，进行提醒
    override fun finish() {
        // While an update runs, closing needs confirmation. Confirming clears isOTAing and calls
        // finish again, and that second call reaches super.finish.
        if (isOTAing) {
            val message = StringUtils.getString(R.string.sure_to_exit_upgrade)
            val dialog = ConfirmDialog(message)
            dialog.onListener = object : ConfirmDialog.OnListener {
                override fun onConfirm() {
                    isOTAing = false
                    finish()
                }
            }
            dialog.show()
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        // Cancels all three timers so none of them updates the views or polls the charger after
        // the screen is destroyed.
        super.onDestroy()
        spendTimer?.cancel()
        progressTimer?.cancel()
        countDownTimer?.cancel()
    }

    private fun pushHyperOTALog(page: String, log: String) {
    }
}
