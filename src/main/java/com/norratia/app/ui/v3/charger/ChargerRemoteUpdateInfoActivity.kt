/*
 * Shows a charger's current power-board and control-board firmware versions and lets the user
 * start a remote upgrade of either board. Each time the screen resumes, it posts the charger
 * serial to the OTA info endpoint. It stores the current version, latest version, file id and file
 * name for both boards in the activity's fields, and labels any board whose versions match as up
 * to date. The two row click handlers read those same fields. When the versions differ and a
 * latest version exists, a confirmation dialog opens ChargerRemoteUpdateActivity with that board's
 * values; otherwise a no-upgrade dialog appears.
 */
package com.norratia.app.ui.v3.charger

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.ChargerOTAInfo
import com.norratia.app.databinding.ActivityChargerRemoteUpdateInfoBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NoUpgradeDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.dialog.UpdateConfirmDialog
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class ChargerRemoteUpdateInfoActivity : BaseActivity(R.layout.activity_charger_remote_update_info) {

    private val binding: ActivityChargerRemoteUpdateInfoBinding by binding()

    /**
     * Serial read from the "sn" extra in initViews; it is posted as devId to the info endpoint and
     * forwarded unchanged to the update screen.
     */
    var sn: String? = ""
    /**
     * All version fields start empty and are filled only by a successful response, so a click
     * before any data arrives finds an empty upgrade version and shows NoUpgradeDialog.
     */
    var currentPowerVersion: String? = ""
    var upgradePowerVersion: String? = ""
    var upgradePowerFileId: String? = ""
    var upgradePowerFileName: String? = ""

    var currentControlVersion: String? = ""
    var upgradeControlVersion: String? = ""
    var upgradeControlFileId: String? = ""
    var upgradeControlFileName: String? = ""

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn")

    }

    override fun onResume() {
        super.onResume()

        // Fetching here rather than in initViews reloads versions on every resume, so the labels
        // refresh after returning from the update screen.
        getFwInfoFromNet()

    }

    @SuppressLint("SetTextI18n")
    override fun addActions() {
        super.addActions()

        binding.rlPowerVersion.clickWithLimit {
            // Demo accounts are stopped before any version check, so they never reach the
            // confirmation dialog.
            if (AppTools.isDemoForbid()){
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips) ,
                    StringUtils.getString(R.string.demo_device_deny),
                ).show()
                return@clickWithLimit
            }
            // Only the first "V" is stripped from each side, so "V1.2" and "1.2" count as equal.
            // For example, current "V1.2" and latest "1.3" differ, and the latest is non-empty, so
            // the confirm dialog opens. An empty latest version always falls to NoUpgradeDialog,
            // even when it differs from the current one.
            if (currentPowerVersion?.replaceFirst("V","") != upgradePowerVersion?.replaceFirst("V","") &&
                !TextUtils.isEmpty(upgradePowerVersion)) {
                UpdateConfirmDialog(StringUtils.getString(R.string.sure_to_upgrade_charger_power)).run {
                    onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            val intent = Intent(this@ChargerRemoteUpdateInfoActivity, ChargerRemoteUpdateActivity::class.java)
                            intent.putExtra("sn" , sn)
                            intent.putExtra("currentVersion" , currentPowerVersion)
                            intent.putExtra("upgradeVersion" , upgradePowerVersion)
                            intent.putExtra("upgradeId" , upgradePowerFileId)
                            intent.putExtra("upgradeFileName" , upgradePowerFileName)
                            // The update screen receives the same extra keys for both boards and
                            // tells them apart only by this flag; the control row sends false.
                            intent.putExtra("isPower" , true) // 是否电源板
                            startActivity(intent)
                        }
                    }
                    show()
                }
            }else{
                NoUpgradeDialog().show()
            }
        }

        binding.rlControlVersion.clickWithLimit {
            if (AppTools.isDemoForbid()){
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips) ,
                    StringUtils.getString(R.string.demo_device_deny),
                ).show()
                return@clickWithLimit
            }
            // Same rule as the power row, applied to the control-board fields; the two checks
            // never read each other's values.
            if (currentControlVersion?.replaceFirst("V","") != upgradeControlVersion?.replaceFirst("V","") &&
                !TextUtils.isEmpty(upgradeControlVersion)) {
                UpdateConfirmDialog(StringUtils.getString(R.string.sure_to_upgrade_charger_control)).run {
                    onListener = object : UpdateConfirmDialog.OnListener{
                        override fun onConfirm() {
                            val intent = Intent(this@ChargerRemoteUpdateInfoActivity, ChargerRemoteUpdateActivity::class.java)
                            intent.putExtra("sn" , sn)
                            intent.putExtra("currentVersion" , currentControlVersion)
                            intent.putExtra("upgradeVersion" , upgradeControlVersion)
                            intent.putExtra("upgradeId" , upgradeControlFileId)
                            intent.putExtra("upgradeFileName" , upgradeControlFileName)
                            intent.putExtra("isPower" , false) // 是否电源板
                            startActivity(intent)
                        }
                    }
                    show()
                }
            }else{
                NoUpgradeDialog().show()
            }
        }

        binding.back.clickWithLimit {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getFwInfoFromNet(){
        // The wait dialog is closed by a fixed 2000 ms timer, not by the response. It disappears
        // after two seconds whether the request has finished or not.
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        },2000)
        val params = JSONObject()
        params.put("devId", sn)
        EssHttp.post(EssHttpApi.chargerRemoteOTAInfo.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data != null) {
                    val info = JSON.parseObject(data.toString(), ChargerOTAInfo::class.java)
                    // Values are trimmed before storage so surrounding whitespace cannot make
                    // equal versions compare unequal in the click checks.
                    currentPowerVersion = info.powerPanelVer.trim()
                    upgradePowerVersion = info.latestPowerPanelVer.trim()
                    upgradePowerFileId = info.latestPowerPanelVerId.trim()
                    upgradePowerFileName = info.latestPowerPanelVerFileName.trim()

                    currentControlVersion = info.controlPanelVer.trim()
                    upgradeControlVersion = info.latestControlPanelVer.trim()
                    upgradeControlFileId = info.latestControlPanelVerId.trim()
                    upgradeControlFileName = info.latestControlPanelVerFileName.trim()

                    binding.tvPowerVersion.text = StringUtils.getString(R.string.current_power_version) + currentPowerVersion
                    binding.tvControlVersion.text = StringUtils.getString(R.string.current_control_version) + currentControlVersion

                    // Only the equal case changes the label; when the versions differ, the
                    // layout's own text and color stay as they are. Two empty versions also
                    // compare equal and are shown as latest.
                    if (currentPowerVersion?.replaceFirst("V","") == upgradePowerVersion?.replaceFirst("V","")){
                        binding.powerUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                        binding.powerUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                    }
                    if (currentControlVersion?.replaceFirst("V","") == upgradeControlVersion?.replaceFirst("V","")){
                        binding.controlUpdateInfo.text = StringUtils.getString(R.string.latest_already)
                        binding.controlUpdateInfo.setTextColor(ColorUtils.getColor(R.color.gray_c2))
                    }
                }
            }

            override fun onError(msg: String?) {
                // A null error text falls back to a generic message. The stored fields keep
                // whatever the last successful response set.
                Toaster.showShort(msg ?: StringUtils.getString(R.string.http_err_response_error))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
