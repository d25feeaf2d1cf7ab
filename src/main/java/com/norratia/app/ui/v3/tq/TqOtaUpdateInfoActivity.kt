/*
 * Shows a device's current firmware version next to the version the server offers, and opens
 * DeviceUpdateActivity when the user confirms an upgrade. initViews reads the "device" extra. For
 * "logger" it sends an OTA version query over BLE, and that reply stores the version and then asks
 * the server for upgrade info; other kinds ask the server straight away. The server reply fills
 * the upgrade fields and marks rows as up to date, and onResume rereads versions from the device
 * after a successful OTA. The companion version fields are shared by all instances and are what
 * onResume and the tap handlers compare against.
 */
package com.norratia.app.ui.v3.tq

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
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
import com.norratia.app.databinding.ActivityTqUpdateInfoBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.DeviceUpdateActivity
import com.norratia.app.ui.dialog.NoUpgradeDialog
import com.norratia.app.ui.dialog.UpdateConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

//固件版本信息
class TqOtaUpdateInfoActivity :
    BaseActivity(R.layout.activity_tq_update_info) {

    /**
     * Static state that outlives this activity, so labels redrawn in onResume show the last
     * versions read, even by an earlier instance. Each starts as "", so until a device reply
     * arrives a label shows only its prefix text.
     */
    companion object {
        var currentLoggerVersion: String = ""
        var currentVersion: String = ""//当前逆变器固件版本
        var currentArmVersion: String = ""//ARM固件版本
    }

    // Inflates the layout, sets it as content view and binds the lifecycle owner for data binding
    private val binding: ActivityTqUpdateInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The first access to binding also calls setContentView, so that access must come before
        // any view is needed; initViews or onResume makes it.
        val viewBinding: ViewBinding = ActivityTqUpdateInfoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The lifecycle owner is set only when the generated binding is a data binding.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityTqUpdateInfoBinding
    }

    /**
     * Holds the raw "device" extra; "logger" and "inv" get their own branches, and "bat" and any
     * other value take the battery and inverter paths.
     */
    private var device: String? = ""
    /**
     * Filled in getFwInfoFromNet and passed on to DeviceUpdateActivity with either upgrade.
     */
    var deviceSN: String? = ""

    /**
     * Set only from the server reply; while upgradeVersion is empty, a tap on the software row
     * shows NoUpgradeDialog.
     */
    private var upgradeVersion: String? = ""
    private var upgradeUrl: String? = ""
    private var upgradeFileName: String? = ""

    /**
     * Filled only for non-logger devices, from server entries whose fileCategory is "7".
     */
    private var armVersion: String? = ""
    private var armUrl: String? = ""
    private var armFileName: String? = ""

    override fun initViews() {
        super.initViews()
        // Clears EssBleManager's quitOTA flag each time this screen is set up.
        EssBleManager.instance.quitOTA = false
        val deviceExtra = intent.getStringExtra("device")
        device = deviceExtra
        if (deviceExtra != null) {
            // For example "inv" gives inverter_update, while "bat" or any unknown value gives
            // battery_update.
            binding.title.text = StringUtils.getString(if (device == "logger") R.string.logger_update else if (device == "inv") R.string.inverter_update else R.string.battery_update)
            // The ARM row is shown only for "inv".
            binding.rlArmVersion.visibility = if (device == "inv") View.VISIBLE else View.GONE
            if (device == "logger") {
                // The BLE query is the fastjson serialisation of a BleOtaBean with cmd, act and
                // device set, sent as bytes.
                val bleOtaBean = BleOtaBean()
                bleOtaBean.cmd = "OTA"
                bleOtaBean.act = "version"
                bleOtaBean.device = deviceExtra
                readFwVersion(
                    JSON.toJSON(
                        bleOtaBean
                    ).toString().toByteArray()
                )
            } else {
                getFwInfoFromNet()
            }
        }
        // The wait dialog is shown even when the extra is missing, and it closes after a fixed
        // 2000 ms, not when a reply arrives.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 2000)
    }

    /**
     * Redraws the labels from the companion fields so that returning from DeviceUpdateActivity
     * shows the latest values already read.
     */
    override fun onResume() {
        super.onResume()
        if (device == "logger") {
            binding.tvSoftVersion.text =
                StringUtils.getString(R.string.current_soft_version) + currentLoggerVersion
        } else {
            binding.tvSoftVersion.text =
                StringUtils.getString(R.string.current_tq_master_version) + currentVersion
        }

        binding.tvArmVersion.text =
            StringUtils.getString(R.string.current_arm_version) + currentArmVersion//ARM固件版本
        // isOTASuccess is cleared only in onDestroy, so once it is set every later resume of this
        // instance reads the versions again.
        if (DeviceUpdateActivity.isOTASuccess) {
            if (device == "logger") {
                val bleOtaBean = BleOtaBean()
                bleOtaBean.cmd = "OTA"
                bleOtaBean.act = "version"
                bleOtaBean.device = "logger"
                readFwVersion(
                    JSON.toJSON(
                        bleOtaBean
                    ).toString().toByteArray()
                )
            } else {
                // Every non-logger device, including "bat", reads its versions through the
                // T008/T007 command.
                readInvFwVersion()
            }
        }
    }

    override fun addActions() {
        super.addActions()
        // An upgrade is offered when the offered version is non-empty and not equal to the current
        // one. For example, current "V1.02" and offered "V1.03" opens the confirm dialog, while an
        // equal or empty offer shows NoUpgradeDialog. The test is string inequality, not an
        // ordering, so an older offered version also counts.
        binding.rlSoftwareVersion.clickWithLimit {
            val deviceVersion =
                if (device == "logger") currentLoggerVersion else currentVersion//设备当前固件
            if (deviceVersion != upgradeVersion && !TextUtils.isEmpty(upgradeVersion)) {
                // Only "logger" and "bat" get their own text; "inv" and any other value use the
                // inverter text.
                val desc = StringUtils.getString(
                    if (device == "logger") R.string.sure_to_upgrade_logger
                    else if (device == "bat") R.string.sure_to_upgrade_battery
                    else R.string.sure_to_upgrade_inverter
                )
                val updateConfirmDialog = UpdateConfirmDialog(desc)
                updateConfirmDialog.onListener = object : UpdateConfirmDialog.OnListener {
                    override fun onConfirm() {
                        val intent = Intent(
                            this@TqOtaUpdateInfoActivity, DeviceUpdateActivity::class.java
                        )
                        intent.putExtra("device", device)
                        // The main row sends isSafeSpec=false, while the ARM row sends isArm=true
                        // instead.
                        intent.putExtra("isSafeSpec", false)
                        // deviceVersion was captured when the row was tapped, not when the dialog
                        // is confirmed.
                        intent.putExtra("currentVersion", deviceVersion)
                        intent.putExtra("upgradeVersion", upgradeVersion)
                        intent.putExtra("upgradeUrl", upgradeUrl)
                        intent.putExtra("upgradeFileName", upgradeFileName)
                        intent.putExtra("deviceSN", deviceSN)
                        startActivity(intent)
                    }
                }
                updateConfirmDialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        // Same rule as the software row, but it compares the ARM version read over BLE with the
        // ARM version from the server.
        binding.rlArmVersion.clickWithLimit {
            if (currentArmVersion != armVersion && !TextUtils.isEmpty(armVersion)) {
                // This row is visible only for "inv", so in practice the inverter text is chosen
                // here.
                val desc = StringUtils.getString(
                    if (device == "logger") R.string.sure_to_upgrade_logger else R.string.sure_to_upgrade_inverter
                )
                val updateConfirmDialog = UpdateConfirmDialog(desc)
                updateConfirmDialog.onListener = object : UpdateConfirmDialog.OnListener {
                    override fun onConfirm() {
                        val intent = Intent(
                            this@TqOtaUpdateInfoActivity,
                            DeviceUpdateActivity::class.java
                        )
                        intent.putExtra("device", device)
                        intent.putExtra("isArm", true)
                        intent.putExtra("currentVersion", currentArmVersion)
                        intent.putExtra("upgradeVersion", armVersion)
                        intent.putExtra("upgradeUrl", armUrl)
                        intent.putExtra("upgradeFileName", armFileName)
                        intent.putExtra("deviceSN", deviceSN)
                        startActivity(intent)
                    }
                }
                updateConfirmDialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }
        binding.back.clickWithLimit {
            finish()
        }
    }

    /**
     * Builds the request from the serials held by TQLocalConfigurationFragment and posts it to the
     * upgradeFwInfo endpoint.
     */
    private fun getFwInfoFromNet() {
        val jsonObject = JSONObject()
        jsonObject.put("dtuId", TQLocalConfigurationFragment.dtuSN)
        jsonObject.put("fileType", 2)
        // dtuFile is 1 only for the logger and 0 for every other device.
        jsonObject.put("dtuFile", if (device == "logger") 1 else 0)
        jsonObject.put("devId", TQLocalConfigurationFragment.deviceSN)
        // deviceSN falls back to the dtuId when devId is empty. For example, devId "" and dtuId
        // "D1" give deviceSN "D1".
        val devId = jsonObject["devId"].toString()
        deviceSN = if (TextUtils.isEmpty(devId)) jsonObject["dtuId"].toString() else devId
        EssHttp.post(EssHttpApi.upgradeFwInfo.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    if (data != null) {
                        // A logger reply is parsed as one object, while every other device's reply
                        // is parsed as an array of entries.
                        if (device == "logger") {
                            val upgradeFwInfo = JSON.parseObject(
                                data.toString(),
                                UpgradeFwInfo::class.java
                            )
                            upgradeVersion = upgradeFwInfo?.fileVersion
                            upgradeUrl = upgradeFwInfo?.ossUrl
                            upgradeFileName = upgradeFwInfo?.fileName
                            // There is no empty check here, because this request is made only
                            // after the BLE reply has set currentLoggerVersion.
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
                            val upgradeFwInfoList = JSON.parseArray(
                                data.toString(), UpgradeFwInfo::class.java
                            )
                            if (upgradeFwInfoList != null && upgradeFwInfoList.size > 0) {
                                // When a category appears more than once, the later entry
                                // overwrites the earlier one; entries of category "4" are read but
                                // change nothing.
                                for (upgradeFwInfo in upgradeFwInfoList) {
                                    if (upgradeFwInfo.fileCategory == "1") {//升级MASTER版本
                                        upgradeVersion = upgradeFwInfo.fileVersion.trim()
                                        upgradeUrl = upgradeFwInfo.ossUrl.trim()
                                        upgradeFileName = upgradeFwInfo.fileName.trim()
                                    } else if (upgradeFwInfo.fileCategory == "4") {//升级底层版本
                                    } else if (upgradeFwInfo.fileCategory == "7") {//升级ARM版本
                                        armVersion = upgradeFwInfo.fileVersion.trim()
                                        armUrl = upgradeFwInfo.ossUrl.trim()
                                        armFileName = upgradeFwInfo.fileName.trim()
                                    }
                                }
                                // The row is only ever marked as latest; a differing version
                                // leaves the label as it was.
                                if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentVersion) {
                                    binding.softUpdateInfo.text =
                                        StringUtils.getString(R.string.latest_already)
                                    binding.softUpdateInfo.setTextColor(
                                        ColorUtils.getColor(
                                            R.color.gray_c2
                                        )
                                    )
                                }
                                if (!TextUtils.isEmpty(armVersion) && armVersion == currentArmVersion) {
                                    binding.armUpdateInfo.text =
                                        StringUtils.getString(R.string.latest_already)
                                    binding.armUpdateInfo.setTextColor(
                                        ColorUtils.getColor(
                                            R.color.gray_c2
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // On failure the error message is shown. The upgrade fields keep their earlier
                // values, which on a first load are empty, so a tap then shows NoUpgradeDialog.
                override fun onError(msg: String?) {
                    if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * Only type 0 is handled, and both callers use the default, so every reply updates the logger
     * version.
     */
    private fun readFwVersion(writeCmd: ByteArray, type: Int = 0) {
        EssBleManager.instance
            .writeOTACMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
                override fun onOtaReply(bleOtaBean: BleOtaBean) {
                    if (type==0) {
                        // The server request starts only after this reply, so if the device never
                        // answers, the upgrade fields stay empty and taps show NoUpgradeDialog.
                        currentLoggerVersion = bleOtaBean.value.trim().toString()
                        // The label is set through runOnUiThread because the BLE reply callback
                        // may run on another thread.
                        ThreadUtils.runOnUiThread {
                            binding.tvSoftVersion.text =
                                StringUtils.getString(R.string.current_soft_version) + currentLoggerVersion
                        }
                        getFwInfoFromNet()
                    }
                }

                // Write success and failure are ignored; nothing retries the query.
                override fun onWriteSuccess() {}
                override fun onWriteFail() {}
            })
    }

    /**
     * Reads the inverter firmware version (T008) and the ARM version (T007) in one BLE read
     * command built by BleCmdUtils.getReadCmd.
     */
    private fun readInvFwVersion() {
        val readDataList: MutableList<BleCmdBean.DataDTO> = ArrayList()
        val dataDTO = BleCmdBean.DataDTO()
        dataDTO.k = "T008"//当前逆变器固件版本
        val dataDTO1 = BleCmdBean.DataDTO()
        dataDTO1.k = "T007"//ARM固件版本
        readDataList.add(dataDTO)
        readDataList.add(dataDTO1)
        val readCMD = BleCmdUtils.getReadCmd("local", "10001", "1", readDataList)
        EssBleManager.instance
            .writeCommonCMD(readCMD.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        val dataDTOS = blecmd.data
                        if (dataDTOS != null) {
                            for (dto in dataDTOS) {
                                // Keys other than T008 and T007 are ignored, and a key missing
                                // from the reply leaves the previous companion value unchanged.
                                when (dto.k) {
                                    "T008" -> {//当前逆变器固件版本
                                        currentVersion = dto.v
                                    }

                                    "T007" -> {//ARM固件版本
                                        currentArmVersion = dto.v
                                    }
                                }
                            }
                        }
                        ThreadUtils.runOnUiThread {
                            binding.tvSoftVersion.text =
                                StringUtils.getString(R.string.current_tq_master_version) + currentVersion
                            binding.tvArmVersion.text =
                                StringUtils.getString(R.string.current_arm_version) + currentArmVersion
                        }
                        // If the server reply has not arrived yet, upgradeVersion is still empty
                        // and nothing is marked; the server handler then runs the same comparison
                        // when its reply comes in.
                        if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentVersion) {
                            binding.softUpdateInfo.text =
                                StringUtils.getString(R.string.latest_already)
                            binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                        }

                        if (!TextUtils.isEmpty(armVersion) && armVersion == currentArmVersion) {
                            binding.armUpdateInfo.text =
                                StringUtils.getString(R.string.latest_already)
                            binding.armUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                        }
                    }

                    override fun onWriteSuccess() {}
                    override fun onWriteFail() {}
                })
    }

    /**
     * Clearing the flag stops the next opening of this screen from rereading versions on its first
     * resume.
     */
    override fun onDestroy() {
        super.onDestroy()
        DeviceUpdateActivity.isOTASuccess = false
    }
}
