/*
 * A password-change screen with three password fields and a submit button. Each field has an eye
 * icon that switches the field between shown and hidden. Submit checks the input on the device,
 * stopping at the first failed check with a toast. The order is: old password not empty, both new
 * fields not empty, and the two new fields match. If all checks pass, it posts the encoded
 * passwords with the user id to EssHttpApi.userUpdatePwd. On success it logs the user out; on
 * error it shows the server's message.
 */
package com.norratia.app.ui.activity

import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityChangePwdBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class ChangePwdActivity : BaseActivity(R.layout.activity_change_pwd) {
    
    // Inflates the layout on first access and uses it as the content view
    private val binding: ActivityChangePwdBinding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityChangePwdBinding.inflate(layoutInflater)
        val viewBinding: ViewBinding = inflated
        setContentView(viewBinding.root)
        // Only data-binding layouts have a lifecycleOwner to set, so a plain view binding skips
        // this step.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }
    /**
     * Each flag records whether its field is currently shown. Its eye listener flips the flag,
     * then sets the icon and the field's mode from the new value through Utils.setPwdEditText.
     */
    private var showOldPwd = false
    private var showNewPwd = false
    private var showConfirmPwd = false

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        
        binding.showOld.setOnClickListener {
            showOldPwd = !showOldPwd
            binding.showOld.setImageResource(if (showOldPwd) R.mipmap.ic_eye else R.mipmap.ic_eye_close)
            Utils.setPwdEditText(binding.oldPwd, showOldPwd)
        }
        
        binding.showNew.setOnClickListener {
            showNewPwd = !showNewPwd
            binding.showNew.setImageResource(if (showNewPwd) R.mipmap.ic_eye else R.mipmap.ic_eye_close)
            Utils.setPwdEditText(binding.newPwd, showNewPwd)
        }
        
        binding.showConfirm.setOnClickListener {
            showConfirmPwd = !showConfirmPwd
            binding.showConfirm.setImageResource(if (showConfirmPwd) R.mipmap.ic_eye else R.mipmap.ic_eye_close)
            Utils.setPwdEditText(binding.newPwdConfirm, showConfirmPwd)
        }
        
        binding.submit.clickWithLimit {
            val oldPwd = binding.oldPwd.text.toString()
            val newPwd = binding.newPwd.text.toString()
            val confirmPwd = binding.newPwdConfirm.text.toString()
            if (isEmpty(oldPwd)) {
                Toaster.showShort(StringUtils.getString(R.string.old_pwd_cnt_empty))
                return@clickWithLimit
            }
            // The empty check runs before the match check, so a blank confirm field reports
            // emptiness and not a mismatch.
            if (isEmpty(newPwd) || isEmpty(confirmPwd)) {
                Toaster.showShort(StringUtils.getString(R.string.new_pwd_cnt_empty))
                return@clickWithLimit
            }
            if (newPwd != confirmPwd) {
                Toaster.showShort(StringUtils.getString(R.string.password_has_error))
                return@clickWithLimit
            }
            // Both passwords pass through rsaEncode before they are sent. userId is read from the
            // user info saved by EssSpHelp.
            val requestParams = JSONObject().apply {
                put("newPassword", newPwd.rsaEncode())
                put("oldPassword", oldPwd.rsaEncode())
                put("userId", EssSpHelp.getUserInfo().id)
            }
            EssHttp.post(EssHttpApi.userUpdatePwd.getUrl(), requestParams, object :
                EssHttp.RequestCallback {
                // Any response that reaches this callback counts as success, and the returned data
                // is never read.
                override fun onResponse(data: Any?) {
                    Toaster.showShort(StringUtils.getString(R.string.password_change_success))
                    EssApplication.logout()
                }

                override fun onError(msg: String) {
                    // If the server sends a blank message, the generic failure text is shown.
                    Toaster.showShort(if (isEmpty(msg)) StringUtils.getString(R.string.password_change_failed) else msg)
                }
            })
        }
    }
}
