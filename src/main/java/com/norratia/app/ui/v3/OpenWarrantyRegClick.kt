/*
 * Click handler that opens the warranty registration URL from EssUrls in WebActivity. It then
 * dismisses the add popup once the page has been requested.
 */
package com.norratia.app.ui.v3

import android.app.Activity
import android.view.View
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.widgets.CustomPopWindow

internal class OpenWarrantyRegClick(
    private val fragment: StationHomeFragment, private val addPopWindow: CustomPopWindow
) : (View) -> Unit {
    override fun invoke(p1: View) {
        WebActivity.open(fragment.activity as Activity?, EssUrls.warrantyReg.url)
        addPopWindow.dissmiss()
    }
}
