/*
 * Shows a dialog with after-sales contact details fetched from the server and lets the user copy
 * the contact number to the clipboard. onCreate inflates the layout, wires the buttons and then
 * starts the request, whose callback fills the same binding fields that the copy button reads.
 */
package com.norratia.app.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.bean.AfterSalesInfo
import com.norratia.app.databinding.DialogAfterSalesBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster

class AfterSalesDialog: BaseDialog() {
    private lateinit var binding: DialogAfterSalesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before addActions and loadInfos run, since both reach into it
        // and it is lateinit.
        binding = DialogAfterSalesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        addActions()
        loadInfos()
    }

    private fun addActions() {
        binding.close.clickWithLimit {
            dismiss()
        }

        binding.contactPhone.clickWithLimit {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever contactNum shows at tap time, so before the request returns this is
            // the layout's own text.
            val clip = ClipData.newPlainText("Label", binding.contactNum.text.toString())
            clipboard.setPrimaryClip(clip)
            Toaster.showShort(StringUtils.getString(R.string.content_copied))
        }
    }

    private fun loadInfos() {
        EssHttp.post(EssHttpApi.afterSalesInfo.url, null, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // A null payload leaves the fields untouched, and nothing is shown to the user in
                // that case.
                if (data != null) {
                    val info = JSON.parseObject(data.toString(), AfterSalesInfo::class.java)
                    binding.bussinessName.setText(info.businessName)
                    binding.contactNameValue.setText(info.businessContact)
                    binding.contactNum.setText(info.businessPhone)
                }
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

        })
    }
}
