/*
 * Dialog with an environment field and a password field. It passes both values to onListener only
 * when neither field is empty, then closes. Cancel closes it without calling the listener.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import com.norratia.app.databinding.DialogConfirmAppEnvBinding
import com.norratia.app.utils.clickWithLimit

class ConfirmAppEnvDialog : BaseDialog() {
    private lateinit var binding: DialogConfirmAppEnvBinding
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmAppEnvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addActions()
    }

    private fun addActions() {
        with(binding) {
            cancel.clickWithLimit {
                dismiss()
            }

            confirm.clickWithLimit {
                // If either field is empty, the tap does nothing: the dialog stays open and no
                // message is shown.
                if (!TextUtils.isEmpty(etEnv.text)) {
                    if (!TextUtils.isEmpty(etPwd.text)) {
                        onListener?.onConfirm(etEnv.text.toString(), etPwd.text.toString())
                        dismiss()
                    }
                }
            }
        }
    }

    interface OnListener {
        fun onConfirm(env: String, pwd: String)
    }
}
