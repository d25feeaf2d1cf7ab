/*
 * Shows a confirm dialog with a message. Cancel only closes it, while confirm calls the optional
 * listener first and then closes it.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.norratia.app.databinding.DialogConfirmUpdateBinding
import com.norratia.app.utils.clickWithLimit

class UpdateConfirmDialog(
    private val msg : String = ""
) : BaseDialog() {
    private lateinit var binding: DialogConfirmUpdateBinding
    var onListener: OnListener? = null
    interface OnListener {
        fun onConfirm()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The message and clicks are wired only once the dialog is created, so a listener set
        // before showing it still applies.
        binding = DialogConfirmUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.text = msg
        addActions()
    }
    private fun addActions() {
        binding.cancel.clickWithLimit {
            dismiss()
        }
        binding.confirm.clickWithLimit {
            onListener?.onConfirm()
            dismiss()
        }
    }
}
