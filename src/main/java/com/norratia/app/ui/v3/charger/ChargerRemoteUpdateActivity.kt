/*
 * Drives a remote firmware upgrade of one charger, identified by the serial passed in the intent.
 * When the screen opens, it asks the server whether an upgrade is already running. If one matches
 * this screen's board type, or after the user starts one, a one-second timer counts elapsed
 * seconds and a ten-second timer polls the upgrade step. The polled step name sets the icon and
 * label; success or failure stops polling and the elapsed counter. The text of the single action
 * button is the shared state that tells its click handler whether to close the screen or start an
 * upgrade.
 */
package com.norratia.app.ui.v3.charger

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.ChargerOTACheck
import com.norratia.app.bean.ChargerOTAProgress
import com.norratia.app.databinding.ActivityChargerRemoteUpdateBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONObject

class ChargerRemoteUpdateActivity : BaseActivity(R.layout.activity_charger_remote_update) {
    private val binding: ActivityChargerRemoteUpdateBinding by binding()
    /**
     * Sent as devId in the status and progress queries, and as the only entry of the sns list when
     * an upgrade is started.
     */
    private var sn = ""
    private var currentVersion: String? = ""
    private var upgradeVersion: String? = ""
    private var upgradeFileName: String? = ""
    /**
     * Sent as otaFileId when starting the upgrade; it is empty if the intent lacks it.
     */
    private var upgradeId = ""
    private var spendTimer: Timer? = null
    private var progressTimer: Timer? = null
    private var countDownTimer: CountDownTimer? = null
    private var spendTime = 0 //升级耗时（s）
    /**
     * Chooses which running file category checkRemoteOTA treats as this screen's upgrade: 11 when
     * true, 10 when false.
     */
    private var isPower = false

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        currentVersion = intent.getStringExtra("currentVersion")
        upgradeVersion = intent.getStringExtra("upgradeVersion")
        upgradeFileName = intent.getStringExtra("upgradeFileName")
        upgradeId = intent.getStringExtra("upgradeId") ?: ""
        isPower = intent.getBooleanExtra("isPower", false)
        binding.tvUpgradeVersion.text = upgradeFileName
        checkRemoteOTA(sn)
        // Dims the button until the status response decides its state; if that request fails, the
        // half alpha stays.
        binding.cmdConfirm.alpha = 0.5f
    }

    override fun addActions() {
        super.addActions()
        // 确认
        binding.cmdConfirm.clickWithLimit {
            // Only after success does the button read the confirm string, so the click closes the
            // screen. With the start or retry text, the click starts an upgrade. While upgrading
            // or counting down, the button is disabled, so no click arrives.
            if (binding.cmdConfirm.text.toString() == StringUtils.getString(R.string.confirm))
                finish()
            else
                startOTA()
        }
        // 返回
        binding.back.clickWithLimit { finish() }
    }

    private fun startOTA() {
        startRemoteOTA(sn, upgradeId)
    }

    /**
     * 升级耗时定时器
     */
    private fun getSpendTimer() = Timer().apply {
        // Runs every 1000 ms starting at once on the Timer's own thread, which is why the label
        // update is posted to the UI thread.
        schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread {
                    binding.tvTime.text = "${StringUtils.getString(R.string.spend_time)}: ${Utils.convert2Minute(spendTime)}"
                    // Incremented after the label is drawn, so the first tick shows 0 and the nth
                    // tick shows n-1 seconds.
                    spendTime++
                }
            }
        }, 0, 1000)
    }

    /**
     * 进度信息定时器
     */
    private fun getProgressTimer() = Timer().apply {
        // Polls every 10 s starting immediately; the request is issued from the Timer's background
        // thread, not the UI thread.
        schedule(object : TimerTask() {
            override fun run() {
                getRemoteOTAProgress(sn)
            }
        }, 0, 10 * 1000)
    }

    private fun otaSuccess() {
        // Only the elapsed counter is stopped here, which freezes the time label; the caller
        // cancels progress polling before calling this.
        spendTimer?.cancel()
        TipDialog.show(StringUtils.getString(R.string.device_upgrade_successful), WaitDialog.TYPE.SUCCESS, 1000)

        binding.cmdConfirm.alpha = 1.0f
        binding.cmdConfirm.isEnabled = true
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        // Switching to the confirm text makes the next click close the screen instead of starting
        // another upgrade.
        binding.cmdConfirm.setText(R.string.confirm)
    }

    private fun otaFail() {
        binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_failed)
        binding.tvOtaStep.text = StringUtils.getString(R.string.upgraded_fail)
        spendTimer?.cancel()
        TipDialog.show(StringUtils.getString(R.string.device_upgrade_failed), WaitDialog.TYPE.ERROR, 1000)
        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
        // After a failure the button stays disabled for a ten-second countdown before a retry is
        // possible.
        startCountDown()
    }

    /**
     * 启动定时器计时
     */
    private fun startCountDown() {
        // Cancels any earlier countdown so two timers never write to the button at once.
        countDownTimer?.cancel()
        countDownTimer = object: CountDownTimer(10 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division: 9500 ms left shows 9s. A final tick under 1000 ms gives 0 and
                // is skipped, so the previous label stays until onFinish.
                val seconds = millisUntilFinished / 1000
                if (seconds > 0) {
                    binding.cmdConfirm.text = "${StringUtils.getString(R.string.retry)} (${seconds}s)"
                    binding.cmdConfirm.alpha = 0.5f
                    binding.cmdConfirm.isEnabled = false
                }
            }

            override fun onFinish() {
                // The retry text differs from the confirm string, so the next click calls startOTA
                // again.
                binding.cmdConfirm.setText(R.string.retry)
                binding.cmdConfirm.alpha = 1.0f
                binding.cmdConfirm.isEnabled = true
                binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
            }
        }
        countDownTimer?.start()
    }

    /**
     * V2 获取云端升级任务状态 查询充电桩是否正在升级
     */
    private fun checkRemoteOTA(sn: String) {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // The wait dialog closes after two seconds whether or not the response has arrived.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 2 * 1000)
        val map = JSONObject()
        map.put("devId", sn)
        EssHttp.post(EssHttpApi.chargerRemoteOTACheckV2.getUrl(), map, object: EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                data?.let {
                    val otaCheckBase = JSON.parseObject(data.toString(), ChargerOTACheck::class.java)
                    val isOtaing = otaCheckBase.upgrading
                    val fileCategory = otaCheckBase.fileCategory
                    Log.d("luckylucky", "isOtaing : $isOtaing")
                    Log.d("luckylucky", "isPower : $isPower")
                    Log.d("luckylucky", "fileCategory : $fileCategory")
                    // A running upgrade is resumed on this screen only when its category matches
                    // isPower. The elapsed counter then restarts from 0 rather than from when the
                    // upgrade actually began.
                    if (isOtaing) { // 升级中状态
                        if (isPower && fileCategory == 11) { // 电源板升级
                            binding.llDownloadProgress.visibility = View.VISIBLE
                            countDownTimer?.cancel()
                            binding.cmdConfirm.isEnabled = false
                            binding.cmdConfirm.alpha = 0.5f
                            binding.cmdConfirm.setText(R.string.charger_upgrading)
                            binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
                            spendTime = 0
                            spendTimer?.cancel()
                            spendTimer = getSpendTimer()
                            progressTimer?.cancel()
                            progressTimer = getProgressTimer()
                        } else if (!isPower && fileCategory == 10) { // 主板升级
                            binding.llDownloadProgress.visibility = View.VISIBLE
                            countDownTimer?.cancel()
                            binding.cmdConfirm.isEnabled = false
                            binding.cmdConfirm.alpha = 0.5f
                            binding.cmdConfirm.setText(R.string.charger_upgrading)
                            binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
                            spendTime = 0
                            spendTimer?.cancel()
                            spendTimer = getSpendTimer()
                            progressTimer?.cancel()
                            progressTimer = getProgressTimer()
                        } else {
                            // A running upgrade of the other board type leaves the start button
                            // enabled.
                            binding.cmdConfirm.isEnabled = true
                            binding.cmdConfirm.alpha = 1.0f
                            binding.cmdConfirm.setText(R.string.start_upgraded)
                            binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
                        }
                    } else { // 非升级中状态
                        binding.cmdConfirm.isEnabled = true
                        binding.cmdConfirm.alpha = 1.0f
                        binding.cmdConfirm.setText(R.string.start_upgraded)
                        binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
                    }
                }
            }

            override fun onError(msg: String?) {
                // On error no button state is set, so the half alpha from initViews remains.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }
        })
    }

    /**
     * 开始远程升级
     */
    private fun startRemoteOTA(sn: String, fileId: String) {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 2 * 1000)
        val params = JSONObject()
        val deviceList = JSONArray()
        // The start request takes a list of serials; only this charger's serial is put in it.
        deviceList.put(sn)
        params.put("otaFileId", fileId)
        params.put("inputPassword", "0")
        params.put("sns", deviceList)
        EssHttp.post(EssHttpApi.chargerRemoteOTA.getUrl(), params, object: EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // A null response starts no timers and leaves the button unchanged.
                data?.let {
                    spendTime = 0
                    spendTimer?.cancel()
                    spendTimer = getSpendTimer()
                    progressTimer?.cancel()
                    progressTimer = getProgressTimer()
                    binding.llDownloadProgress.visibility = View.VISIBLE
                    binding.cmdConfirm.alpha = 0.5f
                    binding.cmdConfirm.isEnabled = false
                    // Cancels a pending retry countdown so its onFinish cannot re-enable the
                    // button during the upgrade.
                    countDownTimer?.cancel()
                    binding.cmdConfirm.setText(R.string.charger_upgrading)
                    binding.cmdConfirm.setBackgroundResource(R.drawable.shape_ble_rect_22)
                }
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }
        })
    }

    /**
     * 查询远程升级步骤以及进度
     */
    private fun getRemoteOTAProgress(sn: String) {
        val map = JSONObject()
        map.put("devId", sn)
        EssHttp.post(EssHttpApi.chargerRemoteOTAProgress.getUrl(), map, object: EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                data?.let {
                    val otaProgressBase = JSON.parseObject(data.toString(), ChargerOTAProgress::class.java)
                    // Installed ends in success. Downloading, Downloaded and Installing only
                    // update the icon and label. Initialization or an empty name changes nothing
                    // and polling continues. Any other step name is treated as failure.
                    if (otaProgressBase.stepName == "Installed") { // 已安装，安装成功
                        // Polling is cancelled here because otaSuccess stops only the elapsed
                        // counter.
                        progressTimer?.cancel()
                        otaSuccess()
                        // Set after otaSuccess, replacing the step icon and label left by earlier
                        // polls.
                        binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_complete)
                        binding.tvOtaStep.text = StringUtils.getString(R.string.charger_upgraded)
                    } else if (otaProgressBase.stepName == "Downloading") { // 下载中
                        binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_downloading)
                        binding.tvOtaStep.text = StringUtils.getString(R.string.charger_download)
                    } else if (otaProgressBase.stepName == "Downloaded" || otaProgressBase.stepName == "Installing") { // 下载成功，安装中
                        binding.ivOtaStep.setImageResource(R.mipmap.ic_charger_ota_ing)
                        binding.tvOtaStep.text = StringUtils.getString(R.string.charger_upgrading)
                    } else if (otaProgressBase.stepName == "Initialization" || TextUtils.isEmpty(otaProgressBase.stepName)) { // 初始化中

                    } else { // 安装失败，下载失败
                        // Any step name not listed above stops polling, marks the step failed and
                        // starts the retry countdown.
                        progressTimer?.cancel()
                        otaFail()
                    }
                }
            }

            override fun onError(msg: String?) {
                // A failed poll only shows a toast; the timer keeps polling every 10 s.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // All three timers are cancelled so their ticks stop once the activity is destroyed.
        spendTimer?.cancel()
        progressTimer?.cancel()
        countDownTimer?.cancel()
    }

}
