/*
 * When the scan-slave-device dialog is confirmed, opens ParallelDeviceActivity from the fragment's
 * context with a plain intent that carries no extras.
 */
package com.norratia.app.ui.fragment

import android.content.Intent

import com.norratia.app.ui.dialog.ScanSlaveDeviceDialog
import com.norratia.app.ui.parallel.ParallelDeviceActivity

class ParallelDeviceLauncher(private val fragment: InvertConfigFragment) :
    ScanSlaveDeviceDialog.OnListener {

    override fun onConfirm() {
        val intent = Intent(fragment.context, ParallelDeviceActivity::class.java)
        fragment.startActivity(intent)
    }
}
