/*
 * Presents a confirm or cancel prompt whose button labels default to the app's confirm and cancel
 * strings and can be replaced per instance. Only the confirm button calls the listener, and it
 * does so before dismissing. Cancel and close just dismiss.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.databinding.DialogScanSlaveDeviceBinding
import com.norratia.app.utils.clickWithLimit

class ScanSlaveDeviceDialog(
    private val confirmMsg: String = StringUtils.getString(R.string.confirm),
    private val cancelMsg: String = StringUtils.getString(R.string.cancel)
) : BaseDialog() {

    private lateinit var binding: DialogScanSlaveDeviceBinding
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogScanSlaveDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Labels are applied after setContentView, because the binding exists only once it has
        // been inflated.
        binding.confirm.text = confirmMsg
        binding.cancel.text = cancelMsg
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
        binding.close.clickWithLimit {
            dismiss()
        }
    }

    interface OnListener {
        fun onConfirm()
    }

}
