package com.norratia.app.ui.v2.inv

import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Real-time energy flow screen for one inverter. The views are updated in place, so each response
 * only overwrites what its branch touches.
 */
class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {

    /**
     * Fetches the energy flow for one device and redraws the diagram. A "pcs" payload fills
     * values, icons, work mode and animations. A "bms" payload shows only the battery values and
     * stops the flow lines.
     */
    private fun loadHomeEnergyChart(sn: String?) {
        val payloadObject = JSONObject()
        payloadObject.put("sn", sn)

        // The request body carries only the serial number. A null sn is still passed to put, and
        // the sn-based model checks below use the same value.
        EssHttp.post(
            EssHttpApi.homeEnergyChart.url,
            payloadObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    // Errors are only shown as a toast. The diagram keeps whatever the last
                    // successful response drew.
                    Toaster.showShort(msg)
                }

                override fun onResponse(data: Any?) {
                    // Both info areas are made visible before the null check. A null data response
                    // still shows them and changes nothing else.
                    binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.isVisible = true
                    binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.isVisible = true
                    // Every view access goes through binding?. so a response that arrives while
                    // binding is null leaves the screen untouched. The parsing still runs.
                    if (data != null) {
                    // Any exception thrown in here ends the update silently, with no toast. This
                    // covers a non-JSONObject data value, a parse failure, or non-numeric text
                    // given to BigDecimal. Views already changed before the throw keep their new
                    // values.
                    try {
                        // data is cast to JSONObject here, and the smart cast lets later data.get
                        // and data.has calls use it directly. A "pcs" key takes priority over
                        // "bms" when both are present.
                        if ((data as JSONObject).has("pcs")) {
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.isVisible = true

                            // The SR check runs first, so a serial number that both helpers accept
                            // gets the SR images. The battery image is only the high-voltage one
                            // for the three-phase case.
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_sr)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                            } else if (Utils.isThreePhaseInvertFromDeviceSN(sn)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_gaoya)
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                            }

                            // The "pcs" value is turned back into text and parsed with fastjson
                            // into HomeEnergyChart. The same class is reused for the "bms"
                            // payload, whose fields differ.
                            val homeEnergyChart: HomeEnergyChart =
                                JSON.parseObject(data.get("pcs").toString(), HomeEnergyChart::class.java)
                            if (homeEnergyChart.hasMt) {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.isVisible =
                                    true
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.isVisible =
                                    false
                            }
                            // Only the exact string "1" enables the coupled CT display. Null or
                            // any other value hides it.
                            if (homeEnergyChart.bypMeterSwitch == "1") {
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.tvCoupledCt?.text =
                                    homeEnergyChart.bypMeterTotalPower
                                binding?.layoutHomeEnergyGroup?.tvCoupledCtUnit?.text =
                                    homeEnergyChart.bypMeterTotalPowerUnit
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility =
                                    View.VISIBLE
                            } else {
                                // INVISIBLE keeps the panel's space in the layout, while the icon
                                // and lines are removed with GONE. This keeps the other nodes of
                                // the diagram from shifting.
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility =
                                    View.GONE
                            }

                            // The heat pump panel needs AppTools.isDemoForbid() to be true and a
                            // heatP whose truncated value is nonzero. "0.9" hides it, while "2.3"
                            // shows it. The tvHeatPump text further down is still filled either
                            // way.
                            if (AppTools.isDemoForbid() && !TextUtils.isEmpty(homeEnergyChart.heatP) && safeToFloat(
                                    homeEnergyChart.heatP,
                                    0f
                                ).toInt() != 0
                            ) {
                                binding?.layoutHomeEnergyGroup?.rlHeatPump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlHeatPump?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility =
                                    View.GONE
                            }

                            // toInt() truncates before the zero test, so any |chargerP| below 1
                            // counts as zero here. For example, "0.6" becomes 0 and the charger
                            // panel is hidden, while "-1.2" becomes -1 and it is shown.
                            if (!TextUtils.isEmpty(homeEnergyChart.chargerP) && safeToFloat(
                                    homeEnergyChart.chargerP,
                                    0f
                                ).toInt() != 0
                            ) {
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility =
                                    View.GONE
                            }

                            //pvTtPwr
                            if (TextUtils.isEmpty(homeEnergyChart.pvTtPwr)) {
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                            } else {
                                // BigDecimal(String) throws on non-numeric text. The catch below
                                // then ends the whole update at this point, and every view after
                                // it keeps its previous state. abs() drops the sign, so "-1.25"
                                // shows as "1.25" and the direction is shown only by the flow
                                // animations. toPlainString() avoids exponent form, so "1E+3"
                                // shows as "1000".
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text =
                                    BigDecimal(homeEnergyChart.pvTtPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlPv?.visibility =
                                    View.VISIBLE
                            }


                            //loadEpsPwr
                            if (TextUtils.isEmpty(homeEnergyChart.loadEpsPwr)) {
                                // Same rule as PV. An empty loadEpsPwr shows "-" and never hides
                                // rlHome.
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text =
                                    BigDecimal(homeEnergyChart.loadEpsPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlHome?.visibility =
                                    View.VISIBLE
                            }


//meterPPwr
                            if (TextUtils.isEmpty(homeEnergyChart.meterPPwr)) {
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text =
                                    BigDecimal(homeEnergyChart.meterPPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlGrid?.visibility =
                                    View.VISIBLE
                            }

                            //batP
                            if (TextUtils.isEmpty(homeEnergyChart.batP)) {
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text =
                                    BigDecimal(homeEnergyChart.batP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlBattery?.visibility =
                                    View.VISIBLE
                            }

//chargerP
                            if (TextUtils.isEmpty(homeEnergyChart.chargerP)) {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility =
                                    View.GONE
                                // This block runs after the earlier chargerP check, so its result
                                // wins for lineCharger. With chargerP "0.5", the earlier check
                                // truncates to 0 and sets lineCharger GONE, and this block sets it
                                // VISIBLE again while rlCharger stays INVISIBLE.
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text =
                                    BigDecimal(homeEnergyChart.chargerP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.VISIBLE
                            }


                            // An empty dgPAcTotal hides all diesel views. The value and unit texts
                            // are only written when it is non-empty, so they keep their old
                            // contents while hidden.
                            if (TextUtils.isEmpty(homeEnergyChart.dgPAcTotal)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility =
                                    View.INVISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChaifaPower?.text =
                                    BigDecimal(homeEnergyChart.dgPAcTotal).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.tvChaifaPowerUnit?.text =
                                    homeEnergyChart.dgPAcTotalUnit
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.VISIBLE
                            }

                            // Grid states 1 and 3 hide the off-grid label. Every other value shows
                            // it.
                            if (homeEnergyChart.dgGridState == 1 || homeEnergyChart.dgGridState == 3) {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.VISIBLE
                            }

                            // Units are copied without an empty check. A null unit just leaves the
                            // unit text empty while the value shows.
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                homeEnergyChart.pvTtPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text =
                                homeEnergyChart.loadEpsPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text =
                                homeEnergyChart.meterPPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text =
                                homeEnergyChart.batPUnit
                            binding?.layoutHomeEnergyGroup?.tvChargePowerUnit?.text =
                                homeEnergyChart.chargerUnit
                            // heatP text follows the same rule as the other powers. Empty shows
                            // "-", otherwise the magnitude is shown, and non-numeric text throws
                            // into the catch.
                            binding?.layoutHomeEnergyGroup?.tvHeatPump?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.heatP)) "-"
                                else BigDecimal(homeEnergyChart.heatP).abs().toPlainString()
                            binding?.layoutHomeEnergyGroup?.tvHeatPumpUnit?.text =
                                homeEnergyChart.heatPUnit

                            // batSts codes are 0 not available, 1 idle, 2 charging, 3 discharging
                            // and 4 communication error. Any other code shows "-".
                            when (homeEnergyChart.batSts) {
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)

                                1 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                3 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                4 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.comm_error)

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = "-"
                                }
                            }

                            binding?.tvWorkMode?.visibility = View.VISIBLE
                            // SR models read workModeCmb 1 to 3 with their own strings and ignore
                            // deviceStatusIndication. Any other value shows "--".
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
                                when (homeEnergyChart.workModeCmb) {
                                    1 -> {
                                        binding?.tvWorkMode?.text =
                                            "${StringUtils.getString(R.string.sr_work_mode_grid)}"
                                    }

                                    2 -> {
                                        binding?.tvWorkMode?.text =
                                            "${StringUtils.getString(R.string.sr_work_mode_anti_reverse)}"
                                    }

                                    3 -> {
                                        binding?.tvWorkMode?.text =
                                            "${StringUtils.getString(R.string.sr_work_mode_anti_backflow)}"
                                    }

                                    else -> {
                                        binding?.tvWorkMode?.text = "--"
                                    }

                                }
                            } else {
                                //智能策略
                                if (homeEnergyChart.deviceStatusIndication== 8){
                                    binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                                    binding?.tvWorkMode?.text =  "${StringUtils.getString(R.string.intelligent_strategy)}"
                                }else{
                                    when (homeEnergyChart.workModeCmb) {
                                        1 -> {
                                            binding?.tvWorkMode?.text =
                                                "${StringUtils.getString(R.string.self_consumption_mode)}"
                                        }

                                        2 -> {
                                            binding?.tvWorkMode?.text =
                                                "${StringUtils.getString(R.string.reserve_power_mode)}"
                                        }

                                        3 -> {
                                            // In mode 3 the text is always based_on_time.
                                            // workModeFlag only picks the icon: 1 idle, 2 charge,
                                            // 3 discharge, and any other value removes it.
                                            when (homeEnergyChart.workModeFlag) {
                                                //idle
                                                1 -> {
                                                    val drawableBms =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_idle)
                                                    // setCompoundDrawables draws the drawable at its own
                                                    // bounds. Without these bounds it would have zero
                                                    // size and not appear.
                                                    drawableBms?.setBounds(
                                                        0,
                                                        0,
                                                        drawableBms.minimumWidth,
                                                        drawableBms.minimumHeight
                                                    )
                                                    // Only work mode 3 and the deviceStatusIndication 8
                                                    // branch touch the compound drawable. Modes 1, 2, 4,
                                                    // 5, 6 and the SR modes keep whatever icon an
                                                    // earlier update left on tvWorkMode.
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableBms,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text =
                                                        StringUtils.getString(R.string.based_on_time)
                                                }

                                                //charge
                                                2 -> {
                                                    val drawableBms =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_charge)
                                                    drawableBms?.setBounds(
                                                        0,
                                                        0,
                                                        drawableBms.minimumWidth,
                                                        drawableBms.minimumHeight
                                                    )
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableBms,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text =
                                                        StringUtils.getString(R.string.based_on_time)
                                                }

                                                3 -> {
                                                    val drawableBms =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_discharge)
                                                    drawableBms?.setBounds(
                                                        0,
                                                        0,
                                                        drawableBms.minimumWidth,
                                                        drawableBms.minimumHeight
                                                    )
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableBms,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text =
                                                        StringUtils.getString(R.string.based_on_time)
                                                }

                                                else -> {
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        null,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text =
                                                        StringUtils.getString(R.string.based_on_time)
                                                }
                                            }
                                        }

                                        4 -> {
                                            binding?.tvWorkMode?.text =
                                                "${StringUtils.getString(R.string.off_grid_mode)}"
                                        }

                                        5 -> {
                                            binding?.tvWorkMode?.text =
                                                "${StringUtils.getString(R.string.on_grid_mode)}"
                                        }

                                        6 -> {
                                            binding?.tvWorkMode?.text =
                                                "${StringUtils.getString(R.string.municipal_power_charging)}"
                                        }

                                        else -> {
                                            binding?.tvWorkMode?.text = "--"
                                        }
                                    }
                                }
                            }

                            val pvPower: Float = safeToFloat(homeEnergyChart.pvTtPwr, 0f)
                            // Only zero hides the PV line. A negative value still plays the same
                            // one-direction animation, since no sign check is made here.
                            if (pvPower != 0f) {

                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setAnimation("home_energy_pv_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.isVisible = false
                            }

                            // Any nonzero load, of either sign, plays the load animation. Zero, or
                            // text safeToFloat cannot read, stops it and hides the line.
                            val pcsTotalPower: Float = safeToFloat(homeEnergyChart.loadEpsPwr, 0f)
                            if (pcsTotalPower != 0f) {

                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setAnimation("home_energy_load_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.isVisible = false
                            }

                            val powerGrid: Float = safeToFloat(homeEnergyChart.meterPPwr, 0f)
                            // The sign of meterPPwr picks the animation. Positive plays the
                            // from-grid line and negative plays the to-grid line, so -0.8 animates
                            // power going out to the grid. Exactly zero, including the 0f fallback
                            // for empty text, hides the line.
                            if (powerGrid == 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.isVisible = false
                            } else if (powerGrid > 0) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.isVisible = true
                                // Cancel and clear before setting the new file, so that when the
                                // sign of meterPPwr flips between updates the other direction's
                                // animation is replaced and restarted. Otherwise the old one could
                                // keep playing.
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_from_grid_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_to_grid_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                            }

                            // batSts 2 and 3 fix the direction no matter what the sign of batP is.
                            // batSts 0, 4 or any unknown value hides the battery line.
                            when (homeEnergyChart.batSts) {
                                //Charging
                                2 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = true
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_charging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }

                                //Discharging
                                3 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = true
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_discharging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }

                                //IDLE: direction follows the sign of the battery power
                                1 -> {
                                    // safeToFloat is evaluated twice with the same input. A zero
                                    // or unparsable batP falls through to the idle branch and
                                    // hides the line.
                                    if (safeToFloat(homeEnergyChart.batP, 0f) > 0) {
                                        //Charging
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = true
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_charging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else if (safeToFloat(
                                            homeEnergyChart.batP,
                                            0f
                                        ) < 0
                                    ) {
                                        //Discharging
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = true
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_discharging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else {
                                        //IDLE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = false
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    }

                                }

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = false
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                }
                            }

                            val powerBatt: Float = safeToFloat(homeEnergyChart.batP, 0f)

                            // Nonzero chargerP animates even when the truncation check above hid
                            // the charger panel. For example, "0.4" animates here but the panel
                            // stays hidden.
                            val powerCharger: Float =
                                safeToFloat(homeEnergyChart.chargerP, 0f)
                            if (powerCharger != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.setAnimation("home_energy_charger_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.isVisible = false
                            }

                            val coupledCtPower: Float =
                                safeToFloat(homeEnergyChart.bypMeterTotalPower, 0f)
                            // The coupled CT line animates for any nonzero bypMeterTotalPower.
                            // This happens even when bypMeterSwitch is not "1" and the CT panel
                            // above was made INVISIBLE.
                            if (coupledCtPower != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.setAnimation("home_energy_ct_pv.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.isVisible = false
                            }

                            val powerPump: Float =
                                safeToFloat(homeEnergyChart.heatP, 0f)
                            if (powerPump != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.setAnimation("home_energy_pump_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.isVisible = false
                            }

                            val dgPower: Float =
                                safeToFloat(homeEnergyChart.dgPAcTotal, 0f)
                            if (dgPower != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setAnimation("home_energy_chaifa_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.isVisible = false
                            }

                            // The SOC row is always shown for a pcs response. Only the bar and the
                            // percentage text depend on batSoc being non-empty.
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = true
                            if (!TextUtils.isEmpty(homeEnergyChart.batSoc)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility =
                                    View.VISIBLE
                                // batSoc is read as a fraction and scaled by 100. For example,
                                // "0.875" gives progress 87 after truncation and text "87.5%".
                                // String.format uses the default locale, so the separator can be a
                                // comma, as in "87,5%".
                                binding?.layoutHomeEnergyGroup?.socProgress?.setProgress(
                                    (safeToFloat(
                                        homeEnergyChart.batSoc,
                                        0f
                                    ) * 100).toInt()
                                )
                                binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                    String.format(
                                        "%.1f",
                                        safeToFloat(homeEnergyChart.batSoc, 0f) * 100
                                    ) + "%"
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                            }

                        } else if (data.has("bms")) {
                            // A "bms" response has no inverter. The inverter icon, battery line
                            // and smart meter are hidden, and the PV, home, grid and charger
                            // values are shown as "-".
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE

                            val bmsChart: HomeEnergyChart =
                                JSON.parseObject(data.get("bms").toString(), HomeEnergyChart::class.java)

                            binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                            // The bms power is shown as received, without the abs() used for the
                            // pcs values.
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bmsChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                            // The PV unit falls back to "kW" when the bms powerUnit is empty. The
                            // other three units are fixed at "kW".
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(bmsChart.powerUnit)) "kW" else bmsChart.powerUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"

                            // runStateBat is numbered differently from batSts in the pcs branch.
                            // Here 0 means idle, 1 charging and 2 discharging, and every other
                            // value, including 3, shows not_available.
                            when (bmsChart.runStateBat) {
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                1 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                        getString(R.string.not_available)
                                }
                            }

                            // The work mode text is hidden because a bms response carries no work
                            // mode. A later pcs response makes it visible again.
                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = true
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The text is set even when socPack is empty. With the 0f fallback
                            // that shows "0.0%". A socPack of "0.5" shows "50.0%".
                            binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                String.format(
                                    "%.1f",
                                    safeToFloat(bmsChart.socPack, 0f) * 100
                                ) + "%"
                            if (!TextUtils.isEmpty(bmsChart.socPack)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.setProgress(
                                    safeToFloat(
                                        bmsChart.socPack,
                                        0f
                                    ).toInt()
                                )
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            }

                            // Only these five flow lines are stopped, emptied and hidden.
                            // lineEnergyCt, lineEnergyPump and lineEnergyChaifa keep whatever
                            // state an earlier pcs response gave them.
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
                            binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility =
                                View.GONE
                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setImageDrawable(null)
                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility = View.GONE
                        } else {
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = false
                        }
                    } catch (e: Exception) {
                    }
                    }
                }
            })

    }
}
