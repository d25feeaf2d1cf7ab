/*
 * Shows the installed and offered firmware versions for one device kind, picked by the "device"
 * intent extra, and starts DeviceUpdateActivity when the user confirms an upgrade. initViews reads
 * the installed version over BLE and asks the server for upgrade files. For "logger" the server
 * request is sent from the BLE reply, so it runs after the version is known; for other kinds both
 * requests run side by side. Installed versions live in companion fields shared by every instance
 * and offered versions in instance fields, and each reply compares the two, so whichever reply
 * lands last can mark a part as up to date. The click handlers read the same fields to choose
 * between the no-upgrade dialog and the confirm dialog, while onResume re-reads versions while
 * DeviceUpdateActivity.isOTASuccess is set and onDestroy clears that flag.
 */
package com.norratia.app.ui.v3.sr

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.UpgradeFwInfo
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.databinding.ActivitySrUpdateInfoBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.DeviceUpdateActivity
import com.norratia.app.ui.dialog.NoUpgradeDialog
import com.norratia.app.ui.dialog.UpdateConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class SrOtaUpdateInfoActivity : BaseActivity(R.layout.activity_sr_update_info) {

    /**
     * Inflating here also sets the content view, so the first access of binding, in initViews, is
     * what puts the layout on screen; NONE does no locking, so that first access has to come from
     * a single thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySrUpdateInfoBinding.inflate(layoutInflater)
            .also {
                setContentView(it.root)
                (it as? ViewDataBinding)?.lifecycleOwner = this
            }
    }

    /**
     * Device kind from the intent: "logger" and "inv" get their own handling, and any other value,
     * "bat" included, gets the battery title.
     */
    var device: String? = ""
    /**
     * Set by getFwInfoFromNet from devId, or from dtuId when devId is empty, and passed on to
     * DeviceUpdateActivity; it stays empty until that method runs.
     */
    var deviceSN: String = ""
    /**
     * Main firmware offered by the server: the single object for a logger, or the array entry with
     * fileCategory "1" for other kinds.
     */
    var upgradeVersion: String? = ""
    var upgradeUrl: String? = ""
    var upgradeFileName: String? = ""
    /**
     * Second firmware offered by the server, taken from the array entry with fileCategory "6";
     * only the "inv" view shows its row.
     */
    var blVersion: String? = ""
    var blUrl: String? = ""
    var blFileName: String? = ""

    /**
     * Installed versions are kept on the class rather than the instance, so they outlive a
     * finished activity, and onResume shows whatever was read last, possibly by an earlier
     * instance, until a new BLE reply replaces them.
     */
    companion object {
        var currentLoggerVersion = ""
        var currentVersion = ""
        var currentBLVersion: String? = ""
    }


    override fun initViews() {
        super.initViews()
        // Clears the OTA quit flag on the shared BLE manager before the version request below is
        // written.
        EssBleManager.instance.quitOTA = false
        device = intent.getStringExtra("device")
        binding.apply {
            if (null != device) {
                title.text = StringUtils.getString(
                        if ("logger" == device) R.string.logger_update
                        else if ("inv" == device) R.string.inverter_update
                        else R.string.battery_update
                )

                binding.rlBlVersion.visibility =
                        if ("inv" == device) View.VISIBLE else View.GONE

                // Only the logger is queried with the JSON OTA command; for it, getFwInfoFromNet
                // is called from the reply instead of here.
                if ("logger" == device) {
                    val bleOtaBean = BleOtaBean()
                    bleOtaBean.cmd = "OTA"
                    bleOtaBean.act = "version"
                    bleOtaBean.device = device
                    readFwVersion(JSON.toJSON(bleOtaBean).toString().toByteArray())

                } else {
                    // Both requests start at once and may finish in either order, which is why
                    // each reply handler repeats the up-to-date check.
                    readInvFwVersion()
                    getFwInfoFromNet()
                }
            }
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            // The wait dialog is dismissed after a fixed 2000 ms, whether or not any reply has
            // arrived.
            ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, (2 * 1000).toLong())
        }
    }

    override fun onResume() {
        super.onResume()
        binding.apply {
            // Shows the companion values at once; on the first resume they may still be empty or
            // left from an earlier instance until the BLE reply lands.
            if ("logger" == device)
                tvSoftVersion.text =
                        "${StringUtils.getString(R.string.current_soft_version)}$currentLoggerVersion"
            else
                tvSoftVersion.text =
                        "${StringUtils.getString(R.string.current_first_version)}$currentVersion"
            tvBlVersion.text =
                    "${StringUtils.getString(R.string.current_second_version)}$currentBLVersion"

            // Re-read the firmware version after a successful OTA
            if (DeviceUpdateActivity.isOTASuccess) {
                if ("logger" == device) {
                    val bleOtaBean = BleOtaBean()
                    bleOtaBean.cmd = "OTA"
                    bleOtaBean.act = "version"
                    bleOtaBean.device = "logger"
                    readFwVersion(JSON.toJSON(bleOtaBean).toString().toByteArray())
                } else {
                    readInvFwVersion()
                }
            }
        }
    }

    override fun addActions() {
        super.addActions()
        binding.apply {
            rlSoftwareVersion.clickWithLimit {
                // The local name shadows the companion field only after its declaration, so the
                // else branch reads the companion value, and the local is what goes into the
                // intent. Example: installed "1.2" and offered "1.2" gives the no-upgrade dialog;
                // offered "1.3" gives the confirm dialog.
                val currentVersion =
                        if ("logger" == device) currentLoggerVersion else currentVersion
                if (currentVersion == upgradeVersion || TextUtils.isEmpty(upgradeVersion)) {
                    NoUpgradeDialog().show()
                } else {
                    // "bat" gets the battery prompt, while "inv" and any unmatched kind fall
                    // through to the inverter prompt.
                    var userTipStr = StringUtils.getString(
                            if (device == "logger") R.string.sure_to_upgrade_logger
                            else if (device == "bat") R.string.sure_to_upgrade_battery
                            else R.string.sure_to_upgrade_inverter
                    )

                    UpdateConfirmDialog(userTipStr).apply {
                        onListener = object : UpdateConfirmDialog.OnListener {
                            override fun onConfirm() {
                                val intent = Intent(
                                        this@SrOtaUpdateInfoActivity,
                                        DeviceUpdateActivity::class.java
                                )
                                intent.putExtra("device", device)
                                intent.putExtra("isSafeSpec", false)
                                intent.putExtra("currentVersion", currentVersion)
                                intent.putExtra("upgradeVersion", upgradeVersion)
                                intent.putExtra("upgradeUrl", upgradeUrl)
                                intent.putExtra("upgradeFileName", upgradeFileName)
                                intent.putExtra("deviceSN", deviceSN)
                                startActivity(intent)
                            }
                        }
                    }.show()
                }
            }

            rlBlVersion.clickWithLimit {
                // Same rule as the main row, using the companion currentBLVersion against the
                // category "6" fields.
                if (currentBLVersion == blVersion || TextUtils.isEmpty(blVersion)) {
                    NoUpgradeDialog().show()
                } else {

                    // The row is only visible for "inv", so in practice the inverter prompt is the
                    // one shown.
                    var userTipStr = StringUtils.getString(
                        if (device == "logger") R.string.sure_to_upgrade_logger
                        else R.string.sure_to_upgrade_inverter
                    )

                    UpdateConfirmDialog(userTipStr).apply {
                        onListener = object : UpdateConfirmDialog.OnListener {
                            override fun onConfirm() {
                                val intent = Intent(
                                    this@SrOtaUpdateInfoActivity,
                                    DeviceUpdateActivity::class.java
                                )
                                intent.putExtra("device", device)
                                // Unlike the main row, this sends isBootLoader as true together
                                // with the second version, URL and file name.
                                intent.putExtra("isBootLoader", true)
                                intent.putExtra("currentVersion", currentBLVersion)
                                intent.putExtra("upgradeVersion", blVersion)
                                intent.putExtra("upgradeUrl", blUrl)
                                intent.putExtra("upgradeFileName", blFileName)
                                intent.putExtra("deviceSN", deviceSN)
                                startActivity(intent)
                            }
                        }
                    }.show()
                }
            }

            back.clickWithLimit {
                finish()
            }
        }
    }


    /**
     * Builds the request body, settles deviceSN and posts it; the response is read as a single
     * object for "logger" and as an array for every other kind.
     */
    fun getFwInfoFromNet() {
        val json = JSONObject()
        json.put("dtuId", SRLocalConfigurationFragment.dtuSN)
        json.put("fileType", 2)
        // dtuFile is 1 for a logger and 0 for every other kind, while fileType is always 2.
        json.put("dtuFile", if (device == "logger") 1 else 0)

        json.put("devId", SRLocalConfigurationFragment.deviceSN)
        // Example: devId "" and dtuId "ABC" gives deviceSN "ABC"; any non-empty devId wins.
        json.get("devId").toString().also {
            if (it.isNotEmpty()) deviceSN = it
            else deviceSN = json.get("dtuId").toString()
        }

        EssHttp.post(EssHttpApi.upgradeFwInfo.url,
                json,
                object : EssHttp.RequestCallback {

                    override fun onResponse(data: Any?) {
                        data?.let {
                            if (device == "logger") {
                                val upgradeFwInfo = JSON.parseObject(data.toString(), UpgradeFwInfo::class.java)
                                upgradeVersion = upgradeFwInfo?.fileVersion
                                upgradeUrl = upgradeFwInfo?.ossUrl
                                upgradeFileName = upgradeFwInfo?.fileName

                                // No emptiness check is made here, because for a logger this
                                // request is only sent from the OTA reply, after
                                // currentLoggerVersion has been stored.
                                if (upgradeVersion == currentLoggerVersion) {
                                    binding.softUpdateInfo.text =
                                        StringUtils.getString(R.string.latest_already)
                                    binding.softUpdateInfo.setTextColor(
                                        ColorUtils.getColor(
                                            R.color.gray_c2
                                        )
                                    )
                                }
                            } else {
                                val upgradeFwInfo = JSON.parseArray(it.toString(), UpgradeFwInfo::class.java)
                                if (upgradeFwInfo != null && upgradeFwInfo.size > 0) {
                                    // Each entry is routed by fileCategory: "1" fills the main
                                    // fields, "6" fills the second fields and anything else is
                                    // ignored; if a category repeats, the last entry wins. Values
                                    // are trimmed before the comparisons below.
                                    for (info in upgradeFwInfo) {
                                        if (info.fileCategory == "1") {
                                            upgradeVersion = info.fileVersion.trim()
                                            upgradeUrl = info.ossUrl.trim()
                                            upgradeFileName = info.fileName.trim()
                                        } else if (info.fileCategory == "6") {
                                            blVersion = info.fileVersion.trim()
                                            blUrl = info.ossUrl.trim()
                                            blFileName = info.fileName.trim()
                                        }
                                    }

                                    // The emptiness check stops an empty offer from matching an
                                    // empty installed version, which would otherwise show
                                    // latest_already.
                                    if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentVersion) {
                                        binding.softUpdateInfo.text =
                                            StringUtils.getString(R.string.latest_already)
                                        binding.softUpdateInfo.setTextColor(
                                            ColorUtils.getColor(
                                                R.color.gray_c2
                                            )
                                        )
                                    }

                                    if (!TextUtils.isEmpty(blVersion) && blVersion == currentBLVersion) {
                                        binding.blUpdateInfo.text =
                                            StringUtils.getString(R.string.latest_already)
                                        binding.blUpdateInfo.setTextColor(
                                            ColorUtils.getColor(
                                                R.color.gray_c2
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // On failure the error message is shown. The upgrade fields keep their
                    // earlier values, which start as empty, so a tap then shows the no-upgrade dialog.
                    override fun onError(msg: String?) {
                        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Writes the JSON OTA command. When a reply comes with type 0, the default and the only value
     * the calls here use, the reply stores the trimmed value as the logger version, shows it on
     * the UI thread and then fetches upgrade info. Write success and failure are ignored, so
     * nothing further happens if no reply arrives.
     */
    private fun readFwVersion(writeCmd: ByteArray, type: Int = 0) {
        EssBleManager.instance
                .writeOTACMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
                    override fun onWriteSuccess() {
                    }

                    override fun onWriteFail() {
                    }

                    override fun onOtaReply(bleOTABean: BleOtaBean) {
                        if (type == 0) {
                            currentLoggerVersion = bleOTABean.value.trim()
                            ThreadUtils.runOnUiThread(Runnable {
                                binding.tvSoftVersion.text =
                                        "${StringUtils.getString(R.string.current_soft_version)}$currentLoggerVersion"
                            })
                            getFwInfoFromNet()
                        }
                    }
                })
    }

    /**
     * Reads keys R016 and R004 in one BLE read command; the reply fills currentVersion from R016
     * and currentBLVersion from R004, and a key missing from the reply leaves the earlier value in
     * place.
     */
    private fun readInvFwVersion() {
        val dataTempList: MutableList<BleCmdBean.DataDTO> = java.util.ArrayList()
        val dataDTO1 = BleCmdBean.DataDTO()
        dataDTO1.k = "R016"
        val dataDTO2 = BleCmdBean.DataDTO()
        dataDTO2.k = "R004"
        dataTempList.add(dataDTO1)
        dataTempList.add(dataDTO2)
        val readCmd = BleCmdUtils.getReadCmd(
            "local", "10001",
            "1", dataTempList
        )
        EssBleManager.instance
            .writeCommonCMD(readCmd.toByteArray(), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                override fun onWriteFail() {

                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data?.let {
                        for (dto in it) {
                            if (dto.k == "R016") {
                                currentVersion = dto.v
                            } else if (dto.k == "R004") {
                                currentBLVersion = dto.v
                            }
                        }
                    }

                    // Repeats the check from getFwInfoFromNet because either reply may arrive
                    // second, and only the later one sees both values.
                    if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentVersion) {
                        binding.softUpdateInfo.text =
                            StringUtils.getString(R.string.latest_already)
                        binding.softUpdateInfo.setTextColor(
                            ColorUtils.getColor(
                                R.color.gray_c2
                            )
                        )
                    }

                    if (!TextUtils.isEmpty(blVersion) && blVersion == currentBLVersion) {
                        binding.blUpdateInfo.text =
                            StringUtils.getString(R.string.latest_already)
                        binding.blUpdateInfo.setTextColor(
                            ColorUtils.getColor(
                                R.color.gray_c2
                            )
                        )
                    }


                    // The labels are refreshed after the checks, from the companion values just
                    // stored.
                    binding.tvSoftVersion.text =
                        "${StringUtils.getString(R.string.current_first_version)}$currentVersion"
                    binding.tvBlVersion.text =
                        "${StringUtils.getString(R.string.current_second_version)}$currentBLVersion"
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared success flag, so a later instance does not re-read versions in
        // onResume for an OTA that this one already saw.
        DeviceUpdateActivity.isOTASuccess = false
    }
}
