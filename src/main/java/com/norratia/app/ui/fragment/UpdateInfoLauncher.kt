/*
 * After a firmware type is chosen, launches UpdateInfoActivity through the fragment's
 * startActivity launcher, with "device" set to "inv" and the chosen firmwareType as extras.
 */
package com.norratia.app.ui.fragment

import android.content.Intent

import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.dialog.OtaTypeChooseDialog

class UpdateInfoLauncher(private val fragment: InvertConfigFragment) :
    OtaTypeChooseDialog.OnListener {
    override fun onConfirm(firmwareType: Int) {
        val intent = Intent(fragment.context, UpdateInfoActivity::class.java)
        intent.putExtra("device", "inv")
        intent.putExtra("firmwareType", firmwareType)
        fragment.startActivity.launch(intent)
    }
}
