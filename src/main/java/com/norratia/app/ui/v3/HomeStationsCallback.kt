/*
 * Handles a station-list response by parsing its "records" array into StationInfo objects, then,
 * on the UI thread, replacing the homeStations list shared through StationHomeFragment's
 * companion. With needInitUi set, the first station becomes home and the fragment is asked to load
 * its profile and weather; with no stations, the screen switches to the add-station prompt and the
 * shared home state is reset. Without needInitUi, it only fills in a missing home coordinate.
 * Errors are ignored.
 */
package com.norratia.app.ui.v3

import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.bean.StationInfo
import com.norratia.app.net.EssHttp
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentDeviceIndex
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentStationIndex
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationCoordinate
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationId
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationName
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStations
import com.norratia.app.ui.v3.StationHomeFragment.Companion.needReloadHomeStation
import com.norratia.app.ui.v3.StationHomeFragment.Companion.staticsType
import org.json.JSONObject

class HomeStationsCallback(private val needInitUi: Boolean, private val fragment: StationHomeFragment) : EssHttp.RequestCallback {

    override fun onError(msg: String?) {
        return
    }

    override fun onResponse(data: Any?) {

        // A null payload is dropped; any other value must be a JSONObject, or the cast throws
        // ClassCastException.
        data ?: return
        data as JSONObject

        // Parsing runs on the calling thread; only the list swap and the UI work are posted to the
        // UI thread.
        val stations = JSON.parseArray(data.getJSONArray("records").toString(), StationInfo::class.java)
        val finalNeedInitUi = needInitUi
        val finalFragment = fragment
        ThreadUtils.runOnUiThread {
            // A null parse result leaves the previous station list untouched.
            if (stations != null) {
                homeStations.clear()
                homeStations.addAll(stations)
            }

            if (finalNeedInitUi) {
                // The first record becomes home: its id and coordinates are stored before the
                // fragment loads the profile and weather from them.
                if (homeStations.size > 0) {
                    homeStationId = homeStations[0].stationId
                    homeStationCoordinate = homeStations[0].coordinates
                    finalFragment.loadStationPcsProfile(homeStationId)
                    finalFragment.loadWeather(homeStationCoordinate)
                } else {
                    // No stations: show the "add station" prompt and reset the home state
                    finalFragment.binding?.llStationTab?.visibility = View.GONE
                    finalFragment.binding?.layoutAddStation?.llAddStation?.visibility = View.VISIBLE
                    finalFragment.binding?.layoutAddDevice?.llAddDevice?.visibility = View.GONE
                    finalFragment.binding?.llStationStatics?.visibility = View.GONE
                    finalFragment.binding?.tvDeviceSn?.visibility = View.GONE
                    finalFragment.binding?.llPcsSn?.visibility = View.GONE

                    // The energy timer is cancelled and dropped while no station exists.
                    finalFragment.energyTimer?.cancel()
                    finalFragment.energyTimer = null

                    homeStationId = ""
                    homeStationCoordinate = ""
                    needReloadHomeStation = false
                    staticsType = 1
                    homeStationName.value = null
                    finalFragment.binding?.tvStationName?.text = StringUtils.getString(R.string.new_station)
                    currentStationIndex = 0
                    currentDeviceIndex = 0
                    homeStations.clear()
                }
            } else {
                // Here the home station is kept; its coordinate is looked up by id only when it is
                // still empty, and weather loads once it is found.
                if (TextUtils.isEmpty(homeStationCoordinate)) {
                    val index = homeStations.indexOfFirst {
                        it.stationId == homeStationId
                    }
                    // If the home id is absent from the refreshed list, indexOfFirst gives -1 and
                    // nothing changes.
                    if (index >= 0) {
                        homeStationCoordinate = homeStations[index].coordinates
                        finalFragment.loadWeather(homeStationCoordinate)
                    }
                }
            }
        }
    }
}
