/*
 * Click handler that first dismisses the station popup. It then starts StationListActivity from
 * the fragment's context.
 */
package com.norratia.app.ui.v3

import android.content.Intent
import android.view.View
import com.norratia.app.ui.v2.StationListActivity
import com.norratia.app.ui.widgets.CustomPopWindow

internal class StationListOpenClick(
    private val stationPopWindow: CustomPopWindow, private val fragment: StationHomeFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        stationPopWindow.dissmiss()
        fragment.startActivity(Intent(fragment.context, StationListActivity::class.java))
    }
}
