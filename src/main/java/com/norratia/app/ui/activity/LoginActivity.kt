/*
 * Drives the login screen: on start it restores any saved credentials and the environment badge,
 * then on sign-in it sends the account and an RSA-encoded password to the login endpoint and
 * stores the returned token. A successful login fetches user info before the home page opens.
 * Remembered credentials and a JSON list of past accounts are kept in EssSpHelp preferences,
 * written only after a successful non-visitor login. Both are read back through the same
 * xorEncrypt call, keyed by the package name. Visitor login first switches the app to a mirror
 * environment, which leaveMirrorEnv reverts on start-up and after a failed login or user-info
 * request.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.HistoryAccountAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.HistoryAccount
import com.norratia.app.bean.HistoryAccounts
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.Keys
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmAppEnvDialog
import com.norratia.app.ui.dialog.ConfirmDeleteAccountDialog
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.PrivacyDialog
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.AesUtil
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.PageUtil
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject

class LoginActivity : BaseActivity(R.layout.activity_login, true) {
    /**
     * The first access inflates the layout, sets it as the content view and attaches the lifecycle
     * owner. NONE mode does no locking, so binding must only be read from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityLoginBinding.inflate(layoutInflater).apply { setContentView(root); (this as? ViewDataBinding)?.lifecycleOwner = this@LoginActivity } }
    /**
     * Held so onDestroy can cancel the policy-agreement prompt that sign-in may open.
     */
    private var confirmDialog: ConfirmDialog? = null
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Password visibility flag: false means the field is masked. The eye icon toggles it.
     */
    private var showPwd: Boolean = false

    /**
     * Preference keys shared by initViews and the login success path. KEY_HISTORY_ACCOUNT holds a
     * JSON-serialized HistoryAccounts, or an empty string once no history is left.
     */
    companion object {
        val KEY_REMEMBER = "KEY_REMEMBER"
        val KEY_REMEMBER_ACC = "KEY_REMEMBER_ACC"
        val KEY_REMEMBER_PWD = "KEY_REMEMBER_PWD"
        /**
         * Written on every successful login and true only for the visitor button.
         */
        val VISITOR_LOGIN_MODE = "VISITOR_LOGIN_MODE"
        val KEY_HISTORY_ACCOUNT = "HISTORY_ACCOUNT"
    }

    /**
     * leaveMirrorEnv runs before the badge is computed, so a mirror environment left over from an
     * earlier visitor session is shown as its base environment.
     */
    override fun initViews() {
        super.initViews()
        leaveMirrorEnv()

        // The badge label is chosen the same way in toggleAppEnv, so both places must change
        // together.
        binding.beta.visibility = if (EssSpHelp.isTestEnv()) View.VISIBLE else View.GONE
        if (EssSpHelp.getAppEnv() == AppEnv.test) {
            binding.beta.text = "预发"
        } else if (EssSpHelp.getAppEnv() == AppEnv.pre_test) {
            binding.beta.text = "测试"
        }

        setupPolicy()

        // The privacy dialog appears on every launch until a value exists under the first-open
        // key.
        if (!EssSpHelp.hasValue(Keys.FirstTimeOpen.value)) {
            showPrivacyDialog()
        }

        val remember = EssSpHelp.getInstance().getBoolean(KEY_REMEMBER, false)
        val acc = EssSpHelp.getInstance().getString(KEY_REMEMBER_ACC, "")
        val pwd = EssSpHelp.getInstance().getString(KEY_REMEMBER_PWD, "")
        binding.cbRemember.isChecked = remember
        // Fields are restored only when remember is on and both stored values are non-empty. The
        // stored password goes through the same xorEncrypt call used when saving it, which gives
        // back the typed text.
        if (remember && !TextUtils.isEmpty(acc) && !TextUtils.isEmpty(pwd)) {
            val decodePwd = AesUtil.xorEncrypt(pwd, packageName)
            binding.account.setText(acc)
            binding.pwd.setText(decodePwd)
        }

        // The history arrow is shown only when history JSON exists. Deleting the last entry stores
        // an empty string, so the arrow stays hidden on later launches.
        if (!TextUtils.isEmpty(EssSpHelp.getInstance().getString(KEY_HISTORY_ACCOUNT, ""))) {
            binding.accountArrow.visibility = View.VISIBLE
        } else {
            binding.accountArrow.visibility = View.GONE
        }
    }

    private fun showPrivacyDialog() {
        privacyDialog?.dismiss()
        privacyDialog = PrivacyDialog()
        privacyDialog?.onListener = object : PrivacyDialog.OnListener {
            // Declining the policy exits the whole app rather than just closing the dialog.
            override fun onCancel() {
                AppUtils.exitApp()
            }

            override fun onConfirm() {
                EssSpHelp.appOpened()
            }
        }
        privacyDialog?.show()
    }

    override fun addActions() {
        super.addActions()

        // Long-pressing the logo opens the hidden environment switcher.
        binding.nameLogo.setOnLongClickListener {
            showToggleAppEnvDialog()
            true
        }

        binding.signIn.clickWithLimit {
            // Both fields are read at click time, so a login that follows the agreement prompt
            // uses these captured values, not later edits.
            val account = binding.account.text.toString()
            val pwd = binding.pwd.text.toString()

            // Login needs the policy checkbox. When it is unchecked, only the prompt's confirm
            // path ticks it and proceeds with login.
            if (!binding.checkbox.isChecked) {
                confirmDialog = ConfirmDialog(
                    StringUtils.getString(R.string.agree_policy_privacy_or_not),
                    StringUtils.getString(R.string.agree),
                    StringUtils.getString(R.string.disagree)
                )
                confirmDialog?.onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        binding.checkbox.isChecked = true
                        login(account, pwd, false)
                    }
                }
                confirmDialog?.show()
            } else {
                login(account, pwd, false)
            }
        }

        binding.signUp.clickWithLimit {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }

        binding.forgetPwd.clickWithLimit {
            val intent = Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
            val account = binding.account.text.toString()
            // The reset screen is pre-filled only when the account text is an email address.
            if (!TextUtils.isEmpty(account) && RegexUtils.isEmail(account)) intent.putExtra("email", account)
            startActivity(intent)
        }

        binding.show.setOnClickListener {
            showPwd = !showPwd
            // The icon and the input type follow showPwd: false shows the hide icon and masks the
            // field.
            binding.show.setImageResource(if (!showPwd) R.mipmap.ic_psw_hide else R.mipmap.ic_pwd_show)
            Utils.setPwdEditText(binding.pwd, showPwd)
        }

        binding.llRemember.clickWithLimit {
            val isCheck = binding.cbRemember.isChecked
            binding.cbRemember.setChecked(!isCheck, true)
        }

        binding.ivLanguageGlobal.clickWithLimit {
            val intent = Intent(this@LoginActivity, LanguageActivity::class.java)
            intent.putExtra("isLogin", true)
            startActivity(intent)
        }

        // The app switches to a mirror environment before logging in with fixed demo credentials.
        // For example, pro, test or mirror_pro become mirror_pro, while pre_test or mirror_test
        // become mirror_test.
        binding.visitorLogin.clickWithLimit {
            if (EssSpHelp.getAppEnv() != AppEnv.pre_test && EssSpHelp.getAppEnv() != AppEnv.mirror_test) {
                EssSpHelp.setAppEnv(AppEnv.mirror_pro)
            } else {
                EssSpHelp.setAppEnv(AppEnv.mirror_test)
            }
            login("gx_pub_demo", "pub_demo_123456", true)
        }

        binding.accountArrow.clickWithLimit {
            // Each tap re-parses the stored history and builds a fresh adapter and popup. Any
            // exception while parsing or laying out is caught, and the tap then shows nothing.
            try {
                val historyAccount = EssSpHelp.getInstance().getString(KEY_HISTORY_ACCOUNT, "")
                if (!TextUtils.isEmpty(historyAccount)) {
                    val accounts = JSON.parseObject(historyAccount, HistoryAccounts::class.java)
                    historyAdapter = HistoryAccountAdapter(accounts.accounts, this@LoginActivity)
                    historyAdapter?.onItemClickListener = object :
                        HistoryAccountAdapter.OnItemClickListener {
                        override fun onItemClick(account: HistoryAccount) {
                            // Picking an entry fills both fields, recovering the password with the
                            // same xorEncrypt call that stored it, then closes the popup.
                            val decodePwd =
                                AesUtil.xorEncrypt(account.pwd, packageName)
                            binding.account.setText(account.account)
                            binding.pwd.setText(decodePwd)
                            chooseHistoryAccountWindow?.dissmiss()
                        }

                        override fun onAccountDele(account: HistoryAccount) {
                            val deleteAccountDialog = ConfirmDeleteAccountDialog()
                            deleteAccountDialog.onListener = object :
                                ConfirmDeleteAccountDialog.OnListener {
                                override fun onConfirm() {
                                    // Removes the entry from the parsed list that the adapter was
                                    // built from. When none remain it clears storage, hides the
                                    // arrow and closes the popup; otherwise it rewrites the JSON
                                    // and refreshes the list.
                                    accounts.accounts.remove(account)
                                    if (accounts.accounts.size == 0) {
                                        EssSpHelp.getInstance()
                                            .putString(KEY_HISTORY_ACCOUNT, "")
                                        binding.accountArrow.visibility = View.GONE
                                        chooseHistoryAccountWindow?.dissmiss()
                                    } else {
                                        EssSpHelp.getInstance().putString(
                                            KEY_HISTORY_ACCOUNT,
                                            JSON.toJSONString(accounts)
                                        )
                                        historyAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                            deleteAccountDialog.show()
                        }
                    }
                    val popView = LayoutInflater.from(this@LoginActivity)
                        .inflate(R.layout.pop_window_history_account, null)
                    val rv_accounts = popView.findViewById<RecyclerView>(R.id.rv_accounts)
                    rv_accounts.layoutManager = LinearLayoutManager(rv_accounts.context)
                    rv_accounts.itemAnimator = DefaultItemAnimator()
                    rv_accounts.adapter = historyAdapter
                    // The popup spans the screen width minus 80dp. For example, if 80dp converts
                    // to 240px, a 1080px-wide screen gives 840px.
                    val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(this@LoginActivity, 80f)
                    // More than four accounts cap the list at 190dp tall. With four or fewer, 0 is
                    // passed to the builder as the height.
                    var height =
                        if (accounts.accounts.size > 4) DensityUtils.dp2px(this@LoginActivity, 190f) else 0
                    // The popup is anchored below the account row, offset 0 horizontally and 12
                    // vertically, over a darkened background.
                    chooseHistoryAccountWindow =
                        CustomPopWindow.PopupWindowBuilder(this@LoginActivity)
                            .enableBackgroundDark(true)
                            .setView(popView)
                            .size(width, height)
                            .create()
                            .showAsDropDown(binding.accountWrap, 0, 12)
                }
            } catch (e: Exception) {
            }

        }
    }

    private fun showToggleAppEnvDialog() {
        val confirmAppEnvDialog = ConfirmAppEnvDialog()
        confirmAppEnvDialog.onListener = object : ConfirmAppEnvDialog.OnListener {
            // The environment changes only when the password typed in the dialog equals a fixed
            // value. Any other input is silently ignored.
            override fun onConfirm(env: String, pwd: String) {
                if (pwd == "asdf1234") {
                    toggleAppEnv(env)
                }
            }
        }
        confirmAppEnvDialog.show()
    }

    private fun toggleAppEnv(env: String) {
        // Maps the dialog's label to an AppEnv. An unmatched label leaves the environment
        // unchanged, but the badge is still refreshed.
        when (env) {
            "生产" -> EssSpHelp.setAppEnv(AppEnv.pro)
            "测试" -> EssSpHelp.setAppEnv(AppEnv.pre_test)
            "预发" -> EssSpHelp.setAppEnv(AppEnv.test)
        }
        binding.beta.visibility = if (EssSpHelp.isTestEnv()) View.VISIBLE else View.GONE
        if (EssSpHelp.getAppEnv() == AppEnv.test) {
            binding.beta.text = "预发"
        } else if (EssSpHelp.getAppEnv() == AppEnv.pre_test) {
            binding.beta.text = "测试"
        }
    }

    private fun setupPolicy() {
        // post defers the text setup to a later pass of the view's message queue. If adaptive
        // sizing or link setup throws, the plain string is shown instead.
        binding.tvPolicy.post {
            try {
                binding.tvPolicy.setAdaptiveText(StringUtils.getString(R.string.agree_privacy_policy));
                Utils.setupPrivacy(binding.tvPolicy)
            } catch (e: Exception) {
                binding.tvPolicy.text = StringUtils.getString(R.string.agree_privacy_policy)
            }
        }
    }

    private fun login(name: String, pwd: String, isVisitorMode: Boolean = false) {
        // An empty account or password shows a toast and returns before the wait dialog or any
        // request.
        if (isEmpty(name) || isEmpty(pwd)) {
            Toaster.showShort(StringUtils.getString(R.string.login_empty))
            return
        }

        WaitDialog.show(StringUtils.getString(R.string.login_ing))
        val params = JSONObject()
        params.put("account", name)
        // Only the RSA-encoded form of the password goes into the request body.
        val encPwd = pwd.rsaEncode()
        params.put("pwd", encPwd)
        params.put("appCode", "app")
        EssHttp.post(
            EssHttpApi.login.url,
            params,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.login_success))

                    // A non-null String payload is saved as the session token. Any other payload
                    // leaves the stored token as it was.
                    if (data is String?) {
                        if (data != null) EssSpHelp.setToken(data)
                    }
                    // In visitor mode all the credential storage below is skipped, so demo
                    // credentials never reach the remembered fields or the history.
                    EssSpHelp.getInstance().putBoolean(VISITOR_LOGIN_MODE, isVisitorMode)
                    if (!isVisitorMode) {
                        // Stores an MD5 of the password under the plain "pwd" key, separate from
                        // the remember-me copy.
                        EssSpHelp.getInstance().putString("pwd", AesUtil.md5(pwd))
                        // The remember flag is saved even when unchecked. The stored account and
                        // password are overwritten only when it is checked, so older values stay
                        // in storage otherwise.
                        EssSpHelp.getInstance().putBoolean(KEY_REMEMBER, binding.cbRemember.isChecked)
                        if (binding.cbRemember.isChecked) {
                            EssSpHelp.getInstance()
                                .putString(KEY_REMEMBER_ACC, name)
                            EssSpHelp.getInstance()
                                .putString(
                                    KEY_REMEMBER_PWD,
                                    AesUtil.xorEncrypt(pwd, packageName)
                                )
                        }
                        try {
                            val historyAccount = EssSpHelp.getInstance()
                                .getString(KEY_HISTORY_ACCOUNT, "")
                            // History entries are matched by exact account string: an existing
                            // entry only gets its password refreshed, and a new one is appended.
                            // For example, logging in twice as the same account keeps a single
                            // entry.
                            if (!TextUtils.isEmpty(historyAccount)) {
                                val accounts = JSON.parseObject(historyAccount,
                                    HistoryAccounts::class.java)
                                val index = accounts.accounts.indexOfFirst {
                                    it.account == name
                                }
                                if (index < 0) {
                                    val newAccount = HistoryAccount()
                                    newAccount.account = name
                                    val encodePwd: String =
                                        AesUtil.xorEncrypt(pwd, packageName)
                                    newAccount.pwd = encodePwd
                                    accounts.accounts.add(newAccount)
                                    EssSpHelp.getInstance().putString(
                                        KEY_HISTORY_ACCOUNT,
                                        JSON.toJSONString(accounts)
                                    )
                                } else {
                                    accounts.accounts[index].pwd = AesUtil.xorEncrypt(pwd, packageName)
                                    EssSpHelp.getInstance().putString(
                                        KEY_HISTORY_ACCOUNT,
                                        JSON.toJSONString(accounts)
                                    )
                                }
                            } else {
                                // With no stored history, a new list holding just this account is
                                // created.
                                val accounts = HistoryAccounts()
                                val newAccount = HistoryAccount()
                                newAccount.account = name
                                val encodePwd: String = AesUtil.xorEncrypt(pwd, packageName)
                                newAccount.pwd = encodePwd
                                accounts.accounts.add(newAccount)
                                EssSpHelp.getInstance().putString(
                                    KEY_HISTORY_ACCOUNT,
                                    JSON.toJSONString(accounts)
                                )
                            }
                        } catch (ex: Exception) {
                           // A failure while saving history is only logged, and login still goes
                           // on to loadUserInfo.
                           Log.d("tidetide", "保存历史账号 : " + ex.message)
                        }
                    }

                    // User info is requested after the token has been stored, and the home page
                    // opens only from that second request.
                    loadUserInfo()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    // A failed visitor login restores the base environment, so the next manual
                    // login does not use the mirror environment.
                    if (isVisitorMode) leaveMirrorEnv()
                    if (isEmpty(msg)) {
                        Toaster.showShort(StringUtils.getString(R.string.login_failed))
                    } else {
                        Toaster.showShort(msg)
                    }
                }
            })
    }

    //镜像环境恢复为对应的正式环境或测试环境
    private fun leaveMirrorEnv() {
        // Only the two mirror values change. pro, test and pre_test pass through untouched.
        if (EssSpHelp.getAppEnv() == AppEnv.mirror_pro) {
            EssSpHelp.setAppEnv(AppEnv.pro)
        } else if (EssSpHelp.getAppEnv() == AppEnv.mirror_test) {
            EssSpHelp.setAppEnv(AppEnv.pre_test)
        }
    }

    /**
     * Second step of login. A null payload leaves the user on this screen with no message.
     * Otherwise the data is stored, MainActivity.userState is set true and the home page opens.
     */
    fun loadUserInfo() {
        EssHttp.post(
            EssHttpApi.userInfo.url,
            null,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    if (data != null) {
                        EssSpHelp.setUserInfo(data.toString())
                        MainActivity.userState.value = true
                        PageUtil.openHome(this@LoginActivity)
                    }
                }

                override fun onError(msg: String?) {
                    // This runs for any failure, not only in visitor mode. It has no effect
                    // outside the mirror environments.
                    leaveMirrorEnv()
                    if (isEmpty(msg)) {
                        Toaster.showShort(StringUtils.getString(R.string.login_failed))
                    } else {
                        Toaster.showShort(msg)
                    }
                }
            })
    }

    /**
     * Set by each account-arrow tap, which replaces the previous value. onDestroy dismisses the
     * last one.
     */
    private var chooseHistoryAccountWindow: CustomPopWindow? = null
    private var historyAdapter: HistoryAccountAdapter? = null

    /**
     * Closes the sign-in prompt and the history popup so neither window outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        confirmDialog?.cancel()
        confirmDialog = null
        chooseHistoryAccountWindow?.dissmiss()
        chooseHistoryAccountWindow = null
    }

}
