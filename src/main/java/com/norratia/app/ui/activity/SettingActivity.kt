/*
 * Settings screen that shows the app version, cache size, language and theme, and sends taps to
 * sub-screens, cache clearing, account deletion and logout. onCreate starts a background query for
 * the latest version. Its callback sets needUpgrade and reruns initViews on the UI thread.
 * initViews also reruns on every onResume and after the cache is cleared, so the labels show
 * changes made elsewhere. needUpgrade controls both the version dot and whether the version row
 * opens the store. The dialog fields keep the last dialog shown, so a repeated tap dismisses it
 * before a new one replaces it.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.AppUpgradeModel
import com.norratia.app.databinding.ActivitySettingBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.dialog.WarnDialog
import com.norratia.app.ui.theme.ThemeActivity
import com.norratia.app.ui.v3.message.UpdateMessageActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.CacheUtil
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import org.json.JSONObject

class SettingActivity : BaseActivity(R.layout.activity_setting) {

    // Inflates the layout on first access and sets it as the content view
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Only a data binding takes a lifecycle owner; a plain view binding skips this step and is
        // still returned.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivitySettingBinding
    }
    /**
     * Kept so the next logout tap can dismiss this dialog before building a new one.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Shared by the cache and account-deletion rows, so opening either one first dismisses
     * whichever warning is still showing.
     */
    private var warnDialog: WarnDialog? = null
    /**
     * Stays false until checkVersion's callback finds a newer server version; read by initViews
     * and the version row.
     */
    private var needUpgrade = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The query is asynchronous, so until its callback returns the dot stays hidden and the
        // version row does nothing.
        checkVersion()
    }

    override fun initViews() {
        super.initViews()
        binding.sv.text = "V." + AppUtils.getAppVersionName()
        binding.cacheText.text = CacheUtil.getCacheSize(this)
        binding.languageCurrent.text = EssSpHelp.getLanguage().getName()
        binding.versionDot.visibility = if (needUpgrade) View.VISIBLE else View.GONE
        binding.qrScan.visibility = View.GONE
        // The row is hidden first, so a later call hides it again once the user or
        // test-environment condition no longer holds.
        if (null != EssSpHelp.getUserInfo() && EssSpHelp.isTestEnv()) {
            binding.qrScan.visibility = View.VISIBLE
        }
        binding.themeCurrent.text = EssSpHelp.getTheme().content
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the labels after returning from the language, theme or password screens.
        initViews()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.changePwd.clickWithLimit {
            startActivity(Intent(this, ChangePwdActivity::class.java))
        }
        binding.cache.clickWithLimit {
            warnDialog?.dismiss()
            val tips = StringUtils.getString(R.string.clear_cache_tip)
            warnDialog = WarnDialog(tips)
            warnDialog?.onListener = object : WarnDialog.OnListener {
                override fun onConfirm(input: String) {
                    CacheUtil.clearCache(this@SettingActivity)
                    // Recomputes the cache size label right after clearing.
                    initViews()
                }
            }
            warnDialog?.show()
        }
        binding.language.clickWithLimit {
            startActivity(Intent(this, LanguageActivity::class.java))
        }

        binding.theme.clickWithLimit {
            startActivity(Intent(this, ThemeActivity::class.java))
        }

        binding.accountDelete.clickWithLimit {
            // Demo accounts only see a notice; no deletion dialog is built.
            if (AppTools.isDemoForbid()) {
                val title = StringUtils.getString(R.string.tips)
                val msg = StringUtils.getString(R.string.demo_account_deny)
                TipsAlertDialog(title, msg).show()
                return@clickWithLimit
            }
            warnDialog?.dismiss()
            val tips = StringUtils.getString(R.string.delete_accout_tip)
            warnDialog = WarnDialog(tips, true)
            warnDialog?.onListener = object : WarnDialog.OnListener {
                override fun onConfirm(input: String) {
                    // The text entered in the dialog is treated as the account password.
                    deleteAccount(input)
                }
            }
            warnDialog?.show()
        }
        binding.version.clickWithLimit {
            // Does nothing while no newer version is known.
            if (!needUpgrade) {
                return@clickWithLimit
            }
            Utils.openGooglePlay(this)
        }
        binding.qrScan.clickWithLimit {
            val intent = Intent(this, QRCodeActivity::class.java)
            intent.putExtra("debug", EssSpHelp.isTestEnv())
            startActivity(intent)
        }
        binding.messageArea.clickWithLimit {
            val intent = Intent(this, UpdateMessageActivity::class.java)
            startActivity(intent)
        }
        binding.logOut.clickWithLimit {
            confirmDialog?.dismiss()
            val tips = StringUtils.getString(R.string.confirm_logout)
            confirmDialog = ConfirmDialog(tips)
            confirmDialog?.onListener = object : ConfirmDialog.OnListener {
                override fun onConfirm() {
                    // 退出
                    EssHttp.post(EssHttpApi.logout.url, null, null)
                    EssApplication.logout()
                }
            }
            confirmDialog?.show()
        }
    }

    fun deleteAccount(pwd: String) {
        // An empty password is rejected locally with a toast, and no request is sent.
        if (isEmpty(pwd)) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("inputPassword", pwd.rsaEncode())
        EssHttp.post(
            EssHttpApi.userCancellation.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    // Local logout happens only after the server accepts; on error the message is
                    // shown and the user stays signed in.
                    EssApplication.logout()
                }

                override fun onError(msg: String?) {
                    Toaster.showShort(msg)
                }
            })
    }

    private fun checkVersion() {
        val map = JSONObject()
        map.put("loginDevice", 1)
        EssHttp.post(
            EssHttpApi.queryLastVersion.url,
            map,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    // With no data, needUpgrade keeps its current value.
                    if (null == data) {
                        return
                    }
                    val localVersion = AppUtils.getAppVersionName()
                    val model = JSON.parseObject("" + data, AppUpgradeModel::class.java)
                    // A negative result is treated as the local version being older. For example,
                    // local 1.2 against server 1.3 gives a negative result, so needUpgrade becomes
                    // true; 0 or a positive result makes it false.
                    needUpgrade = Utils.compareVersion(localVersion, model.versionNo) < 0
                    Log.i("", "needUpgrade: $needUpgrade")
                    // Runs initViews on the main thread, whichever thread delivers the callback.
                    ThreadUtils.runOnUiThread {
                        initViews()
                    }
                }

                // Errors are ignored, so needUpgrade keeps its value and no message is shown.
                override fun onError(msg: String?) {
                }
            })
    }
}
