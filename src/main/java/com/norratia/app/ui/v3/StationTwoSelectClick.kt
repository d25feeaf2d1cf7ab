/*
 * Makes the second entry of StationHomeFragment's shared homeStations list the home station. It
 * updates the shared index, id and coordinate, asks the fragment to reload the PCS profile and
 * weather, and plays a short refresh animation. The choice is saved as lastStationId and
 * lastStationCoordinate, the same keys the other station selectors overwrite.
 */
package com.norratia.app.ui.v3

import android.view.View
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentDeviceIndex
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentStationIndex
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationCoordinate
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationId
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStations
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.EssSpHelp

internal class StationTwoSelectClick(
    private val stationPopWindow: CustomPopWindow, private val fragment: StationHomeFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The device index resets only when the station really changes; re-picking station 1
        // keeps, for example, device 2 selected.
        if (currentStationIndex != 1) {
            currentStationIndex = 1
            currentDeviceIndex = 0
        }

        stationPopWindow.dissmiss()
        // Requires homeStations to hold at least two entries, and the id and coordinate must be
        // set before they are passed to the loads below.
        homeStationId = homeStations[1].stationId
        homeStationCoordinate = homeStations[1].coordinates
        fragment.loadStationPcsProfile(homeStationId)
        fragment.loadWeather(homeStationCoordinate)
        fragment.binding?.smartRefresh?.autoRefreshAnimationOnly()
        fragment.binding?.smartRefresh?.finishRefresh(1000)
        EssSpHelp.getInstance().putString("lastStationId", homeStationId)
        EssSpHelp.getInstance().putString("lastStationCoordinate", homeStationCoordinate)
    }
}
