/*
 * A confirm dialog built directly on the platform Dialog and tied to the top activity at
 * construction. Cancel and close only dismiss it. Confirm calls the optional listener and then
 * dismisses.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogConfirmNewBinding
import com.norratia.app.utils.clickWithLimit

/**
 * msg is read only in onCreate, so changing it after the dialog is first created does not update
 * the shown text.
 */
class NewConfirmDialog(var msg: String = "") :
    Dialog(ActivityUtils.getTopActivity(), R.style.CommonDialog) {
    interface OnListener {
        fun onConfirm()
    }

    private lateinit var binding: DialogConfirmNewBinding

    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmNewBinding.inflate(layoutInflater)
        binding.content.text = msg;
        setContentView(binding.root)

        addActions()
    }


    private fun addActions() {
        binding.cancel.clickWithLimit { dismiss() }
        binding.close.clickWithLimit { dismiss() }
        binding.confirm.clickWithLimit {
            onListener?.onConfirm()
            dismiss()
        }
    }
}
