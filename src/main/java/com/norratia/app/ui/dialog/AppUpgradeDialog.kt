/*
 * Decides whether to offer an app update and, when it does, shows a dialog with the version and
 * the title and notes in the user's language. checkAppUpgrade in the companion asks the server for
 * the latest version and passes the reply through a chain of filters: version comparison, the
 * visibility flag, the release time and a per-version display counter stored through EssSpHelp.
 * Only when every filter passes does it raise that counter, build the dialog and keep it in the
 * shared dialog field. That field and the requesting flag together stop further checks from
 * opening a second dialog.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.norratia.app.bean.AppUpgradeModel
import com.norratia.app.databinding.DialogAppUpgradeBinding
import com.norratia.app.enums.Languages
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import org.json.JSONObject
import java.util.Date

class AppUpgradeDialog(private val model: AppUpgradeModel): BaseDialog() {
    private lateinit var binding: DialogAppUpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAppUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.version.setText("V" + model.versionNo)
        binding.tvTitle.setText(getTitle())
        binding.tvContent.setText(getContent())
        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance())

        addActions()
    }

    private fun getContent(): String? {
       // Chinese and German get their own text, and any other stored language falls back to the
       // English field.
       return when (EssSpHelp.getLanguage()) {
            Languages.zh -> model.contentZhCn
           Languages.de -> model.contentDe
            else -> model.contentEnUs
        }
    }

    private fun getTitle(): String {
        return when (EssSpHelp.getLanguage()) {
            Languages.zh -> model.titleZhCn
            Languages.de -> model.titleDe
            else -> model.titleEnUs
        }
    }

    private fun addActions() {
        binding.cancel.clickWithLimit {
            dismiss()
        }

        binding.upgrade.clickWithLimit {
            Utils.openGooglePlay(context)
            dismiss()
        }
    }

    companion object {
        private val TAG = "AppUpgradeDialog"
        var dialog: AppUpgradeDialog ?= null
        private var requesting = false

        fun checkAppUpgrade() {
            // requesting covers the time between sending the query and its callback, so two calls
            // in quick succession send only one request.
            if (dialog != null || requesting) { // 升级弹窗已创建
                return
            }

            // Without a stored token the check does nothing.
            if (TextUtils.isEmpty(EssSpHelp.getToken())) {
                return
            }

            val json = JSONObject()
            json.put("loginDevice", 1)
            requesting = true

            EssHttp.post(EssHttpApi.queryLastVersion.url, json, object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    requesting = false
                    Log.v(TAG, "data:" + data)
                    if (data != null) {
                        val model = JSON.parseObject(data.toString(), AppUpgradeModel::class.java)
                        Log.v(TAG, model.toString())
                        val appVersion = AppUtils.getAppVersionName()
                        val state = Utils.compareVersion(appVersion!!, model.versionNo)
                        // Continues only when compareVersion returns a negative value; any result
                        // of 0 or above ends the check without a dialog.
                        if (state > -1) {
                            Log.v(TAG, "此版本低于APP版本, ver:" + model.versionNo + ", app:" + appVersion)
                            return
                        }

                        if (model.isShow == false) {
                            Log.v(TAG, "此版本不需要显示")
                            return
                        }

                        val cur = TimeUtils.date2Millis(Date())
                        // showDateTimestamp is compared with the current time in milliseconds, and
                        // the dialog is held back until that moment.
                        if (cur < model.showDateTimestamp) {
                            Log.v(TAG, "此版本显示时限 limit:" + model.showDateTimestamp + ", cur:" + cur)
                            return
                        }

                        val hasCheckLength = EssSpHelp.getVersionShowNum(model.versionNo)
                        // The count is read before it is raised, so with showWay 2 the stored
                        // counts 0, 1 and 2 each pass, and the dialog appears three times before a
                        // count of 3 stops it.
                        if (hasCheckLength > model.showWay) {
                            Log.v(TAG, "此版本超过显示次数 way:" + model.showWay + ", cnt:" + hasCheckLength)
                            return
                        }
                        EssSpHelp.setVersionShowNum(model.versionNo, hasCheckLength + 1)
                        dialog = AppUpgradeDialog(model)
                        dialog?.show()
                    }
                }

                override fun onError(msg: String?) {
                    // Clearing the flag lets a later call retry; apart from that, a failure is
                    // silent.
                    requesting = false
                }
            })
        }
    }
}
