/*
 * Shows the firmware versions currently on a logger, inverter, battery or high-voltage BMS and
 * offers an upgrade when the server lists a different version for that part. initViews reads the
 * intent extras. For a high-voltage BMS it copies the versions from
 * LocalHighBmsConfigurationFragment and queries the server at once. For other devices it reads
 * versions over BLE through readFwVersion, which chains requests and ends each chain in
 * getFwInfoFromNet. The server reply fills the target version, URL and file name fields, and each
 * row's click compares them with the current version before launching DeviceUpdateActivity.
 * Current versions live in the companion object and are re-shown in onResume, while
 * DeviceUpdateActivity.isOTASuccess decides whether rows are re-marked as latest and is cleared in
 * onDestroy.
 */
package com.norratia.app.ui.activity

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
import com.norratia.app.bean.UpgradeFwInfo
import com.norratia.app.ble.BleOtaBean
import com.norratia.app.databinding.ActivityUpdateInfoBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NoUpgradeDialog
import com.norratia.app.ui.dialog.UpdateConfirmDialog
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
import com.norratia.app.ui.v2.bms.BmsSettingActivity
import com.norratia.app.ui.v2.bms.LocalBmsConfigurationFragment
import com.norratia.app.ui.v2.bms.LocalHighBmsConfigurationFragment
import com.norratia.app.utils.clickWithLimit
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class UpdateInfoActivity: BaseActivity(R.layout.activity_update_info) {

    /**
     * The first access inflates the layout and calls setContentView, so whichever method first
     * touches binding installs the screen. LazyThreadSafetyMode.NONE skips locking, so that first
     * access has to happen on the main thread. The lifecycle owner is set only when the generated
     * binding is a data-binding class.
     */
    val binding: ActivityUpdateInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityUpdateInfoBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        val viewBinding: ViewBinding = inflated
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    /**
     * Compared against "logger", "inv" and "bat"; any other non-null value takes the battery or
     * inverter branches. If the "device" extra is missing the value is null, and initViews sets no
     * title and starts no BLE read.
     */
    var device: String? = ""

    /**
     * Chooses which server entries count as the inverter targets. With 0, entries with
     * parallelFlag 0 are picked; with 1, entries with parallelFlag 1. Any other value leaves
     * upgradeVersion, safeVersion and armVersion unchanged.
     */
    private var firmwareType = 0

    var isBms = false
    var isHighBms = false

    /**
     * Set by getFwInfoFromNet from the request's devId, or from dtuId when devId is empty. It is
     * passed to DeviceUpdateActivity with every upgrade.
     */
    var deviceSN: String? = ""

    /**
     * Kept as static fields so the versions read over BLE or copied from the fragments outlive
     * this activity instance. onResume reads them back each time the screen returns.
     */
    companion object {
        var currentLoggerVersion: String? = ""
        var currentVersion: String? = ""
        var currentSafeVersion: String? = ""
        var currentArmVersion: String? = ""

        //高压bms两个版本号
        var currentLcdVersion: String? = ""
        var currentBcuVersion: String? = ""
    }

    /**
     * Target fields are filled only by the server reply. Every row treats an empty target as
     * "nothing to upgrade" and shows NoUpgradeDialog.
     */
    var upgradeVersion: String? = ""
    var upgradeUrl: String? = ""
    var upgradeFileName: String? = ""
    var safeVersion: String? = ""
    var safeUrl: String? = ""
    var safeFileName: String? = ""
    var armVersion: String? = ""
    var armUrl: String? = ""
    var armFileName: String? = ""

    //高压bms两个版本号
    var highBmsVersion1: String? = ""
    var highBmsVersion2: String? = ""

    var lcdVersion: String? = ""
    var lcdUrl: String? = ""
    var lcdFileName: String? = ""
    var bcuVersion: String? = ""
    var bcuUrl: String? = ""
    var bcuFileName: String? = ""

    override fun initViews() {
        super.initViews()

        // Clears the OTA quit flag in the shared BLE manager before new OTA version commands are
        // written.
        EssBleManager.instance.quitOTA = false

        device = intent.getStringExtra("device")
        // firmwareType defaults to 0 when the extra is absent, which selects the non-parallel
        // server entries.
        firmwareType = intent.getIntExtra("firmwareType", 0)
        isBms = intent.getBooleanExtra("isBms", false)
        isHighBms = intent.getBooleanExtra("isHighBms", false)

        // The high-voltage BMS path does no BLE read. Its three current versions are copied from
        // the fragment's static fields, and the server is queried straight away. This branch is
        // checked before device, so a null device still works here.
        if (isHighBms){
            currentLoggerVersion = LocalHighBmsConfigurationFragment.loggerVersion
            currentLcdVersion = LocalHighBmsConfigurationFragment.hmiVersion
            currentBcuVersion = LocalHighBmsConfigurationFragment.bcuVersion

            binding.rlLcdVersion.visibility = View.VISIBLE
            binding.rlBcuVersion.visibility = View.VISIBLE

            binding.title.text = StringUtils.getString(R.string.battery_update)

            getFwInfoFromNet()
        } else if (device != null){
            binding.title.text = StringUtils.getString(
                if ("logger" == device) R.string.logger_update
                else if ("inv" == device) R.string.inverter_update
                else R.string.battery_update)

            // The spec row is hidden for a logger and for a BMS. The ARM row is shown only for an
            // inverter whose isThreeModelType is 1, and those two rows match the targets read from
            // the server.
            binding.rlSpecVersion.visibility = if ("logger" == device || isBms) View.GONE else View.VISIBLE
            binding.rlArmVersion.visibility = if ("inv" == device && LocalConfigurationFragment.isThreeModelType == 1) View.VISIBLE else View.GONE

            // A logger request carries no type, and its reply is handled as type 0. Every other
            // device sends type "1", and readFwVersion then chains a type "4" request unless this
            // is a BMS.
            if ("logger" == device){
                //Logger软件包升级
                val bleOtaBean = BleOtaBean()
                bleOtaBean.run {
                    cmd = "OTA"
                    act = "version"
                    device = this@UpdateInfoActivity.device ?: ""
                }
                // The bean is serialized with fastjson and written as the bytes of its JSON text.
                readFwVersion(JSON.toJSON(bleOtaBean).toString().toByteArray())
            } else {
                //IS软件包升级  获取is软件版本号 type=1
                val bleOtaBean = BleOtaBean()
                bleOtaBean.run {
                    cmd = "OTA"
                    act = "version"
                    device = this@UpdateInfoActivity.device ?: ""
                    type = "1"
                }
                readFwVersion(JSON.toJSON(bleOtaBean).toString().toByteArray(), 1)
            }
        }
        // The wait dialog closes after a fixed 2000 ms, whether or not the BLE reply or the server
        // response has arrived by then.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 2000)
    }

    /**
     * Relabels the rows from the companion values on every resume, so the labels show whatever
     * those shared fields hold at that moment.
     */
    override fun onResume() {
        super.onResume()

        if (!isHighBms) {
            if ("logger" == device) {
                binding.tvSoftVersion.text = StringUtils.getString(R.string.current_soft_version) + currentLoggerVersion
            } else {
                if (isBms) {
                    binding.tvSoftVersion.text = StringUtils.getString(R.string.current_bms_version) + currentVersion
                } else {
                    binding.tvSoftVersion.text = StringUtils.getString(R.string.current_asw_master_version) + currentVersion
                }
            }
        } else {
            binding.tvSoftVersion.text = StringUtils.getString(R.string.current_soft_version) + currentLoggerVersion
            binding.tvLcdVersion.text = StringUtils.getString(R.string.current_lcd_version) + currentLcdVersion
            binding.tvBcuVersion.text = StringUtils.getString(R.string.current_bcu_version) + currentBcuVersion
        }

        // The spec and ARM labels are written even when initViews has hidden their rows.
        binding.tvSpecVersion.text = StringUtils.getString(R.string.current_spec_version) + currentSafeVersion
        binding.tvArmVersion.text = StringUtils.getString(R.string.current_arm_version) + currentArmVersion

        //升级成功，判断最新版本
        if (DeviceUpdateActivity.isOTASuccess){
            if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentLoggerVersion) {
                binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
            if (!TextUtils.isEmpty(lcdVersion) && lcdVersion == currentLcdVersion) {
                binding.lcdUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.lcdUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
            if (!TextUtils.isEmpty(bcuVersion) && bcuVersion == currentBcuVersion) {
                binding.bcuUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.bcuUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
            if (!TextUtils.isEmpty(upgradeVersion) && upgradeVersion == currentVersion) {
                binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
            if (!TextUtils.isEmpty(safeVersion) && safeVersion == currentSafeVersion) {
                binding.specUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.specUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
            if (!TextUtils.isEmpty(armVersion) && armVersion == currentArmVersion) {
                binding.armUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                binding.armUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
            }
        }
    }

    override fun addActions() {
        super.addActions()

        binding.rlSoftwareVersion.clickWithLimit {
            // A logger or a high-voltage BMS compares the logger version; an inverter or a BMS
            // compares currentVersion.
            val softVersion = if ("logger" == device || isHighBms) currentLoggerVersion else currentVersion
            // The check is plain string inequality, not version ordering, so any differing
            // non-empty target is offered. For example, current "2.1" against target "2.0" still
            // opens the dialog, while target "" opens NoUpgradeDialog.
            if (softVersion != upgradeVersion && !TextUtils.isEmpty(upgradeVersion)) {
                // "bat" gets the battery wording. Every other non-logger device, including an
                // "inv" device, gets the inverter wording.
                val msgRes = if ("logger" == device) R.string.sure_to_upgrade_logger
                else if ("bat" == device) R.string.sure_to_upgrade_battery
                else R.string.sure_to_upgrade_inverter

                val dialog = UpdateConfirmDialog(StringUtils.getString(msgRes))
                dialog.onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            startActivity(Intent(this@UpdateInfoActivity, DeviceUpdateActivity::class.java).apply {
                                // On a high-voltage BMS this row carries the category "0" logger
                                // firmware, so the update screen is told the device is "logger".
                                if (isHighBms) {
                                    putExtra("device", "logger")
                                } else {
                                    putExtra("device", device)
                                }
                                // isSafeSpec false separates this main-software upgrade from the
                                // spec row, which sends true.
                                putExtra("isSafeSpec", false)
                                putExtra("currentVersion", softVersion) //升级的当前版本
                                putExtra("upgradeVersion", upgradeVersion) //需要升级的版本
                                putExtra("upgradeUrl", upgradeUrl)
                                putExtra("upgradeFileName", upgradeFileName)

                                putExtra("isBms", isBms)
                                putExtra("isHighBms", isHighBms)
                                putExtra("deviceSN", deviceSN)
                            })
                        }
                    }
                dialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        // This row upgrades the category "4" spec file. It follows the same non-empty and differs
        // rule against currentSafeVersion.
        binding.rlSpecVersion.clickWithLimit {
            if (currentSafeVersion != safeVersion && !TextUtils.isEmpty(safeVersion)) {
                val msgRes = if ("logger" == device) R.string.sure_to_upgrade_logger
                else R.string.sure_to_upgrade_inverter
                val dialog = UpdateConfirmDialog(StringUtils.getString(msgRes))
                dialog.onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            startActivity(Intent(this@UpdateInfoActivity, DeviceUpdateActivity::class.java).apply {
                                putExtra("device", device)
                                putExtra("isSafeSpec", true)
                                putExtra("currentVersion", currentSafeVersion) //升级的当前版本
                                putExtra("upgradeVersion", safeVersion) //需要升级的版本
                                putExtra("upgradeUrl", safeUrl)
                                putExtra("upgradeFileName", safeFileName)

                                putExtra("isBms", isBms)
                                putExtra("deviceSN", deviceSN)
                            })
                        }
                    }
                dialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        // This row upgrades the category "7" ARM file and marks the intent with isArm instead of
        // isSafeSpec.
        binding.rlArmVersion.clickWithLimit {
            if (currentArmVersion != armVersion && !TextUtils.isEmpty(armVersion)) {
                val msgRes = if ("logger" == device) R.string.sure_to_upgrade_logger
                else R.string.sure_to_upgrade_inverter
                val dialog = UpdateConfirmDialog(StringUtils.getString(msgRes))
                dialog.onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            startActivity(Intent(this@UpdateInfoActivity, DeviceUpdateActivity::class.java).apply {
                                putExtra("device", device)
                                putExtra("isArm", true)
                                putExtra("currentVersion", currentArmVersion) //升级的当前版本
                                putExtra("upgradeVersion", armVersion) //需要升级的版本
                                putExtra("upgradeUrl", armUrl)
                                putExtra("upgradeFileName", armFileName)

                                putExtra("deviceSN", deviceSN)
                            })
                        }
                    }
                dialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        // The LCD and BCU rows appear only for a high-voltage BMS. Each sends a fixed device name
        // and its own sosVersion as highBmsVersion.
        binding.rlLcdVersion.clickWithLimit {
            if (currentLcdVersion != lcdVersion && !TextUtils.isEmpty(lcdVersion)) {
                val msgRes = R.string.sure_to_upgrade_lcd
                val dialog = UpdateConfirmDialog(StringUtils.getString(msgRes))
                dialog.onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            startActivity(Intent(this@UpdateInfoActivity, DeviceUpdateActivity::class.java).apply {
                                putExtra("device", "lcd")
                                putExtra("currentVersion", currentLcdVersion) //升级的当前版本
                                putExtra("upgradeVersion", lcdVersion) //需要升级的版本
                                putExtra("upgradeUrl", lcdUrl)
                                putExtra("upgradeFileName", lcdFileName)

                                putExtra("isHighBms", isHighBms)
                                putExtra("highBmsVersion", highBmsVersion1)
                                putExtra("deviceSN", deviceSN)
                            })
                        }
                    }
                dialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        // This mirrors the LCD row for the category "8" BCU file, using highBmsVersion2.
        binding.rlBcuVersion.clickWithLimit {
            if (currentBcuVersion != bcuVersion && !TextUtils.isEmpty(bcuVersion)) {
                val msgRes = R.string.sure_to_upgrade_bcu
                val dialog = UpdateConfirmDialog(StringUtils.getString(msgRes))
                dialog.onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            startActivity(Intent(this@UpdateInfoActivity, DeviceUpdateActivity::class.java).apply {
                                putExtra("device", "bcu")
                                putExtra("currentVersion", currentBcuVersion) //升级的当前版本
                                putExtra("upgradeVersion", bcuVersion) //需要升级的版本
                                putExtra("upgradeUrl", bcuUrl)
                                putExtra("upgradeFileName", bcuFileName)

                                putExtra("isHighBms", isHighBms)
                                putExtra("highBmsVersion", highBmsVersion2)
                                putExtra("deviceSN", deviceSN)
                            })
                        }
                    }
                dialog.show()
            } else {
                NoUpgradeDialog().show()
            }
        }

        binding.back.clickWithLimit {
            finish()
        }
    }

    /**
     * Builds the lookup request, posts it, and lets the callback fill the target fields and mark
     * rows that are already current. It is called once at the end of each BLE read chain, or
     * directly for a high-voltage BMS.
     */
    fun getFwInfoFromNet() {
        //发起网络请求，获取最新版本
        val params = JSONObject().apply {
            // The DTU serial comes from BmsSettingActivity for a BMS, and from
            // LocalConfigurationFragment otherwise.
            put("dtuId", if (isBms) BmsSettingActivity.dtuSN else LocalConfigurationFragment.dtuSN)
            // The high-voltage flag is checked first. With isHighBms and isBms both true, fileType
            // is 3, not 1.
            put("fileType", if (isHighBms) 3 else if (isBms) 1 else 2)
            if (!isHighBms) {
                put("dtuFile", if ("logger" == device) 1 else 0) //软件类型：0：逆变软件，1：dtu软件
            }
        }
        // A non-empty parallel-screen serial takes priority and replaces both dtuId and devId,
        // whatever the device type.
        if (!TextUtils.isEmpty(ParallelLocalConfigurationFragment.deviceSN)) {
            params.put("dtuId", ParallelLocalConfigurationFragment.dtuSN)
            params.put("devId", ParallelLocalConfigurationFragment.deviceSN)
        } else if (!isHighBms) {
            // Only a BMS adds hardwareVer. A high-voltage BMS outside the parallel case sends no
            // devId at all.
            if (isBms) {
                params.put("hardwareVer", LocalBmsConfigurationFragment.hardwareMode)
                params.put("devId", LocalBmsConfigurationFragment.deviceSN)
            } else {
                params.put("devId", LocalConfigurationFragment.deviceSN)
            }
        }

        // org.json's get throws when the key is absent, as for a high-voltage BMS without a
        // parallel serial. The exception is swallowed, devID stays empty, and deviceSN falls back
        // to dtuId.
        var devID = ""
        try {
            devID = params["devId"].toString()
        } catch (e: Exception) {
        }
        if (!TextUtils.isEmpty(devID)) {
            deviceSN = devID
        } else {
            deviceSN = params["dtuId"].toString()
        }

        EssHttp.post(EssHttpApi.upgradeFwInfo.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                data?.let {
                    // For a logger the server returns a single object rather than an array.
                    if ("logger" == device) { //logger升级，获取升级版本
                        val upgradeFwInfo = JSON.parseObject(data.toString(), UpgradeFwInfo::class.java)
                        upgradeVersion = upgradeFwInfo?.fileVersion
                        upgradeUrl = upgradeFwInfo?.ossUrl
                        upgradeFileName = upgradeFwInfo?.fileName

                        //判断Logger是否最新版本
                        if (upgradeVersion == currentLoggerVersion) {
                            binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                            binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                        }
                    } else {
                        //parallelFlag: 是否是并机 0：否 1：是
                        val upgradeFwInfos = JSON.parseArray(data.toString(), UpgradeFwInfo::class.java)
                        if (upgradeFwInfos != null && upgradeFwInfos.size > 0){
                            // Category "0" fills the logger fields, "3" the LCD fields and "8" the
                            // BCU fields. forEach does not stop early, so a later entry of the
                            // same category overwrites an earlier one.
                            if (isHighBms) {
                                upgradeFwInfos.forEach {
                                    run {
                                        if (it.fileCategory == "0") {
                                            //更新Logger数据
                                            upgradeVersion = it.fileVersion.trim()
                                            upgradeUrl = it.ossUrl.trim()
                                            upgradeFileName = it.fileName.trim()
                                        }else if (it.fileCategory == "3") {
                                            //更新LCD数据
                                            lcdVersion = it.fileVersion.trim()
                                            lcdUrl = it.ossUrl.trim()
                                            lcdFileName = it.fileName.trim()
                                            highBmsVersion1 = it.sosVersion.trim()
                                        }else if (it.fileCategory == "8") {
                                            //更新BCU数据
                                            bcuVersion = it.fileVersion.trim()
                                            bcuUrl = it.ossUrl.trim()
                                            bcuFileName = it.fileName.trim()
                                            highBmsVersion2 = it.sosVersion.trim()
                                        }
                                    }
                                }

                                //判断是否最新版本
                                if (upgradeVersion == currentLoggerVersion) {
                                    binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }
                                if (lcdVersion == currentLcdVersion) {
                                    binding.lcdUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.lcdUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }
                                if (bcuVersion == currentBcuVersion) {
                                    binding.bcuUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.bcuUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }

                                // Returning here ends onResponse, so the inverter comparisons
                                // below never run for a high-voltage BMS.
                                return
                            } else if (isBms) {
                                // Unlike the other loops, the break keeps only the first category
                                // "5" entry.
                                for (info in upgradeFwInfos) {
                                    if (info.fileCategory == "5") {
                                        //更新数据
                                        upgradeVersion = info.fileVersion.trim()
                                        upgradeUrl = info.ossUrl.trim()
                                        upgradeFileName = info.fileName.trim()

                                        break
                                    }
                                }
                                //判断是否最新版本
                                if (upgradeVersion == currentVersion) {
                                    binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }

                                return
                            } else {
                                // Categories "1" and "7" must match the parallel flag for the
                                // chosen firmwareType, while category "4" is taken whatever its
                                // flag. In each case the last matching entry wins.
                                if (firmwareType == 0){
                                    upgradeFwInfos.forEach {
                                        run {
                                            if (it.fileCategory == "1" && it.parallelFlag == 0) {
                                                upgradeVersion = it.fileVersion.trim()
                                                upgradeUrl = it.ossUrl.trim()
                                                upgradeFileName = it.fileName.trim()
                                            }else if (it.fileCategory == "4") {
                                                //更新spec文件
                                                safeVersion = it.fileVersion.trim()
                                                safeUrl = it.ossUrl.trim()
                                                safeFileName = it.fileName.trim()
                                            }else if (it.fileCategory == "7" && it.parallelFlag == 0) {
                                                //更新ARM文件
                                                armVersion = it.fileVersion.trim()
                                                armUrl = it.ossUrl.trim()
                                                armFileName = it.fileName.trim()
                                            }
                                        }
                                    }
                                } else if (firmwareType == 1) {
                                    upgradeFwInfos.forEach {
                                        run {
                                            if (it.fileCategory == "1" && it.parallelFlag == 1) {
                                                upgradeVersion = it.fileVersion.trim()
                                                upgradeUrl = it.ossUrl.trim()
                                                upgradeFileName = it.fileName.trim()
                                            }else if (it.fileCategory == "4") {
                                                //更新spec文件
                                                safeVersion = it.fileVersion.trim()
                                                safeUrl = it.ossUrl.trim()
                                                safeFileName = it.fileName.trim()
                                            }else if (it.fileCategory == "7" && it.parallelFlag == 1) {
                                                //更新ARM文件
                                                armVersion = it.fileVersion.trim()
                                                armUrl = it.ossUrl.trim()
                                                armFileName = it.fileName.trim()
                                            }
                                        }
                                    }
                                }

                                //判断是否最新版本
                                if (upgradeVersion == currentVersion) {
                                    binding.softUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.softUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }
                                if (safeVersion == currentSafeVersion) {
                                    binding.specUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.specUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }
                                if (armVersion == currentArmVersion) {
                                    binding.armUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                                    binding.armUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                                }
                            }
                        }
                    }
                }
            }

            // On error the message is shown, and every target keeps its previous value, so each
            // row falls back to NoUpgradeDialog unless an earlier response filled it.
            override fun onError(msg: String?) { if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg) }
        })
    }

    /**
     * Writes an OTA command over BLE and handles the reply according to type. The chains are 0
     * (logger, then server query), or 1 (main software), then 4 (spec) for non-BMS devices, then
     * the server query. Labels are set through runOnUiThread, so the reply is not assumed to
     * arrive on the main thread.
     */
    fun readFwVersion(writeCmd: ByteArray, type: Int = 0) {
        EssBleManager.instance.writeOTACMD(writeCmd, object : EssBleManager.OnWriteCmdListener{
            override fun onOtaReply(bleOtaBean: BleOtaBean) {
                when(type){
                    0 -> {
                        //获取版本号
                        currentLoggerVersion = bleOtaBean.value.trim()
                        ThreadUtils.runOnUiThread {
                            binding.tvSoftVersion.text = StringUtils.getString(R.string.current_soft_version) + currentLoggerVersion
                        }
                        getFwInfoFromNet()
                    }
                    1 -> {
                        //读取IS版本号
                        currentVersion = bleOtaBean.value.trim()
                        ThreadUtils.runOnUiThread {
                            if (isBms) {
                                binding.tvSoftVersion.text = StringUtils.getString(R.string.current_bms_version) + currentVersion
                            } else {
                                binding.tvSoftVersion.text = StringUtils.getString(R.string.current_asw_master_version) + currentVersion
                            }
                        }

                        // A BMS has no spec version, so its chain goes straight to the server
                        // query after the main version.
                        if (!isBms) {
                            //type=4  安防版本号
                            val bleOtaBean1 = BleOtaBean()
                            bleOtaBean1.run {
                                cmd = "OTA"
                                act = "version"
                                device = this@UpdateInfoActivity.device ?: ""
                                this.type = "4"
                            }
                            // The nested call reuses this method, and its reply arrives as type 4
                            // with its own listener.
                            readFwVersion(JSON.toJSON(bleOtaBean1).toString().toByteArray(), 4)
                        } else {
                            getFwInfoFromNet()
                        }
                    }
                    4 -> {
                        //读取安防版本号
                        currentSafeVersion = bleOtaBean.value.trim()
                        ThreadUtils.runOnUiThread {
                            binding.tvSpecVersion.text = StringUtils.getString(R.string.current_spec_version) + currentSafeVersion
                        }
                        // The spec read is the last BLE step. Only here does a non-BMS device
                        // reach the server query.
                        getFwInfoFromNet()
                    }
                }
            }

            // Write failures are ignored. The version stays at its old value and no server query
            // follows, so every row keeps showing NoUpgradeDialog.
            override fun onWriteFail() {}

            override fun onWriteSuccess() {}
        })
    }

    /**
     * Clearing the shared flag stops the next opening of this screen from re-marking rows on the
     * strength of an earlier upgrade.
     */
    override fun onDestroy() {
        super.onDestroy()
        DeviceUpdateActivity.isOTASuccess = false
    }
}
