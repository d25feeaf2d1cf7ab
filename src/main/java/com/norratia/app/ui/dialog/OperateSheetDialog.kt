/*
 * Bottom sheet offering two actions, binding a device and requesting a warranty, plus a plain
 * dismiss control. Each action calls the optional listener and then closes the sheet.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norratia.app.R
import com.norratia.app.databinding.DialogOperateSheetBinding
import com.norratia.app.utils.clickWithLimit

class OperateSheetDialog : BottomSheetDialogFragment() {

    interface OnListener {
        fun onBindDevice()

        fun onRequestWarranty()
    }

    private lateinit var binding: DialogOperateSheetBinding

    /**
     * Kept only as a field, so a sheet the system recreates starts with no listener.
     */
    var onListener: OnListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, which is why it is called here,
        // ahead of onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogBg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflated here, not in onCreateView, and placed straight into the dialog that the
        // superclass built.
        binding = DialogOperateSheetBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        addActions()
        return dialog
    }

    private fun addActions() {
        binding.bindDevice.clickWithLimit {
            onListener?.onBindDevice()
            dismiss()
        }
        binding.requestWarranty.clickWithLimit {
            onListener?.onRequestWarranty()
            dismiss()
        }
        binding.dismiss.clickWithLimit { dismiss() }
    }

}
