/*
 * Shows a message with an optional title and a single ok button that only dismisses; there is no
 * listener.
 */
package com.norratia.app.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.norratia.app.databinding.DialogCustomTipsBinding
import com.norratia.app.utils.clickWithLimit

class TipsAlertDialog(
    private val title: String = "",
    private val msg: String = ""

) : BaseDialog() {

    private lateinit var binding: DialogCustomTipsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCustomTipsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An empty title hides the title view entirely, so the default constructor gives a
        // message-only dialog. The message is set even when it is empty.
        if (TextUtils.isEmpty(title)) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.visibility = View.VISIBLE
            binding.title.text = title
        }
        binding.content.text = msg
        addActions()
    }

    private fun addActions() {
        binding.ok.clickWithLimit {
            dismiss()
        }
    }

}
