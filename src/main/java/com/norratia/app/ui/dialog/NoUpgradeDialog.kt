/*
 * Shows a fixed layout whose only wired control is a close icon, which dismisses the dialog.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.norratia.app.databinding.DialogNoUpgradeBinding
import com.norratia.app.utils.clickWithLimit

class NoUpgradeDialog : BaseDialog() {

    private lateinit var binding: DialogNoUpgradeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNoUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addActions()
        // Taps outside the dialog no longer close it, so the close icon remains the shown way out.
        setCanceledOnTouchOutside(false)
    }

    private fun addActions() {
        binding.ivClose.clickWithLimit { dismiss() }
    }

}
