/*
 * Runs the first step of account registration: it collects email, password, invitation code and
 * region, checks the email and code with the server, and hands them on to RegisterRealActivity.
 * Email and code edits start 300 ms debounced server checks through getVerifyTimer. Each edit also
 * calls checkConfirmBtn, which feeds the confirmEnabled LiveData that enables the get-code button.
 * A tap on that button needs the privacy box ticked, then re-runs both checks, asks the server to
 * email a code, and starts the next screen with every value as an extra. The region list is loaded
 * once from the countries endpoint, with names in the app language. A default region is matched
 * against the application's country code.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.RegionInfo
import com.norratia.app.databinding.ActivityRegisterBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.ui.dialog.RegionDialog
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class RegisterActivity : BaseActivity(R.layout.activity_register) {

    /**
     * Inflating on first access also sets the content view, so the first use of binding builds the
     * screen. NONE means the lazy is unsynchronized, so all access must come from one thread.
     */
    private val binding: ActivityRegisterBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRegisterBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            val viewBinding: ViewBinding = it
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this
            }
        }
    }

    /**
     * Hold the pending debounce timers so the next keystroke, or onDestroy, can cancel a check
     * that has not fired yet.
     */
    private var verifyCodeTimer: Timer? = null
    private var verifyEmailTimer: Timer? = null

    /**
     * Shown region name; its observer copies every new value into the region field.
     */
    private val country = MutableLiveData("")
    private var userTimezone = ""
    /**
     * Bound to the get-code button's enabled state and written only by checkConfirmBtn.
     */
    private val confirmEnabled = MutableLiveData(false)
    /**
     * False until the server reports the typed email as unregistered. checkConfirmBtn treats only
     * an explicit false as blocking.
     */
    private val emailEnabled = MutableLiveData(false)

    /**
     * Filled by loadRegions and shared with the region picker, which receives this same list
     * instance.
     */
    private val infoList: MutableList<RegionInfo> = mutableListOf()
    /**
     * Starts from the application's country code and is replaced by the matched default or by the
     * user's pick. It is sent on as belongingCountryCode.
     */
    private var countryCode = EssApplication.countryCode
    private var confirmDialog: ConfirmDialog? = null

    override fun initViews() {
        super.initViews()
        setupPolicy()
        // The region is picked, not typed: a tap opens the picker at once.
        binding.region.getEditText().isFocusable = false
        loadRegions()
        // The observer posts to the UI thread before touching the view; the same is done for
        // confirmEnabled below.
        country.observe(this) {
            ThreadUtils.runOnUiThread {
                binding.region.text = it
            }
        }
        confirmEnabled.observe(this) {
            ThreadUtils.runOnUiThread {
                binding.getCode.isEnabled = it
            }
        }

        binding.pwdCheckBox.setOnCheckedChangeListener { _, isChecked ->
            Utils.setPwdEditText(binding.pwd.getEditText(), isChecked)
            checkConfirmBtn()
        }

        binding.privacyCheckBox.setOnCheckedChangeListener { _, _ ->
            checkConfirmBtn()
        }

        binding.email.getEditText()
            .addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit resets emailEnabled to false in both branches, so the button stays
                // off until a fresh server check for the current text succeeds.
                override fun afterTextChanged(s: Editable?) {
                    checkConfirmBtn()
                    // A badly formed address shows the format error at once and sends no request.
                    if (!RegexUtils.isEmail(s?.toString())) {
                        binding.email.setErrorShow(true)
                        emailEnabled.value = false
                        binding.email.setErrorMsg(StringUtils.getString(R.string.email_error_tips))
                        binding.email.setErrorMsgColor(ColorUtils.getColor(R.color.error))
                        binding.email.setOutlineColor(ColorUtils.getColor(R.color.error))
                    } else {
                        binding.email.setErrorShow(false)
                        emailEnabled.value = false
                        // Cancelling the previous timer makes this a debounce: while typing
                        // continues, only the last edit within 300 ms reaches the server.
                        verifyEmailTimer?.cancel()
                        verifyEmailTimer = getVerifyTimer {
                            // The text is captured when the timer fires, so the reply can be
                            // matched against what was actually sent.
                            val requestedEmail = binding.email.text
                            verifyEmail {
                                // A reply for text the user has since changed is dropped, so an
                                // old result cannot mark a newer address as free or taken.
                                if (binding.email.text != requestedEmail) return@verifyEmail
                                // False covers a registered address, a network error and a reply
                                // that is not a JSON object; all show the same registered message.
                                if (!it) {
                                    binding.email.setErrorMsg(StringUtils.getString(R.string.email_registered))
                                    binding.email.setErrorMsgColor(ColorUtils.getColor(R.color.error))
                                    binding.email.setOutlineColor(ColorUtils.getColor(R.color.error))
                                    binding.email.setErrorShow(true)
                                }
                                emailEnabled.value = it
                                checkConfirmBtn()
                            }
                        }
                    }
                }

            })

        binding.code.getEditText()
            .addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    checkConfirmBtn()
                    // A non-empty code is looked up after the same 300 ms debounce. Clearing the
                    // field only empties the tips and sends nothing.
                    if(s.toString().isNotEmpty()){
                        verifyCodeTimer?.cancel()
                        verifyCodeTimer = getVerifyTimer {
                            verifyCode {
                                // An empty name means not found, whether the server lacked
                                // userName or the request failed. Otherwise the tips read, for
                                // example, "<business>:Acme".
                                if (it.isEmpty()) {
                                    binding.codeTips.text =  StringUtils.getString(R.string.business_not_found)
                                    binding.codeTips.setTextColor(ColorUtils.getColor(R.color.error))
                                } else {
                                    binding.codeTips.setTextColor(ColorUtils.getColor(R.color.text8a))
                                    binding.codeTips.text =  "${StringUtils.getString(R.string.business)}:$it"
                                }
                            }
                        }
                    }else binding.codeTips.text = ""

                }

            })

        binding.pwd.getEditText().addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkConfirmBtn()
            }

        })

    }

    /**
     * Finds the first region whose countryCode equals the current code, ignoring case, so "gb"
     * matches "GB". It then copies that region's name, code and time zone id into the screen
     * state.
     */
    private fun initDefaultCountry(){


        var index  = -1
        for (i in 0 until infoList.size){
            if (infoList[i].countryCode.equals(countryCode,true)) {
                index = i
                break
            }
        }
        if (index >= 0){
            country.value = infoList[index].name
            countryCode = infoList[index].countryCode
            userTimezone = infoList[index].timezone.timeZoneId
            binding.region.getEditText().setText(infoList[index].name)
        } else {
            // With no match, including an empty list, the region falls back to United Kingdom, GB
            // and Europe/London.
            country.value = "United Kingdom"
            userTimezone = "Europe/London"
            countryCode = "GB"
            binding.region.getEditText().setText("United Kingdom")
        }
    }

    override fun addActions() {
        super.addActions()
        binding.header.setOnBackClickListener {
            finish()
        }

        binding.getCode.setOnClickListener {
            // Without the privacy box ticked, a dialog asks for consent first. Only confirm is
            // handled here, and it ticks the box before continuing.
            if (!binding.privacyCheckBox.isChecked) {
                val message = StringUtils.getString(R.string.agree_policy_privacy_or_not)
                val confirmText = StringUtils.getString(R.string.agree)
                val cancelText = StringUtils.getString(R.string.disagree)
                confirmDialog = ConfirmDialog(
                    message,
                    confirmText,
                    cancelText
                ).apply {
                    onListener = object : ConfirmDialog.OnListener {
                        override fun onConfirm() {
                            binding.privacyCheckBox.isChecked = true
                            getVerifyCodeAction()
                        }

                    }
                }
                confirmDialog?.show()

            } else {
                getVerifyCodeAction()
            }
        }

    }

    /**
     * 获取验证码
     */
    private fun getVerifyCodeAction() {

        // The steps run in sequence: email availability, then invitation code lookup, then sending
        // the email code. A failure at any step shows a toast and stops the chain before a code is
        // sent.
        verifyEmail {
            if (!it) {
                Toaster.showShort(StringUtils.getString(R.string.email_registered))
                return@verifyEmail
            }

            verifyCode {
                if (it.isEmpty()) {
                    Toaster.showShort(StringUtils.getString(R.string.business_not_found))
                    return@verifyCode
                }
                // An empty codeId means the send failed; that path already showed its toast, so
                // nothing more happens.
                getCode { codeId ->
                    if (codeId.isNotEmpty()) {
                        // The next screen receives everything collected here. Anything reading
                        // these extras depends on these exact key strings.
                        val intent = Intent(this, RegisterRealActivity::class.java)
                        intent.putExtra("email",binding.email.text)
                        intent.putExtra("pwd",binding.pwd.text)
                        intent.putExtra("invitationCode",binding.code.text)
                        intent.putExtra("country", country.value)
                        intent.putExtra("userTimezone", userTimezone)
                        intent.putExtra("codeId", codeId)
                        intent.putExtra("belongingCountryCode",countryCode)
                        startActivity(intent)
                        // Finishing removes this screen from the back stack, so back from the next
                        // step does not return here.
                        finish()
                    }
                }
            }

        }
    }

    /**
     * 验证邮箱
     */
    private fun verifyEmail(completed: (isNormalEmail: Boolean) -> Unit) {

        val mail = binding.email.text
        // For a malformed address no request is sent and completed is never called, so any chain
        // waiting on it stops silently.
        if (!RegexUtils.isEmail(mail)) return
        val obj= JSONObject()
        obj.put("toMails",mail)

        EssHttp.post(EssHttpApi.checkEmail.url,obj, object : EssHttp.RequestCallback{
            override fun onError(msg: String) {
                Toaster.showShort(msg)
                completed(false)
            }

            override fun onResponse(data: Any) {
                if(data is JSONObject){
                    // The callback gets true only when emailExists is false, meaning the address
                    // is still free to register.
                    completed(!data.getBoolean("emailExists"))
                }else{
                    completed(false)
                }
            }

        })
    }

    /**
     * 验证企业邀请码
     */
    private fun verifyCode(completed: (name: String) -> Unit) {

        val code = binding.code.text
        // An empty code sends no request and never calls completed, just like verifyEmail with a
        // bad address.
        if (code.isEmpty()) return

        val obj = JSONObject()
        obj.put("invitationCode",code)

        EssHttp.post(EssHttpApi.checkInvitationCode.url,obj,object :EssHttp.RequestCallback{

            override fun onError(msg: String) {
                Toaster.showShort(msg)
                completed("")
            }

            override fun onResponse(data: Any) {
                if(data is JSONObject){
                    // Only a JSON object carrying userName counts as a valid code; every other
                    // outcome yields an empty name.
                    if(data.has("userName")){
                        val userName = data.getString("userName")
                        completed(userName)
                    }else{
                        completed("")
                    }
                }else{
                    completed("")
                }
            }

        })

    }

    /**
     * 获取验证码
     */
    private fun getCode(completed: (codeId: String) -> Unit) {


        val obj = JSONObject()
        obj.put("toMails",binding.email.text)

        EssHttp.post(EssHttpApi.sendCodeToEmail.url,obj,object :EssHttp.RequestCallback{

            override fun onError(msg: String) {
                Toaster.showShort(msg)
                completed("")
            }

            override fun onResponse(data: Any) {
                if(data is JSONObject){
                    // The returned codeId ties the later code entry to this send request and is
                    // forwarded as an extra.
                    completed(data.getString("codeId"))
                }else{
                    Toaster.showShort(StringUtils.getString(R.string.failed))
                    completed("")
                }
            }

        })

    }

    private fun checkConfirmBtn() {
        val email = binding.email.text
        val code = binding.code.text
        val pwd = binding.pwd.text
        // All checks must hold together. For example, a valid email confirmed free with code "X1"
        // and password "abc12" gives false because of the length; "abc123" gives true.
        val enabled = (RegexUtils.isEmail(email) && emailEnabled.value!=false && code.isNotEmpty() && pwd.isNotEmpty() && pwd.length >= 6)
        confirmEnabled.value = enabled
    }


    private fun setupPolicy() {
        // post defers the text setup until after the view has been attached, rather than running
        // it during initViews.
        binding.tvPolicy.post {
            binding.tvPolicy.setAdaptiveText(StringUtils.getString(R.string.agree_privacy_policy))
            Utils.setupPrivacy(binding.tvPolicy)
        }
    }

    /**
     * Creates a one-shot timer that runs runTask on the UI thread 300 ms later. The caller stores
     * the timer so it can cancel it early.
     */
    private fun getVerifyTimer(runTask: () -> Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread {
                    runTask()
                }
                // Cancelling from inside run ends the timer's background thread after its single
                // firing.
                timer.cancel()
            }
        }, 300L)
        return timer
    }

    override fun onDestroy() {
        // Pending checks are cancelled so no debounced request starts after the screen is
        // destroyed.
        verifyCodeTimer?.cancel()
        verifyEmailTimer?.cancel()
        super.onDestroy()
    }

    private fun loadRegions() {

        val headersMap: MutableMap<String, String> = mutableMapOf<String, String>()
        // The region names in the reply follow the app language. A fixed extra header is sent
        // alongside it.
        headersMap["locale"] = EssSpHelp.getLanguage().language
        headersMap["X-GX-GOE"] = "YES"
        AndroidNetworking.get(EssHttpApi.countries.url)
            .addHeaders(headersMap)
            .doNotCacheResponse()
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                // The list is cleared first, so a null response leaves it empty and only the
                // United Kingdom fallback can apply.
                override fun onResponse(response: JSONObject?) {
                    infoList.clear()
                    if (response != null) {
                        val data = response.getJSONObject("data")
                        val list1: List<RegionInfo> =
                            JSON.parseArray(data.getJSONArray("list").toString(), RegionInfo::class.java)
                        infoList.addAll(list1)
                    }
                    // Each region's name is replaced by its zh or de variant when the app language
                    // matches; otherwise it keeps its own name.
                    infoList.forEach {
                        it.name = when (EssSpHelp.getLanguage().language) {
                            "zh" -> {
                                it.name_zh
                            }
                            "de" -> {
                                it.name_de
                            }
                            else -> {
                                it.name
                            }
                        }
                        initDefaultCountry()
                    }
                    // The picker's click handler is attached only after a successful load, so the
                    // picker always opens with the loaded list. A pick updates name, code and time
                    // zone together.
                    binding.region.getEditText().clickWithLimit {
                        val dialog = RegionDialog(this@RegisterActivity, infoList).apply {
                            onItemClickListener = object : RegionDialog.OnItemClickListener {
                                override fun onItemClick(dialog: RegionDialog, info: RegionInfo) {
                                    country.value = info.name
                                    countryCode = info.countryCode
                                    userTimezone = info.timezone.timeZoneId
                                    dialog.dismiss()
                                }
                            }
                        }
                        XPopup.Builder(this@RegisterActivity)
                            .asCustom(dialog).show()
                    }
                }

                // A failed load attaches no picker handler, so the region keeps its text from the
                // layout and the next screen receives no region values from here.
                override fun onError(anError: ANError) {
                    Toaster.showShort(StringUtils.getString(R.string.countries_load_failed))
                }

            })

    }

}
