/*
 * Shows the charger's installed control and power firmware versions and offers an update for
 * either. Each onResume sends a Bluetooth read through setReadCmd, and readChargerVersion decodes
 * the reply into currentControlVersion and currentPowerVersion. It then calls getFwInfoFromNet,
 * which fills the upgrade fields from the server list and marks a part as latest when its versions
 * match. The click handlers compare the same shared fields and, after confirmation, start
 * ChargerLocalUpdateActivity. A tap before the first replies arrive sees the empty defaults.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.UpgradeFwInfo
import com.norratia.app.databinding.ActivityChargerLocalUpdateInfoBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NoUpgradeDialog
import com.norratia.app.ui.dialog.UpdateConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class ChargerLocalUpdateInfoActivity : BaseActivity(R.layout.activity_charger_local_update_info) {
    /**
     * The first access inflates the layout and makes it the content view. A data binding also gets
     * this activity as its lifecycle owner. Mode NONE skips locking, so the binding must only be
     * touched from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityChargerLocalUpdateInfoBinding.inflate(layoutInflater).also {
        setContentView(it.root)
        val viewBinding: ViewBinding = it
        if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
        }
    }}
    /**
     * Serial number from the launching intent, null when the extra is absent. It is sent as devId
     * and passed on to the update screen.
     */
    var sn: String? = ""
    /**
     * All version fields start empty. The current ones come from the Bluetooth reply and the
     * upgrade ones from the server list, and any of them may carry a V.
     */
    var currentPowerVersion: String? = ""
    var upgradePowerVersion: String? = ""
    var upgradePowerUrl: String? = ""
    var upgradePowerFileName: String? = ""
    var currentControlVersion: String? = ""
    var upgradeControlVersion: String? = ""
    var upgradeControlUrl: String? = ""
    var upgradeControlFileName: String? = ""
    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn")
    }

    /**
     * Reading on every resume refreshes the shown versions after returning from the update screen.
     */
    override fun onResume() {
        super.onResume()
        readChargerVersion()
    }

    override fun addActions() {
        super.addActions()
        binding.rlPowerVersion.clickWithLimit {
            // replaceFirst removes the first V wherever it is, so "V1.2" and "1.2" count as equal
            // and lead to NoUpgradeDialog. An empty upgrade version, with no power entry received
            // yet, leads there too.
            if(currentPowerVersion?.replaceFirst("V","") != upgradePowerVersion?.replaceFirst("V","") &&!TextUtils.isEmpty(upgradePowerVersion)){
                val dialog = UpdateConfirmDialog(StringUtils.getString(R.string.sure_to_upgrade_charger_power))
                dialog.onListener = object : UpdateConfirmDialog.OnListener {
                    override fun onConfirm() {
                        // isPower true marks this as the power part for the update screen, which
                        // also gets that part's versions, URL and file name.
                        val mIntent = Intent(this@ChargerLocalUpdateInfoActivity, ChargerLocalUpdateActivity::class.java)
                        mIntent.putExtra("sn", sn)
                        mIntent.putExtra("currentVersion", currentPowerVersion)
                        mIntent.putExtra("upgradeVersion", upgradePowerVersion)
                        mIntent.putExtra("upgradeUrl", upgradePowerUrl)
                        mIntent.putExtra("upgradeFileName", upgradePowerFileName)
                        mIntent.putExtra("isPower", true)
                        startActivity(mIntent)
                    }
                }
                dialog.show()
            }else{
                // error notice which already latest version
                NoUpgradeDialog().show()
            }
        }
        binding.rlControlVersion.clickWithLimit {
            // Same test as for power, on the control fields that category 10 entries fill.
            if(currentControlVersion?.replaceFirst("V","") != upgradeControlVersion?.replaceFirst("V","")&&!TextUtils.isEmpty(upgradeControlVersion)){
                val dialog = UpdateConfirmDialog(StringUtils.getString(R.string.sure_to_upgrade_charger_control))
                dialog.onListener = object : UpdateConfirmDialog.OnListener {
                    override fun onConfirm() {
                        val mIntent = Intent(this@ChargerLocalUpdateInfoActivity, ChargerLocalUpdateActivity::class.java)
                        mIntent.putExtra("sn", sn)
                        mIntent.putExtra("currentVersion", currentControlVersion)
                        mIntent.putExtra("upgradeVersion", upgradeControlVersion)
                        mIntent.putExtra("upgradeUrl", upgradeControlUrl)
                        mIntent.putExtra("upgradeFileName", upgradeControlFileName)
                        mIntent.putExtra("isPower", false)
                        startActivity(mIntent)
                    }
                }
                dialog.show()
            }else{
                // error notice which already latest version
                NoUpgradeDialog().show()
            }
        }
        binding.back.clickWithLimit {
            finish()
        }
    }

    /**
     * Sends the serial number with fileType 5 and reads the reply data as a JSON array of
     * UpgradeFwInfo.
     */
    private fun getFwInfoFromNet() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // The wait dialog closes after two seconds whatever the request does, because neither
        // callback dismisses it.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 2000)
        val params = JSONObject()
        params.put("devId", sn)
        params.put("fileType", 5)
        EssHttp.post(EssHttpApi.upgradeFwInfo.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data != null) {
                    val upgradeInfo = JSON.parseArray(data.toString(), UpgradeFwInfo::class.java)
                    if (upgradeInfo != null && upgradeInfo.size > 0) {
                        for (info in upgradeInfo) {
                            // Category 10 fills the control fields and 11 the power fields, and
                            // other entries are ignored. A later entry of the same category
                            // overwrites an earlier one, and trimming keeps stray whitespace out
                            // of the comparisons.
                            if (info.fileCategory == "10") {
                                upgradeControlVersion = info.fileVersion.trim()
                                upgradeControlUrl = info.ossUrl.trim()
                                upgradeControlFileName = info.fileName.trim()
                            } else if (info.fileCategory == "11") {
                                upgradePowerVersion = info.fileVersion.trim()
                                upgradePowerUrl = info.ossUrl.trim()
                                upgradePowerFileName = info.fileName.trim()
                            }
                        }
                    }
                    // Only an equal pair changes a label, and nothing here resets a label set on
                    // an earlier resume.
                    if(currentPowerVersion?.replaceFirst("V","") == upgradePowerVersion?.replaceFirst("V","")){
                        binding.powerUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                        binding.powerUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                    }
                    if(currentControlVersion?.replaceFirst("V","") == upgradeControlVersion?.replaceFirst("V","")){
                        binding.controlUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                        binding.controlUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                    }
                }
            }

            // On error the upgrade fields keep their previous values.
            override fun onError(msg: String?) {
                Toaster.showShort(
                    msg ?: StringUtils.getString(R.string.http_err_response_error)
                )
            }
        })
    }
    /**
     * 获取充电器软件版本   operationCode=0100，  function=0300
     */
    private fun readChargerVersion() {
        // Expects at least 40 hex characters: a 20-character control slot, then a power slot. A
        // shorter reply makes substring throw, and the outer catch then ends the callback before
        // the labels or the server lookup.
        setReadCmd("0100", "0300") { replyHex ->
            try {
                // 提取前16个字符为 addr1
                val addr1HexRaw = replyHex.substring(0, 16)
                // 提取第17-32个字符为 addr2
                val addr2HexRaw = replyHex.substring(16, 32)

                // Raw decoding takes a fixed 16 characters per slot. The second raw slot,
                // characters 16 to 32, overlaps the first 20-character slot.
                val addr1VersionRaw = BleCmdUtils.hexStringToString(addr1HexRaw)
                val addr2VersionRaw = BleCmdUtils.hexStringToString(addr2HexRaw)

                // Trimmed decoding uses the full 20 characters per slot and first strips trailing
                // 00 pairs. For example, "4142" followed by sixteen zeros becomes "4142".
                val addr1Hex = removeTrailingEvenZeros(replyHex.substring(0,20))
                val addr2Hex = removeTrailingEvenZeros(replyHex.substring(20,40))
                val addr1Version = BleCmdUtils.hexStringToString(addr1Hex)
                val addr2Version = BleCmdUtils.hexStringToString(addr2Hex)
                try {
                    // Trimmed strings are used only when both start with V or v. Otherwise, or on
                    // any exception, both versions fall back to the raw strings, so they always
                    // come from the same decoding.
                    if (addr1Version.startsWith("V",ignoreCase = true)) {
                        if (addr2Version.startsWith("V",ignoreCase = true)) {
                            currentControlVersion = addr1Version
                            currentPowerVersion = addr2Version
                        } else {
                            currentControlVersion = addr1VersionRaw
                            currentPowerVersion = addr2VersionRaw
                        }
                    } else {
                        currentControlVersion = addr1VersionRaw
                        currentPowerVersion = addr2VersionRaw
                    }

                    Log.d("luckylucky", "currentControlVersion : " + currentControlVersion)
                    Log.d("luckylucky", "currentPowerVersion : " + currentPowerVersion)
                } catch (e: Exception) {
                    Log.d("luckylucky", "e:" + e.message)
                    currentControlVersion = addr1VersionRaw
                    currentPowerVersion = addr2VersionRaw
                }


                // The labels are set before the server request, so the current versions show even
                // if that request fails.
                binding.tvPowerVersion.text =
                    StringUtils.getString(R.string.current_power_version) + currentPowerVersion
                binding.tvControlVersion.text =
                    StringUtils.getString(R.string.current_control_version) + currentControlVersion
                // The lookup starts only after a successful read, so the "latest" check uses
                // versions from this reply.
                getFwInfoFromNet()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Sends one read command and passes the reply hex to onReplySuccess. When not connected, it
     * shows an error tip and returns without sending or calling back.
     */
    private fun setReadCmd(
        operationCode: String,
        functionCode: String,
        onReplySuccess: ((String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed),
                WaitDialog.TYPE.ERROR, 800
            )
            return
        }
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // The wait dialog closes after five seconds even with no reply. onWriteFail and
        // onChargerReplySuccess close it sooner.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)
        EssBleManager.instance.readGreenChargerCmd(operationCode,functionCode, object:
            EssBleManager.OnWriteCmdListener {
            // A successful write alone changes nothing; the dialog stays until the reply or the
            // timeout.
            override fun onWriteSuccess() {
            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            override fun onChargerReplySuccess(replyHex: String) {
                WaitDialog.dismiss()
                Log.d("luckylucky", "setReadCmd AAA : $replyHex")
                TipDialog.show(
                    StringUtils.getString(R.string.read_success),
                    WaitDialog.TYPE.SUCCESS, 800
                )
                // The success tip is shown before the caller decodes the reply, so it appears even
                // when decoding then fails.
                onReplySuccess?.invoke(replyHex)
            }
        })

    }

    /**
     * Removes whole 00 pairs from the end only. "31320000" becomes "3132", while "3100320000"
     * becomes "310032" and keeps its inner zeros.
     */
    fun removeTrailingEvenZeros(hexString: String): String {
        // 空串或全0，直接原样返回
        if (hexString.isEmpty()) return hexString
        // Without this check, an all-zero slot would shrink to an empty string.
        if (hexString.matches(Regex("0+"))) {
            return hexString
        }

        var trimmed = hexString

        // 从后往前检查，直到末尾不再是"00"为止
        while (trimmed.endsWith("00")) {
            // 每次删除末尾两个0
            trimmed = trimmed.dropLast(2)
        }

        return trimmed
    }


    override fun onDestroy() {
        super.onDestroy()

    }
}
