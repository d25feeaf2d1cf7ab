/*
 * Lets the user bind an email to the account, or replace the one already stored. The mode is fixed
 * once, when the activity is created, from the stored user info. In replace mode the screen first
 * shows the current email, and Next only switches to the entry form. While the user types, a valid
 * address is checked for availability after a 300 ms debounce, and that result enables Get code.
 * Confirm needs a valid address that is not known to be taken, typed code text and a codeId from
 * the send-code response; it then posts to the bind or change endpoint and closes on any response.
 */
package com.norratia.app.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityBindEmailBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class BindEmailActivity : BaseActivity(
    R.layout.activity_bind_email
) {

    // Inflates the layout, sets it as content view and binds the lifecycle owner for data binding.
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityBindEmailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityBindEmailBinding
    }

    /**
     * Evaluated once, at construction, so later changes to the stored user info do not switch
     * modes; a null or empty email means a first-time bind.
     */
    private val isRebind = run {
        val email = EssSpHelp.getUserInfo()?.email
        email != null && email.isNotEmpty()
    }

    private val confirmEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    private val getCodeEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Stays empty until a send-code response arrives, and checkConfirmBtn requires it to be
     * non-empty, so Confirm cannot enable before a code has been requested.
     */
    private var codeId: String = ""

    /**
     * Cancelling the timer stops a pending debounced check from running its callback after the
     * activity is gone.
     */
    override fun onDestroy() {
        verifyEmailTimer?.cancel()
        binding.getCode.end()
        super.onDestroy()
    }

    override fun initViews() {
        super.initViews()
        if (isRebind) {
            binding.header.setTitle(getString(R.string.replace_email))
            setupReBindView()
        } else {
            binding.header.setTitle(getString(R.string.bind_email))
            setupBindView()
        }
        confirmEnabled.observe(this) {
            // While the current-email view is visible, Next only switches to the entry form, so it
            // stays enabled whatever the computed value is.
            if (binding.currentEmail.visibility == View.VISIBLE) {
                binding.next.isEnabled = true
                return@observe
            }
            binding.next.isEnabled = it
        }
        getCodeEnabled.observe(this) {
            binding.getCode.isEnabled = it
        }
    }

    override fun addActions() {
        super.addActions()
        binding.header.setOnBackClickListener {
            finish()
        }
        binding.next.clickWithLimit {
            if (binding.currentEmail.visibility == View.VISIBLE) {
                setupBindView()
                return@clickWithLimit
            }
            bindEmail()
        }
        binding.getCode.setOnClickListener {
            getCode()
        }
        binding.email.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (RegexUtils.isEmail(s?.toString())) {
                    binding.email.setErrorShow(false)
                    getCodeEnabled.value = false
                    verifyEmailTimer?.cancel()
                    val checkedEmail = s?.toString()
                    verifyEmailTimer = getVerifyTimer {
                        verifyEmail {
                            // Drops the answer if the activity is destroyed or the text has
                            // changed since the check was scheduled, so a slow reply cannot
                            // overwrite the state of newer input.
                            if (isDestroyed || checkedEmail != binding.email.editText.text?.toString()) {
                                return@verifyEmail
                            }
                            // The value is false both when the address exists and when the request
                            // failed, so both cases show the email_registered message.
                            if (it.not()) {
                                binding.email.setErrorMsg(StringUtils.getString(R.string.email_registered))
                                binding.email.setErrorMsgColor(ColorUtils.getColor(R.color.error))
                                binding.email.setOutlineColor(ColorUtils.getColor(R.color.error))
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
                // Runs at once on every edit, even while a check is pending; getCodeEnabled is
                // false at that point, so Confirm stays disabled.
                checkConfirmBtn()
            }
        })
        binding.code.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only re-evaluates Confirm; the code text itself is not validated beyond being
                // non-empty.
                checkConfirmBtn()
            }
        })
    }

    /**
     * Resets both flags but leaves the field contents and codeId as they are.
     */
    private fun setupBindView() {
        binding.next.setTitle(StringUtils.getString(R.string.confirm))
        binding.currentEmail.visibility = View.GONE
        binding.rebindWrap.visibility = View.VISIBLE
        confirmEnabled.value = false
        getCodeEnabled.value = false
    }

    private fun setupReBindView() {
        binding.next.setTitle(StringUtils.getString(R.string.replace_email))
        binding.rebindWrap.visibility = View.GONE
        binding.currentEmail.visibility = View.VISIBLE
        EssSpHelp.getUserInfo()?.let {
            it.email?.let {
                binding.currentEmail.setText(it)
            }
        }
    }

    /**
     * On success only codeId is updated; Confirm is recomputed on the next edit of either field,
     * not here.
     */
    private fun getCode() {
        val email = binding.email.editText.text
        val body = JSONObject()
        body.put("toMails", email)
        EssHttp.post(
            EssHttpApi.sendCodeToEmail.url,
            body,
            object : EssHttp.RequestCallback {
                override fun onError(error: String) {
                    Toaster.showShort(error)
                }

                override fun onResponse(response: Any?) {
                    if (response is JSONObject) {
                        codeId = response["codeId"].toString()
                    }
                }
            })
    }

    private fun bindEmail() {
        // The endpoint depends on the mode fixed at construction; the request body is the same for
        // both.
        val httpApi = if (isRebind) {
            EssHttpApi.changeEmail
        } else {
            EssHttpApi.bindEmail
        }
        val email = binding.email.editText.text
        val code = binding.code.editText.text
        val body = JSONObject()
        body.put("email", email)
        body.put("code", code)
        body.put("codeId", codeId)
        // Any response, whatever its content, closes the screen; only onError keeps the user here.
        EssHttp.post(httpApi.url, body, object : EssHttp.RequestCallback {
            override fun onError(error: String) {
                Toaster.showShort(error)
            }

            override fun onResponse(response: Any?) {
                finish()
            }
        })
    }

    private fun checkConfirmBtn() {
        val email = binding.email.text
        val code = binding.code.text
        // The check `!= false` lets a null value pass. Example: a valid address whose check
        // returned true, code "1234" and a set codeId give true; any empty field gives false.
        confirmEnabled.value = (RegexUtils.isEmail(email) && getCodeEnabled.value != false) &&
                (code.isNotEmpty() && codeId.isNotEmpty())
    }

    private fun checkGetCodeBtn() {
        val email = binding.email.text
        getCodeEnabled.value = RegexUtils.isEmail(email)
    }

    private var verifyEmailTimer: Timer? = null

    private fun verifyEmail(completed: (available: Boolean) -> Unit) {
        val email = binding.email.text
        // Returns without calling completed, so for an invalid address the caller's callback never
        // runs and Get code stays disabled.
        if (!RegexUtils.isEmail(email)) {
            return
        }
        val inputJson = JSONObject()
        inputJson.put("toMails", email)
        EssHttp.post(
            EssHttpApi.checkEmail.url,
            inputJson,
            object : EssHttp.RequestCallback {
                override fun onError(error: String) {
                    Toaster.showShort(error)
                    completed.invoke(false)
                }

                override fun onResponse(response: Any?) {
                    if (response is JSONObject) {
                        // Available means the server reports that emailExists is false; a response
                        // that is not a JSONObject counts as unavailable.
                        completed.invoke(response.getBoolean("emailExists").not())
                    } else {
                        completed.invoke(false)
                    }
                }
            }
        )
    }

    // Runs the task on the UI thread after a short delay; cancelling the timer discards it.
    private fun getVerifyTimer(runTask: () -> Unit): Timer {
        // Each call creates a new Timer with its own thread. The task is posted to the UI thread
        // because it sets LiveData values and touches views.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread {
                    runTask.invoke()
                }
            }
        }, 300)
        return timer
    }
}
