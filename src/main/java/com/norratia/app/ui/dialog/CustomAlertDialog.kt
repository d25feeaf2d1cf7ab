/*
 * Shows a title and a message, both empty by default, with one cancel button. The button only
 * closes the dialog and reports nothing back to the caller.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import com.norratia.app.databinding.DialogCustomAlertBinding
import com.norratia.app.utils.clickWithLimit

class CustomAlertDialog(
    private val title: String = "",
    private val msg: String = ""
) : BaseDialog() {

    private lateinit var binding: DialogCustomAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCustomAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = title
        binding.content.text = msg
        addActions()
    }

    private fun addActions() {
        binding.cancel.clickWithLimit { dismiss() }
    }

}
