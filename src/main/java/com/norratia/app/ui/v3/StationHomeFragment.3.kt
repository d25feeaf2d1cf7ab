package com.norratia.app.ui.v3

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.StationProfile
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import java.util.Timer

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {
    companion object {
        var currentDeviceIndex = 0
        var needReloadHomeStation = false
        var homeStationId = ""
        var homeStationCoordinate = ""
    }

    private var currentStationDeviceProfile: StationProfile? = null
    var energyTimer: Timer? = null
    private var isCurrentVisible = false
    private var isEnergyLoading = false

    override fun onResume() {
        super.onResume()
        isCurrentVisible = true
        // Both the id and the coordinate must be present; if either is empty, the remembered
        // station is used instead.
        if (!TextUtils.isEmpty(homeStationId) && !TextUtils.isEmpty(homeStationCoordinate)) {
            binding?.nestedScrollView?.smoothScrollTo(0, 0)
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            // Plays the refresh animation only and ends it after 1000 ms.
            binding?.smartRefresh?.finishRefresh(1000)
            needReloadHomeStation = false
            // Persisted so a later resume with empty shared fields can fall back to this station.
            EssSpHelp.getInstance().putString("lastStationId", homeStationId)
            EssSpHelp.getInstance().putString("lastStationCoordinate", homeStationCoordinate)
            isStationExist(homeStationId, homeStationCoordinate)
        } else {
            // Fall back to the last station remembered in preferences
            val stationId = EssSpHelp.getInstance().getString("lastStationId", "")
            val stationCoordinate = EssSpHelp.getInstance().getString("lastStationCoordinate", "")
            if (!TextUtils.isEmpty(stationId) && !TextUtils.isEmpty(stationCoordinate)) {
                isStationExist(stationId, stationCoordinate)
            } else {
                loadHomeStations()
            }
        }
    }

    private fun startEnergyTimer() {
        // Cancels any running timer before replacing it, so only one timer keeps polling.
        if (energyTimer != null) {
            energyTimer?.cancel()
        }
        energyTimer = getCheckTimer {
            // Skips this tick while the previous chart load is still running, so slow responses
            // don't stack up.
            if (isEnergyLoading) {
                return@getCheckTimer
            }
            if (currentStationDeviceProfile?.pcsList == null ||
                currentStationDeviceProfile!!.pcsList!!.size <= 0
            ) {
                return@getCheckTimer
            }
            // currentDeviceIndex is shared across instances and can point past a shorter device
            // list, so the work mode and energy image are cleared instead of indexing out of
            // range.
            if (currentStationDeviceProfile!!.pcsList!!.size <= currentDeviceIndex) {
                binding?.tvWorkMode?.visibility = View.GONE
                clearEnergyImage()
                return@getCheckTimer
            }
            // In the pro environment the AI tab's visibility is never changed here.
            if (EssSpHelp.getAppEnv() != AppEnv.pro) {
                // The AI tab is only shown for supplier "1" three-phase inverters in GB
                var hasAiEnabled = false
                if ((Utils.isThreePhaseInvertFromDeviceSN(currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].sn)) &&
                    EssSpHelp.getUserInfo().belongingCountryCode.equals("GB", ignoreCase = true)) {
                    // A null supplier counts as not "1", which keeps the tab hidden.
                    val supplier = currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].supplier ?: ""
                    hasAiEnabled = supplier == "1"
                }
                binding?.tabAi?.visibility =if (hasAiEnabled) View.VISIBLE else View.GONE
            }
            loadHomeEnergyChart(currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].sn)
        }
    }

    override fun onPause() {
        super.onPause()
        isCurrentVisible = false
        energyTimer?.cancel()
    }

    private fun updateTvBackground(textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.shape_ble_solid_16)
            textView.setTextColor(Color.WHITE)
        } else {
            textView.background = null
            textView.setTextColor(resources.getColor(R.color.title_data_extra))
        }
    }

}
