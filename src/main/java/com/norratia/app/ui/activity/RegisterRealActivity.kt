/*
 * Completes an email sign-up: the activity reads the email, password, code id and other sign-up
 * fields from its launching Intent, lets the user type the emailed code, and posts everything to
 * the register endpoint. Confirm is enabled only while the code field is non-empty, through the
 * confirmEnabled LiveData. A successful registration chains into autoLogin, which stores the
 * returned token and then calls loadUserInfo to save the profile and open the home page. Resend
 * requests a new code and replaces codeId, which register sends later.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityRegisterRealBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.PageUtil
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class RegisterRealActivity: BaseActivity(R.layout.activity_register_real) {

    /**
     * These keys serve both as Intent extra names and as JSON field names in the register request,
     * so each value is read and sent under the same name.
     */
    companion object {
        const val kEmail = "email"
        const val kPwd = "pwd"
        const val kCode = "code"
        const val kCodeId = "codeId"
        const val kInvitationCode = "invitationCode"
        const val kCountry = "country"
        const val kUserTimezone = "userTimezone"
        const val belongingCountryCode = "belongingCountryCode"
    }

    private var email = ""
    private var pwd = ""
    /**
     * Starts with the value from the Intent and is overwritten by each successful resend; register
     * sends whichever value is current.
     */
    var codeId = ""
    private var invitationCode = ""
    private var country = ""
    private var userTimezone = ""
    private var countryCode = ""

    /**
     * The first access inflates the layout and installs it as the content view. NONE skips
     * locking, so the binding must only be touched from the main thread.
     */
    private val binding: ActivityRegisterRealBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRegisterRealBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            if (it is ViewDataBinding) it.lifecycleOwner = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parseIntent has to run before the email field is filled, or the field would show the
        // empty default.
        parseIntent()
        binding.email.setText(email)
        binding.resend.setSpaceEnabled(false)
    }

    val confirmEnabled = MutableLiveData(false)

    override fun initViews() {
        super.initViews()

        confirmEnabled.observe(this) {
            binding.confirm.isEnabled = it
        }

        binding.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // The LiveData value is set on the UI thread, because setValue may only be called
                // from the main thread.
                ThreadUtils.runOnUiThread {
                    confirmEnabled.value = p0.toString().isNotEmpty()
                }
            }
        })
    }

    override fun addActions() {
        super.addActions()

        binding.header.setOnBackClickListener {
            finish()
        }

        // autoLogin runs only when register reports true; on failure the toast shown inside
        // register is the user's only feedback.
        binding.confirm.clickWithLimit(5000) {
            register {
                if (it) {
                    autoLogin()
                }
            }
        }

        binding.resend.setOnClickListener {
            getCode {
                // An empty string is getCode's failure signal. In that case end() is called on the
                // resend view, and codeId keeps its previous value.
                if (it.isEmpty()) {
                    binding.resend.end()
                } else {
                    codeId = it
                }
            }
        }

        binding.noCodeTips.clickWithLimit {
            startActivity(Intent(this, NotFoundVerificationActivity::class.java))
        }
    }

    private fun parseIntent() {
        email = intent.getStringExtra(kEmail) ?: ""
        pwd = intent.getStringExtra(kPwd) ?: ""
        codeId = intent.getStringExtra(kCodeId) ?: ""
        invitationCode = intent.getStringExtra(kInvitationCode) ?: ""
        country = intent.getStringExtra(kCountry) ?: ""
        userTimezone = intent.getStringExtra(kUserTimezone) ?: ""
        countryCode = intent.getStringExtra(belongingCountryCode) ?: ""
    }

    override fun onDestroy() {
        binding.resend.end()
        super.onDestroy()
    }

    /**
     * Combines the Intent fields with the typed code, passing the password through rsaEncode.
     * completed(true) is reported only when the response data is a JSONObject. Any other payload,
     * or an error, shows a toast and reports false.
     */
    private fun register(completed: (Boolean) -> Unit) {

        val obj = JSONObject().apply {
            put(kEmail, email)
            put(kPwd, pwd.rsaEncode())
            put(kCode, binding.editText.text.toString())
            put(kCodeId, codeId)
            put(kInvitationCode, invitationCode)
            put(kCountry, country)
            put(kUserTimezone, userTimezone)
            put(belongingCountryCode, countryCode)
        }

        EssHttp.post(EssHttpApi.registerByEmail.url, obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                completed(false)
            }

            override fun onResponse(data: Any?) {
                if (data is JSONObject) {
                    completed(true)
                } else {
                    Toaster.showShort(StringUtils.getString(R.string.failed))
                    completed(false)
                }
            }
        })
    }

    private fun getCode(completed: (String) -> Unit) {
        val obj = JSONObject()
        obj.put("toMails", binding.email.text)

        EssHttp.post(EssHttpApi.sendCodeToEmail.url, obj, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                completed("")
            }

            override fun onResponse(data: Any?) {
                if (data is JSONObject) {
                    // A JSONObject response is expected to carry codeId. Every other response maps
                    // to an empty string, which the resend handler treats as failure.
                    completed(data.getString("codeId"))
                } else {
                    completed("")
                }
            }
        })
    }

    /**
     * Signs in with the email and password that were just registered. The token is stored only
     * when the data is a String, but loadUserInfo is called either way. On error the activity
     * finishes, so the user leaves this screen.
     */
    fun autoLogin() {
        WaitDialog.show(StringUtils.getString(R.string.login_ing))
        val obj = JSONObject()
        obj.put("account", email)
        obj.put("pwd", pwd.rsaEncode())
        obj.put("appCode", "app")

        EssHttp.post(EssHttpApi.login.url, obj, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.login_success))
                if (data is String) {
                    EssSpHelp.setToken(data)
                }
                loadUserInfo()
            }

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                // The isEmpty check decides between the generic login_failed text and the message
                // from the server.
                if (isEmpty(msg)) {
                    Toaster.showShort(StringUtils.getString(R.string.login_failed))
                } else {
                    Toaster.showShort(msg)
                }
                finish()
            }
        })
    }

    /**
     * Posts with no body after autoLogin has run. Non-null data is saved as a string,
     * MainActivity.userState is set to true, and the home page opens. Null data does nothing, and
     * errors only show a toast, so in both cases the user stays on this screen.
     */
    fun loadUserInfo() {
        EssHttp.post(EssHttpApi.userInfo.url, null, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data != null) {
                    EssSpHelp.setUserInfo(data.toString())
                    MainActivity.userState.value = true
                    PageUtil.openHome(this@RegisterRealActivity)
                }
            }

            override fun onError(msg: String?) {
                if (isEmpty(msg)) {
                    Toaster.showShort(StringUtils.getString(R.string.login_failed))
                } else {
                    Toaster.showShort(msg)
                }
            }
        })
    }
}
