/*
 * Shows a warning over the current top activity, with an optional password field and an optional
 * image. Confirm passes the entered text to the listener and dismisses the dialog, while close and
 * cancel only dismiss it.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogWarnBinding
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.isEmpty
import com.hjq.toast.Toaster

class WarnDialog(
    private val msg: String = "",
    private val needPwdInput: Boolean = false,
    private val needShowImg: Boolean = true
) : Dialog(ActivityUtils.getTopActivity(), R.style.CommonDialog) {
    private lateinit var binding: DialogWarnBinding
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWarnBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.text = msg
        binding.pwdWrap.visibility = if (needPwdInput) View.VISIBLE else View.GONE
        binding.img.visibility = if (needShowImg) View.VISIBLE else View.GONE
        // The close button follows needShowImg too, so it appears and hides together with the
        // image.
        binding.close.visibility = if (needShowImg) View.VISIBLE else View.GONE
        addActions()
    }

    interface OnListener {
        fun onConfirm(input: String)
    }

    private fun addActions() {
        binding.close.clickWithLimit {
            dismiss()
        }
        binding.cancel.clickWithLimit {
            dismiss()
        }
        binding.confirm.clickWithLimit {
            // Without password input, the listener always receives an empty string.
            val text = if (needPwdInput) {
                binding.pwdWrap.getText()
            } else ""
            // An empty password shows a short toast and keeps the dialog open without calling the
            // listener.
            if (needPwdInput && isEmpty(text)) {
                Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
                return@clickWithLimit
            }
            onListener?.onConfirm(text)
            dismiss()
        }
    }
}
