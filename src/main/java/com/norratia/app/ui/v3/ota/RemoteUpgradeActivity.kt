/*
 * Runs a remote firmware upgrade for the device whose serial number arrives in the intent. On
 * open, the item code and firmware type select an OTA type, and the server is asked whether a
 * newer file exists or an upgrade is already running. Pressing the button starts the upgrade. Two
 * java.util.Timer instances then run side by side: one updates an elapsed-time label every second,
 * and the other polls progress every five seconds until the server reports success or failure. The
 * timers, spendTime and isOTAing are shared by these paths. finish asks for confirmation while an
 * upgrade runs, and onDestroy cancels every timer.
 */
package com.norratia.app.ui.v3.ota

import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.RemoteDeviceOTAInfo
import com.norratia.app.bean.RemoteDeviceOTAProgress
import com.norratia.app.databinding.ActivityRemoteUpgradeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class RemoteUpgradeActivity : BaseActivity(R.layout.activity_remote_upgrade) {

    /**
     * Calls the generated static inflate(LayoutInflater) through reflection. The first access also
     * calls setContentView, so the binding must be touched once on the main thread before any view
     * is used; the NONE lazy mode adds no locking.
     */
    private val binding: ActivityRemoteUpgradeBinding by lazy(LazyThreadSafetyMode.NONE) {
        (ActivityRemoteUpgradeBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityRemoteUpgradeBinding)
            .also {
                val viewBinding: ViewBinding = it
                setContentView(viewBinding.root)
                // Only a data-binding layout gets a lifecycle owner; a plain view binding skips
                // this.
                if (viewBinding is ViewDataBinding) viewBinding.lifecycleOwner = this
            }
    }

    private var sn = ""
    private var title = ""
    private var deviceItemCode = ""
    /**
     * Stays "sv" when the item code matches no branch, or when firmwareType is neither 0 nor 1 in
     * the branches that read it.
     */
    private var otaType: String = "sv"

    /**
     * 0 picks the single variant of the OTA type and 1 the parallel one; any other value keeps the
     * current otaType.
     */
    private var firmwareType = 0

    /**
     * Empty until the checkRemoteOTA response arrives; startRemoteOTA sends whatever value it
     * holds at that moment.
     */
    private var fileId = ""

    private var isEnable = false

    /**
     * Set when the server reports a running upgrade or accepts a start. otaSuccess, otaFail and
     * the exit confirmation clear it, and finish reads it to decide whether to ask before closing.
     */
    private var isOTAing = false

    /**
     * Seconds counter. It restarts at 0 each time the timers are created and is only read and
     * incremented inside UI-thread posts.
     */
    private var spendTime = 0
    private var spendTimer: Timer? = null
    private var progressTimer: Timer? = null
    private var countDownTimer: CountDownTimer? = null
    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn").orEmpty()
        title = intent.getStringExtra("title").orEmpty()
        deviceItemCode = intent.getStringExtra("itemCode").orEmpty()
        firmwareType = intent.getIntExtra("firmwareType", 0)

        binding.title.text = title

        // Example: item code "pcs_asw_three_arm_ver" with firmwareType 1 yields "Parallelarmv".
        // For "pcs_sr_single_dtu_ver" and for unmatched codes, the content text is left as the
        // layout has it.
        when (deviceItemCode) {
            "pcs_asw_single_software_ver", "pcs_asw_three_software_ver" -> {
                binding.content.setText(R.string.not_operate_during_inverter_remote_upgrading)
                otaType = if (firmwareType == 0) "sv" else if (firmwareType == 1) "Parallelsv" else otaType
            }
            "pcs_asw_single_dtu_ver", "pcs_asw_three_dtu_ver" -> {
                binding.content.setText(R.string.not_operate_during_logger_upgrading)
                otaType = if (firmwareType == 0) "sv" else if (firmwareType == 1) "Parallelsv" else otaType
            }
            "pcs_asw_three_arm_ver" -> {
                binding.content.setText(R.string.not_operate_during_inverter_remote_upgrading)
                otaType = if (firmwareType == 0) "armv" else if (firmwareType == 1) "Parallelarmv" else otaType
            }
            "pcs_sr_single_software_ver" -> {
                otaType =  "sv"
                binding.content.setText(R.string.not_operate_during_inverter_remote_upgrading)
            }
            "pcs_sr_single_bl_ver" -> {
                otaType = "blv"
                binding.content.setText(R.string.not_operate_during_inverter_remote_upgrading)
            }
            "pcs_asw_three_regulatory_ver", "pcs_asw_single_regulatory_ver" -> {
                binding.content.setText(R.string.not_operate_during_inverter_remote_upgrading)
                otaType = "rv"
            }
            "pcs_sr_single_dtu_ver" -> {
                otaType = "sv"
            }
        }
        // checkRemoteOTA must come after the when block because it sends the otaType chosen there.
        binding.upgradeHint.text = ""
        checkRemoteOTA()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }

        // The button text doubles as state. After otaSuccess sets it to the confirm string, a
        // press closes the screen; the start and retry texts lead to startRemoteOTA instead.
        binding.cmdConfirm.clickWithLimit {
            if (binding.cmdConfirm.text.toString() == StringUtils.getString(R.string.confirm)) finish()
            else startRemoteOTA()
        }
    }

    private fun startRemoteOTA() {
        // The wait dialog is dismissed after a fixed two seconds, whether or not the request has
        // answered.
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 2000)
        binding.tvProgressTitle.text = StringUtils.getString(R.string.device_upgrading)
        val params = JSONObject()
        params.put("fileId", fileId)
        params.put("sn", sn)
        params.put("otaType", otaType)
        EssHttp.post(EssHttpApi.deviceRemoteOTA.url, params, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }

            // Only non-null data counts as an accepted start; null leaves the screen unchanged.
            // Old timers are cancelled before new ones are made, so a retry does not leave a
            // second poller running.
            override fun onResponse(data: Any?) {
                if (data != null) {
                    isOTAing = true
                    spendTime = 0
                    spendTimer?.cancel()
                    spendTimer = getSpendTimer()
                    progressTimer?.cancel()
                    progressTimer = getProgressTimer()
                    // Stops a pending retry countdown so its ticks cannot rewrite the button
                    // during the new upgrade.
                    countDownTimer?.cancel()
                    binding.llDownloadProgress.visibility = View.VISIBLE
                    binding.cmdConfirm.alpha = 0.5f
                    binding.cmdConfirm.isEnabled = false
                    binding.cmdConfirm.setText(R.string.charger_upgrading)
                }

            }
        })
    }

    /**
     * Issued from the progress timer's thread every five seconds. taskStatus 0 shows 0%, 1 shows
     * sendPkgRate on both the bar and the label, 2 ends in success and 3 in failure; other values
     * change nothing and polling continues.
     */
    private fun getRemoteOTAProgress() {
        val params = JSONObject()
        params.put("sn", sn)
        params.put("otaType", otaType)
        EssHttp.post(EssHttpApi.deviceRemoteOTAProgress.url, params, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
                // Any request error is treated as a failed upgrade, and polling stops.
                progressTimer?.cancel()
                otaFail()
            }

            override fun onResponse(data: Any?) {
                if (data != null) {
                    val remoteDeviceOTAProgress = JSON.parseObject(data.toString(), RemoteDeviceOTAProgress::class.java)
                    when (remoteDeviceOTAProgress.taskStatus) {
                        0 -> {
                            binding.pbUpgrade.progress = 0
                            binding.tvProgress.text = "0%"
                        }
                        1 -> {
                            binding.pbUpgrade.progress = remoteDeviceOTAProgress.sendPkgRate.toInt()
                            binding.tvProgress.text = "${remoteDeviceOTAProgress.sendPkgRate}%"
                        }
                        2 -> {
                            // otaSuccess and otaFail cancel the progress timer again, so the
                            // earlier cancel here only stops the next poll sooner.
                            progressTimer?.cancel()
                            otaSuccess()
                        }
                        3 -> {
                            progressTimer?.cancel()
                            otaFail()
                        }
                    }
                }
            }
        })
    }

    /**
     * Asks the server about the device's OTA state. If it reports the latest version, the button
     * is disabled. If an upgrade is already running, the screen switches to the upgrading view and
     * the timers resume. Otherwise the start button is enabled. The current version is shown for
     * any non-null response.
     */
    private fun checkRemoteOTA() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 2000)
        val params = JSONObject()
        params.put("sn", sn)
        params.put("otaType", otaType)
        EssHttp.post(EssHttpApi.deviceRemoteOTACheckInfo.url, params, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }

            override fun onOriginResponse(data: Any?) {
                super.onOriginResponse(data)
            }

            override fun onResponse(data: Any?) {
                if (data != null) {
                    val deviceOTAInfo = JSON.parseObject(data.toString(), RemoteDeviceOTAInfo::class.java)
                    // Both flags are string comparisons with "1"; any other value, null included,
                    // counts as false.
                    val isOtaing = deviceOTAInfo.ota == "1"
                    val isLatestVersion = deviceOTAInfo.latestVersion == "1"
                    fileId = deviceOTAInfo.fileId
                    Log.d("luckylucky", "isOtaing : $isOtaing")
                    if (isLatestVersion) {
                        binding.cmdConfirm.isEnabled = false
                        binding.cmdConfirm.alpha = 0.5f
                        binding.cmdConfirm.setText(R.string.latest_already)
                        binding.tvUpgradeVersion.text = getString(R.string.latest_already)
                    } else {
                        // When resuming a running upgrade, spendTime restarts at 0, so the label
                        // counts from when this screen opened rather than from when the upgrade
                        // began.
                        if (isOtaing) {
                            isOTAing = true
                            binding.cmdConfirm.isEnabled = false
                            binding.cmdConfirm.alpha = 0.5f
                            binding.cmdConfirm.setText(R.string.charger_upgrading)
                            binding.llDownloadProgress.visibility = View.VISIBLE
                            countDownTimer?.cancel()
                            spendTime = 0
                            spendTimer?.cancel()
                            spendTimer = getSpendTimer()
                            progressTimer?.cancel()
                            progressTimer = getProgressTimer()
                        } else {
                            binding.cmdConfirm.isEnabled = true
                            binding.cmdConfirm.alpha = 1f
                            binding.cmdConfirm.setText(R.string.start_upgraded)
                        }
                        binding.tvUpgradeVersion.text = getString(R.string.upgrade_version) + " : " + deviceOTAInfo.fileVersion
                    }
                    binding.tvCurrentVersion.text = getString(R.string.current_version) + " : " + deviceOTAInfo.currentFileVersion
                }
            }
        })
    }

    /**
     * The TimerTask runs on the Timer's own thread and posts to the UI thread. With delay 0, the
     * first tick shows 0 and then increments, so each tick displays the seconds that had passed
     * before it.
     */
    private fun getSpendTimer(): Timer {
        return Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        binding.tvTime.text = "${StringUtils.getString(R.string.spend_time)}: ${Utils.convert2Minute(spendTime)}"
                        spendTime++
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * The first poll fires immediately (delay 0) and then every 5000 ms until cancel is called.
     */
    private fun getProgressTimer(): Timer {
        return Timer()
            .also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        getRemoteOTAProgress()
                    }
                }, 0, 5000)
            }
    }

    /**
     * Stops both timers, shows a one-second success tip and a hint, and re-enables the button with
     * the confirm text, so the next press closes the screen through addActions.
     */
    private fun otaSuccess() {
        isOTAing = false

        binding.tvProgress.text = "100%"
        binding.pbUpgrade.progress = 100

        //停止计时器
        spendTimer?.cancel()
        progressTimer?.cancel()

        TipDialog.show(
            StringUtils.getString(R.string.device_upgrade_successful),
            WaitDialog.TYPE.SUCCESS,
            1000
        )
        binding.upgradeHint.setText(R.string.device_upgrade_successful)
        binding.upgradeHint.setTextColor(Color.parseColor("#00B42A"))

        binding.upgradeHint.visibility = View.VISIBLE

        binding.cmdConfirm.isEnabled = true
        binding.cmdConfirm.alpha = 1f
        binding.cmdConfirm.setText(R.string.confirm)
    }

    /**
     * Stops both timers, shows the failure tip and hint, fades the button and starts the
     * ten-second countdown before a retry can be pressed.
     */
    private fun otaFail() {
        isOTAing = false
        //停止计时器
        spendTimer?.cancel()
        progressTimer?.cancel()
        TipDialog.show(
            StringUtils.getString(R.string.device_upgrade_failed),
            WaitDialog.TYPE.ERROR,
            1000
        )
        binding.tvProgressTitle.text = StringUtils.getString(R.string.device_upgrade_failed)
        binding.upgradeHint.setText(R.string.device_upgrade_failed)
        binding.upgradeHint.setTextColor(Color.parseColor("#F53F3F"))
        binding.upgradeHint.visibility = View.VISIBLE
        binding.cmdConfirm.alpha = 0.5f
        startCountDown()
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        // Lasts 10000 ms and ticks every 1000 ms. Example: millisUntilFinished 4500 gives second 4
        // by integer division, so the label reads "(4s)". Values under 1000 give 0 and leave the
        // text as it was.
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000
                if (second > 0) {
                    binding.cmdConfirm.text = "${StringUtils.getString(R.string.retry)} (${second}s)"
                    binding.cmdConfirm.isEnabled = false
                }
            }

            // Sets the retry text, which differs from the confirm string, so the next press starts
            // the upgrade again.
            override fun onFinish() {
                binding.cmdConfirm.setText(R.string.retry)
                binding.cmdConfirm.isEnabled = true
                binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
            }
        }
        countDownTimer?.start()
    }

    /**
     * The back button also leads here. While isOTAing is set, a dialog asks first; on confirm the
     * flag is cleared and finish calls itself, which then reaches super.finish.
     */
    override fun finish() {
        if (isOTAing) {
            val hint = StringUtils.getString(R.string.remote_sure_to_exit_upgrade)
            ConfirmDialog(hint).also { confirmDialog ->
                confirmDialog.onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        isOTAing = false
                        finish()
                    }
                }
                confirmDialog.show()
            }
        } else {
            super.finish()
        }
    }

    /**
     * Cancelling each Timer stops its future tasks, so no poll or label post is scheduled after
     * destruction. Setting the fields to null drops their references.
     */
    override fun onDestroy() {
        super.onDestroy()
        spendTimer?.cancel()
        spendTimer = null
        progressTimer?.cancel()
        progressTimer = null
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
