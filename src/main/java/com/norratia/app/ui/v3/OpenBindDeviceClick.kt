/*
 * Click handler that launches BindDeviceActivity using the fragment's activity as context, then
 * dismisses the add popup once the launch call returns.
 */
package com.norratia.app.ui.v3

import android.content.Context
import android.content.Intent
import android.view.View
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.widgets.CustomPopWindow

internal class OpenBindDeviceClick(
    private val fragment: StationHomeFragment, private  val addPopWindow: CustomPopWindow
) : (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startActivity(Intent(fragment.activity as Context?,
            BindDeviceActivity::class.java))
        addPopWindow.dissmiss()
    }
}
