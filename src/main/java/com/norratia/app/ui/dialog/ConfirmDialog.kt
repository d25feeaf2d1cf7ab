/*
 * Shows a message with confirm and cancel buttons, whose labels default to string resources, and
 * reports the tap through an optional listener before closing. The listener can be set directly or
 * built from a Boolean callback through setOnListener. onCreate fills the texts from the
 * constructor values and then wires the buttons, so the listener only needs to be set before a
 * tap.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogConfirmBinding
import com.norratia.app.utils.clickWithLimit

class ConfirmDialog(
    private val msg: String = "",
    private val confirmMsg: String = StringUtils.getString(R.string.confirm),
    private val cancelMsg: String = StringUtils.getString(R.string.cancel)
) : BaseDialog() {

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    interface OnListener {
        fun onConfirm() {}
        fun onCancel(isCancel: Boolean) {}
        fun onSubmit(isSubmit: Boolean) {}
    }

    private lateinit var binding: DialogConfirmBinding

    var onListener: OnListener? = null

    /** Hands the choice to [listener]: true on confirm, false on cancel. */
    fun setOnListener(listener: (ok: Boolean) -> Unit) {
        // Replaces any earlier listener. onSubmit keeps its empty default, so a confirm calls the
        // callback exactly once, with true.
        onListener = object : OnListener {
            override fun onConfirm() = listener(true)
            override fun onCancel(isCancel: Boolean) = listener(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.text = msg
        binding.confirm.text = confirmMsg
        binding.cancel.text = cancelMsg
        addActions()
    }

    private fun addActions() {
        binding.cancel.clickWithLimit {
            onListener?.onCancel(true)
            dismiss()
        }
        binding.confirm.clickWithLimit {
            onListener?.onConfirm()
            // A confirm fires onConfirm and then onSubmit(true). A cancel always passes true to
            // onCancel and never calls onSubmit.
            onListener?.onSubmit(true)
            dismiss()
        }
    }

}
