/*
 * Lets a user reset a forgotten password by email. Each edit of the email field checks its format
 * and, after a 300 ms pause, asks the server whether the address exists; only a positive answer
 * enables the get-code button. A send-code response stores codeId, which next() posts together
 * with the code and the RSA-encoded new password. Two LiveData flags drive the enabled state of
 * the two buttons, while codeId and verifyEmailTimer are shared between the listeners, the request
 * callbacks and onDestroy.
 */
package com.norratia.app.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityForgetPasswordBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode

class ForgetPasswordActivity : BaseActivity(R.layout.activity_forget_password) {
    /**
     * NONE skips locking, so the first access must come from one thread; here that is the main
     * thread in initViews, which inflates the layout and sets it as the content view.
     */
    private val binding: ActivityForgetPasswordBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) viewBinding.lifecycleOwner = this
        viewBinding as ActivityForgetPasswordBinding
    }
    /**
     * Observed in initViews to mirror the confirm button's enabled state; only checkConfirmBtn
     * writes it.
     */
    private val confirmEnabled = MutableLiveData(false)
    /**
     * True only after the server has confirmed the current address exists; every email edit resets
     * it to false first.
     */
    internal val getCodeEnabled = MutableLiveData(false)
    /**
     * Stays empty until a send-code response fills it, and checkConfirmBtn keeps confirm disabled
     * while it is empty.
     */
    private var codeId = ""
    /**
     * Holds the pending debounce timer so a newer keystroke or onDestroy can cancel it.
     */
    private var verifyEmailTimer: Timer? = null
    override fun initViews() {
        super.initViews()
        // An optional address passed by the caller to prefill the field.
        val email = intent.getStringExtra("email")
        confirmEnabled.observe(this) {
            binding.confirm.isEnabled = it
        }
        getCodeEnabled.observe(this) {
            binding.getCode.isEnabled = it
        }
        binding.email.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as invalid and takes the else branch.
                if (s?.let { RegexUtils.isEmail(it.toString()) } == true) {
                    binding.email.setErrorShow(false)
                    // Cleared before the check so a true left over from an earlier address cannot
                    // allow requesting a code for an unchecked one.
                    getCodeEnabled.value = false
                    // Debounce the server-side email check while the user is typing
                    verifyEmailTimer?.cancel()
                    verifyEmailTimer = getVerifyTimer {
                        // The address being checked, kept so the answer can be compared with the
                        // field's text when it arrives.
                        val checkedEmail = binding.email.text
                        verifyEmail {
                            // Ignore answers for an address the user has since changed.
                            if (checkedEmail != binding.email.text) return@verifyEmail
                            // False comes both from emailExists being false and from a failed
                            // request, so either case shows the error.
                            if (!it) {
                                binding.email.setErrorMsg(getString(R.string.email_canused))
                                binding.email.setErrorMsgColor(
                                    ColorUtils.getColor(
                                        R.color.error
                                    )
                                )
                                binding.email.setOutlineColor(
                                    ColorUtils.getColor(
                                        R.color.error
                                    )
                                )
                                binding.email.setErrorShow(true)
                            }
                            getCodeEnabled.value = it
                            checkConfirmBtn()
                        }
                    }
                } else {
                    binding.email.setErrorShow(true)
                    getCodeEnabled.value = false
                    binding.email.setErrorMsg(StringUtils.getString(R.string.email_error_tips))
                    binding.email.setErrorMsgColor(ColorUtils.getColor(R.color.error))
                    binding.email.setOutlineColor(ColorUtils.getColor(R.color.error))
                }

                checkConfirmBtn()
            }
        })

        // Setting the text fires the watcher above, so a prefilled address is validated and
        // checked like typed input; this only works because the watcher is registered first.
        if (!TextUtils.isEmpty(email)) binding.email.editText.setText(email)


        binding.code.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkConfirmBtn()
            }
        })

        binding.newPwd.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkConfirmBtn()
            }
        })
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            Utils.setPwdEditText(binding.newPwd.editText, isChecked)
        }


        binding.getCode.setOnClickListener {
            getCode(binding.email.text)
        }

        binding.confirm.clickWithLimit {
            next(binding.email.text, binding.code.text, binding.newPwd.text)
        }
    }

    internal fun checkConfirmBtn() {
        val email = binding.email.text
        val code = binding.code.text
        val pwd = binding.newPwd.text

        // Example: with a valid email, getCodeEnabled true, code "1234" and codeId set, a
        // 5-character password gives false and a 6-character one gives true.
        confirmEnabled.value = RegexUtils.isEmail(email) && getCodeEnabled.value != false
                && code.isNotEmpty() && pwd.isNotEmpty() && pwd.length >= 6 && codeId.isNotEmpty()
    }

    private fun getCode(email: String) {
        val body = JSONObject()
        body.put("toMails", email)
        EssHttp.post(EssHttpApi.sendCodeToEmail.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                if (data is JSONObject) {
                    // The value is stored with toString, and the confirm button is not re-checked
                    // here, so it only enables on the next text change.
                    codeId = data["codeId"].toString()
                }
            }

        })
    }

    private fun next(email: String, code: String, pwd: String) {
        val body = JSONObject()
        body.put("toMails", email)
        // Only the password is RSA-encoded before sending; email, code and codeId go as plain
        // text.
        body.put("pwd", pwd.rsaEncode())
        body.put("code", code)
        body.put("codeId", codeId)
        EssHttp.post(EssHttpApi.forgetPass.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.success))
                // Any successful response closes the screen; the returned data is not inspected.
                finish()
            }

        })
    }

    internal fun verifyEmail(completed: (Boolean) -> Unit) {
        val email = binding.email.text
        // For an invalid address this returns without calling completed, so the caller's callback
        // never runs.
        if (!RegexUtils.isEmail(email)) return
        val body = JSONObject()
        body.put("toMails", email)
        EssHttp.post(EssHttpApi.checkEmail.url, body, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                completed.invoke(false)
            }

            override fun onResponse(data: Any?) {
                if (data is JSONObject) {
                    completed.invoke(data.getBoolean("emailExists"))
                } else {
                    completed.invoke(false)
                }
            }

        })
    }

    private fun getVerifyTimer(runTask: () -> Unit): Timer {
        // Each call creates a new Timer with its own thread, and its task fires once after 300 ms.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the timer's thread, so the task is posted to the UI
                // thread, which is where it touches views.
                ThreadUtils.runOnUiThread {
                    runTask.invoke()
                }
                // Cancelling after the single run ends the timer's thread.
                timer.cancel()
            }

        }, 300)
        return timer
    }

    override fun onDestroy() {
        // Cancels a pending check so it does not run after the activity is destroyed.
        verifyEmailTimer?.cancel()
        super.onDestroy()
    }
}
