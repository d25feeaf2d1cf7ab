package com.norratia.app.ui.v3

import android.view.View
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentStationHomeBinding
import java.util.Timer

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {
    /**
     * Cancelled together with the reset in clearEnergyImage. A java.util.Timer cannot schedule
     * again after cancel(), so the reference is dropped and a later start needs a new instance.
     */
    internal var energyTimer: Timer? = null

    /**
     * 0f is the cleared state. clearEnergyImage restores all five together.
     */
    private var lastPvDirection = 0f
    private var lastHomeDirection = 0f
    private var lastGridDirection = 0f
    private var lastBatteryDirection = 0f
    private var lastChargerDirection = 0f

    // Resets the energy flow directions, stops the energy timer, clears the animations and
    // images of the flow lines and hides the lines, guide lines and icons of the energy diagram.
    fun clearEnergyImage() {
        lastPvDirection = 0f
        lastHomeDirection = 0f
        lastGridDirection = 0f
        lastBatteryDirection = 0f
        lastChargerDirection = 0f
        // Runs before any view access. The directions and timer are reset even when binding is
        // null and every view call below does nothing.
        energyTimer?.cancel()
        energyTimer = null
        // clearAnimation and setImageDrawable(null) come before GONE. Hiding alone would leave the
        // animation and drawable attached, so the line would reappear animated when next made
        // visible, before a new image is set.
        binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility = View.GONE
        // The smart meter icon is only hidden. Its image is left in place.
        binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
        binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setImageDrawable(null)
        binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineLoad?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.GONE
        binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.GONE
    }

}
