/*
 * Shows a password prompt on the top activity and passes the typed password to the listener only
 * after it is non-empty and, when a hash is stored under "pwd", matches it. The confirm handler
 * reads the field, runs both checks in order, then calls onConfirm before dismissing. Cancel and
 * close only dismiss. A separate toggle switches the field between masked and visible and swaps
 * its icon to match.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogSafeDeleteBinding
import com.norratia.app.utils.AesUtil
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.hjq.toast.Toaster

/**
 * Takes its context from whichever activity is on top when the dialog is constructed, not from the
 * caller.
 */
class SafeDeleteDialog : Dialog(ActivityUtils.getTopActivity(), R.style.CommonDialog) {

    private lateinit var binding: DialogSafeDeleteBinding
    /**
     * False means the password is masked. Each tap on show flips it and passes the new value to
     * Utils.setPwdEditText.
     */
    private var showPwd = false
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSafeDeleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addActions()
    }

    private fun addActions() {
        binding.cancel.clickWithLimit {
            dismiss()
        }
        binding.close.clickWithLimit {
            dismiss()
        }
        binding.confirm.clickWithLimit {
            val password = binding.pwd.text.toString()
            if (isEmpty(password)) {
                Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
                return@clickWithLimit
            }
            // Stored password is an MD5 hash; no stored password means no check
            val pwd = EssSpHelp.getInstance().getString("pwd", "")
            if (!TextUtils.isEmpty(pwd) && AesUtil.md5(password) != pwd) {
                Toaster.showShort(StringUtils.getString(R.string.password_has_error))
                return@clickWithLimit
            }
            // The listener gets the plain typed password, not its hash.
            onListener?.onConfirm(password)
            dismiss()
        }
        binding.show.clickWithLimit {
            showPwd = !showPwd
            binding.show.setImageResource(if (!showPwd) R.mipmap.ic_psw_hide else R.mipmap.ic_pwd_show)
            Utils.setPwdEditText(binding.pwd, showPwd)
        }
    }

    interface OnListener {
        fun onConfirm(pwd: String)
    }

}
