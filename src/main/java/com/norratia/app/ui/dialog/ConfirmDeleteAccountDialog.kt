/*
 * Confirmation dialog for deleting the account. Cancel and close only dismiss it, while confirm
 * calls onListener.onConfirm and then dismisses.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogConfirmDeleteAccountBinding
import com.norratia.app.utils.clickWithLimit

/**
 * Built on whatever activity ActivityUtils reports as topmost when the dialog is constructed, so
 * it needs to be created while an activity is in front.
 */
class ConfirmDeleteAccountDialog :
    Dialog(ActivityUtils.getTopActivity(), R.style.CommonDialog) {
    private lateinit var binding: DialogConfirmDeleteAccountBinding
    var onListener: OnListener? = null
    private var showPwd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addActions()
    }

    private fun addActions() {
        with(binding) {

            cancel.clickWithLimit {
                dismiss()
            }
            close.clickWithLimit {
                dismiss()
            }
            confirm.clickWithLimit {
                // The listener runs before dismiss, so it fires while the dialog is still showing.
                onListener?.onConfirm()
                dismiss()
            }
        }
    }

    interface OnListener {
        fun onConfirm()
    }
}
