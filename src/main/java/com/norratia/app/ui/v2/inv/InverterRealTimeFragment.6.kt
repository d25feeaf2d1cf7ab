package com.norratia.app.ui.v2.inv

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Timer
import kotlin.jvm.JvmStatic

/**
 * Shows one device's live energy-flow diagram and work mode. A response carrying "pcs" draws the
 * inverter view, one carrying "bms" draws the battery-only view. The refresh timer only runs
 * between onResume and onPause.
 */
class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {
    private var pcsSn = ""
    private var pcsDtuSn = ""
    private var updateTimer: Timer? = null
    private var isFirstLoad = true

    companion object {
        /**
         * 创建InverterRealTimeFragment实例
         * @param pcsSn 逆变器SN码
         * @param pcsDtuSn 采集器SN码
         * @return InverterRealTimeFragment实例
         */
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            // The argument keys "pcsSn" and "pcsDtuSn" must match the keys used when the arguments
            // are read back.
            return InverterRealTimeFragment().apply {
                val args = Bundle()
                args.putString("pcsSn", pcsSn)
                args.putString("pcsDtuSn", pcsDtuSn)
                arguments = args
            }
        }
    }

    /**
     * 获取家庭能量图表数据
     * @param sn 设备SN码
     */
    private fun refreshHomeEnergyChart(sn: String) {
        // The request body is only {"sn": sn}. Whether the "pcs" or the "bms" branch runs below
        // depends on what the server returns for this SN.
        val data = JSONObject()
        data.put("sn", sn)
        // Every view access in this callback goes through binding?. so a response that arrives
        // after the view is gone does nothing instead of crashing.
        EssHttp.post(EssHttpApi.homeEnergyChartWithRemoteControl.getUrl(), data, object : EssHttp.RequestCallback {
            override fun onResponse(response: Any?) {
                // The info areas are shown before the null check, so even a null response leaves
                // them visible.
                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.VISIBLE
                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.VISIBLE
                // Any exception in the body is swallowed silently, including the cast, parsing and
                // BigDecimal errors. Views already updated keep their new state and the remaining
                // views keep their old state until the next refresh.
                try {
                    if (response == null) return
                    val json = response as JSONObject
                    // "pcs" is tested before "bms", so a response carrying both is drawn as an
                    // inverter only.
                    when {
                        json.has("pcs") -> {
                            //展示逆变器logo
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.VISIBLE
                            when {
                                // The SR test runs before the three-phase test, so an SN matching
                                // both gets the SR inverter icon and the diya BMS icon.
                                Utils.isSRInvertFromDeviceSN(
                                    sn
                                ) -> {
                                    binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_sr)
                                    //变更电池bms图标
                                    binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                                }

                                Utils.isThreePhaseInvertFromDeviceSN(
                                    sn
                                ) -> {
                                    binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                    //变更电池bms图标
                                    binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_gaoya)
                                }

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                    //变更电池bms图标
                                    binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                                }
                            }

                            // The "pcs" object is serialized back to text and parsed again with
                            // fastjson into HomeEnergyChart.
                            val energyChartData = json.get("pcs").toString()
                            val homeEnergyChart = JSON.parseObject(
                                energyChartData,
                                HomeEnergyChart::class.java
                            )
                            //智能电表显示逻辑
                            if (homeEnergyChart.hasMt) {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            }
                            // bypMeterSwitch is compared as the string "1". Any other value,
                            // including "01" or a missing field, hides the bypass CT card, icon
                            // and lines.
                            if (homeEnergyChart.bypMeterSwitch == "1") {
                                //旁路CT信息展示
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.tvCoupledCt?.text =
                                    homeEnergyChart.bypMeterTotalPower
                                binding?.layoutHomeEnergyGroup?.tvCoupledCtUnit?.text =
                                    homeEnergyChart.bypMeterTotalPowerUnit
                                //粗旁路引导线
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility =
                                    View.GONE
                            }
                            //热泵信息展示
                            if (
                                AppTools.isDemoForbid()
                                && !TextUtils.isEmpty(homeEnergyChart.heatP)
                                && homeEnergyChart.heatP.safeToFloat().toInt() != 0
                            ) {
                                binding?.layoutHomeEnergyGroup?.rlHeatPump?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.VISIBLE
                                //粗热泵引导线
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
                            //充电桩信息展示
                            if (!TextUtils.isEmpty(homeEnergyChart.chargerP) && homeEnergyChart.chargerP.safeToFloat()
                                    .toInt() != 0
                            ) {
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility =
                                    View.VISIBLE
                                //粗充电桩引导线
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility =
                                    View.GONE
                            }
                            if (!TextUtils.isEmpty(homeEnergyChart.pvTtPwr)) {
                                // BigDecimal throws NumberFormatException on non-numeric text,
                                // which ends the whole update through the catch above. abs() drops
                                // the sign, so direction is shown only by the flow animations.
                                // toPlainString avoids exponent form, so "1E+3" displays as
                                // "1000".
                                val pv = BigDecimal(homeEnergyChart.pvTtPwr).abs()
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = pv.toPlainString()
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlPv?.visibility = View.VISIBLE
                            } else {
                                // An empty PV value shows "-" but keeps the lines visible. rlPv is
                                // not touched, so it keeps whatever visibility it had before.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(homeEnergyChart.loadEpsPwr)) {
                                val load = BigDecimal(homeEnergyChart.loadEpsPwr).abs()
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text = load.toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlHome?.visibility = View.VISIBLE
                            } else {
                                // As with PV, rlHome keeps its previous visibility when the load
                                // value is empty.
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility =
                                    View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(homeEnergyChart.meterPPwr)) {
                                val grid = BigDecimal(homeEnergyChart.meterPPwr).abs()
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text = grid.toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlGrid?.visibility = View.VISIBLE
                            } else {
                                // rlGrid keeps its previous visibility when the meter value is
                                // empty.
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility =
                                    View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(homeEnergyChart.batP)) {
                                val bat = BigDecimal(homeEnergyChart.batP).abs()
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bat.toPlainString()
                                // ivHomeBms is shown in both branches, so the battery icon never
                                // hides in the pcs view.
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlBattery?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility =
                                    View.VISIBLE
                            }
                            // This check only tests for empty text, not zero. A charger value of
                            // "0" therefore shows the icon and line with "0".
                            if (!TextUtils.isEmpty(homeEnergyChart.chargerP)) {
                                val charger = BigDecimal(homeEnergyChart.chargerP).abs()
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = charger.toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                            }
                            // The chaifa card and its lines appear whenever dgPAcTotal is
                            // non-empty, even if the value is 0. The flow animation further down
                            // still requires a non-zero value.
                            if (!TextUtils.isEmpty(homeEnergyChart.dgPAcTotal)) {
                                binding?.layoutHomeEnergyGroup?.tvChaifaPower?.text =
                                    BigDecimal(homeEnergyChart.dgPAcTotal).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.tvChaifaPowerUnit?.text =
                                    homeEnergyChart.dgPAcTotalUnit
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.INVISIBLE
                            }
                            //展示离并网状态
                            if (
                                homeEnergyChart.dgGridState == 1
                                || homeEnergyChart.dgGridState == 3
                            ) {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility =
                                    View.VISIBLE
                            }
                            // Units are written whatever the matching values were, so an empty
                            // value still shows "-" next to its unit.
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
                            // The heat pump text is filled even when the card above was hidden.
                            binding?.layoutHomeEnergyGroup?.tvHeatPump?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.heatP)) "-" else BigDecimal(
                                    homeEnergyChart.heatP
                                ).abs().toPlainString()
                            binding?.layoutHomeEnergyGroup?.tvHeatPumpUnit?.text =
                                homeEnergyChart.heatPUnit
                            //电池状态
                            when (homeEnergyChart.batSts) {
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)

                                1, -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                3 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                4 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.comm_error)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = "-"
                            }
                            //工作模式
                            binding?.tvWorkMode?.visibility = View.VISIBLE
                            // SR inverters use their own 1–3 mapping of workModeCmb and ignore
                            // deviceStatusIndication and workModeFlag.
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
                                when (homeEnergyChart.workModeCmb) {
                                    1 -> {
                                        // Only the non-SR branches below change the compound
                                        // drawable. An icon set by an earlier refresh stays beside
                                        // this text.
                                        binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_grid)
                                    }

                                    2 -> {
                                        binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_reverse)
                                    }

                                    3 -> {
                                        binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_backflow)
                                    }

                                    else -> {
                                        binding?.tvWorkMode?.text = "--"
                                    }
                                }
                            } else {
                                // deviceStatusIndication 8 takes precedence over workModeCmb and
                                // clears the mode icon.
                                if (homeEnergyChart.deviceStatusIndication == 8) {
                                    binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.intelligent_strategy)
                                } else {
                                    when (homeEnergyChart.workModeCmb) {
                                        1 -> {
                                            // Cases 1, 2, 4, 5 and 6 do not touch the compound
                                            // drawable. An icon left by an earlier mode-3 refresh
                                            // stays next to the new text.
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.self_consumption_mode)
                                        }

                                        2 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.reserve_power_mode)
                                        }

                                        3 -> {
                                            // Mode 3 always shows the same based-on-time text.
                                            // Only the icon changes with workModeFlag: 1 idle, 2
                                            // charge, 3 discharge, anything else no icon.
                                            when (homeEnergyChart.workModeFlag) {
                                                1 -> {
                                                    val drawableIdle =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_idle)
                                                    // setCompoundDrawables draws nothing for a drawable
                                                    // without bounds, so the bounds are set to its
                                                    // minimum size first. The drawable is null if the
                                                    // fragment is detached, and then no icon is set.
                                                    drawableIdle?.setBounds(
                                                        0,
                                                        0,
                                                        drawableIdle.minimumWidth,
                                                        drawableIdle.minimumHeight
                                                    )
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableIdle,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                                }

                                                2 -> {
                                                    val drawableCharge =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_charge)
                                                    drawableCharge?.setBounds(
                                                        0,
                                                        0,
                                                        drawableCharge.minimumWidth,
                                                        drawableCharge.minimumHeight
                                                    )
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableCharge,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                                }

                                                3 -> {
                                                    val drawableDischarge =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_discharge)
                                                    drawableDischarge?.setBounds(
                                                        0,
                                                        0,
                                                        drawableDischarge.minimumWidth,
                                                        drawableDischarge.minimumHeight
                                                    )
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        drawableDischarge,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                                }

                                                else -> {
                                                    binding?.tvWorkMode?.setCompoundDrawables(
                                                        null,
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                                }
                                            }
                                        }

                                        4 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.off_grid_mode)
                                        }

                                        5 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.on_grid_mode)
                                        }

                                        6 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.municipal_power_charging)
                                        }

                                        else -> {
                                            binding?.tvWorkMode?.text = "--"
                                        }
                                    }
                                }
                            }
                            //能量链逻辑处理
                            //pv->逆变器链路
                            if (homeEnergyChart.pvTtPwr.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setAnimation(
                                    "home_energy_pv_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility = View.GONE
                            }
                            //逆变器->家庭负载链路
                            if (homeEnergyChart.loadEpsPwr.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setAnimation(
                                    "home_energy_load_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility =
                                    View.GONE
                            }
                            //逆变器与市电链路
                            val gridPower = homeEnergyChart.meterPPwr.safeToFloat(0f)
                            // The sign of meterPPwr gives the direction. For example, "1.5" plays
                            // the from-grid animation, "-1.5" plays the to-grid one, and 0 hides
                            // the line.
                            when {
                                gridPower == 0f -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility =
                                        View.GONE
                                }
                                gridPower > 0 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility =
                                        View.VISIBLE
                                    // The current animation is cancelled and cleared before
                                    // loading the other file, so a change of direction restarts
                                    // cleanly instead of continuing the old clip.
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation(
                                        "home_energy_from_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                                else -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility =
                                        View.VISIBLE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation(
                                        "home_energy_to_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                            }
                            //逆变器与电池链路(充电或放电)
                            when (homeEnergyChart.batSts) {
                                //待机
                                1 -> {
                                    val batteryPowerIdle = homeEnergyChart.batP.safeToFloat(0f)
                                    if (batteryPowerIdle > 0) {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                            View.VISIBLE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation(
                                            "home_energy_charging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else if (batteryPowerIdle < 0) {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                            View.VISIBLE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation(
                                            "home_energy_discharging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                            View.GONE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    }
                                }
                                //充电
                                2 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                        View.VISIBLE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation(
                                        "home_energy_charging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }
                                //放电
                                3 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                        View.VISIBLE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation(
                                        "home_energy_discharging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }
                                //其他
                                else -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                        View.GONE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                }
                            }
                            homeEnergyChart.batP.safeToFloat(0f)
                            //逆变器->充电桩链路
                            if (homeEnergyChart.chargerP.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.setAnimation(
                                    "home_energy_charger_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility =
                                    View.GONE
                            }
                            //逆变器->旁路链路bypMeterTotalPower
                            if (homeEnergyChart.bypMeterTotalPower.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.setAnimation(
                                    "home_energy_ct_pv.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.visibility =
                                    View.GONE
                            }
                            //逆变器->热泵链路
                            if (homeEnergyChart.heatP.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.setAnimation(
                                    "home_energy_pump_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.visibility =
                                    View.GONE
                            }
                            //逆变器->柴发链路
                            if (homeEnergyChart.dgPAcTotal.safeToFloat(0f) != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setAnimation(
                                    "home_energy_chaifa_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility =
                                    View.GONE
                            }
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            // batSoc is treated as a fraction. For example, "0.856" gives progress
                            // 85 and the text "85.6%". String.format uses the default locale, so
                            // some locales show "85,6%".
                            if (!TextUtils.isEmpty(homeEnergyChart.batSoc)) {
                                //SOC显示处理
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.progress =
                                    (homeEnergyChart.batSoc.safeToFloat(0f) * 100).toInt()
                                binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                    String.format("%.1f", homeEnergyChart.batSoc.safeToFloat(0f) * 100) + "%"
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                            }
                        }

                        // Battery-only view: the inverter icon, BMS line and smart meter are
                        // hidden, and most powers are shown as "-".
                        json.has("bms") -> {
                            //电池
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            val bmsObjectData = json.get("bms").toString()
                            val homeEnergyChart = JSON.parseObject(
                                bmsObjectData,
                                HomeEnergyChart::class.java
                            )
                            binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                            // The battery power is shown as received, without abs() and without
                            // the empty-to-"-" handling used in the pcs branch.
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = homeEnergyChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                            // The PV unit falls back to "kW" when powerUnit is empty. The other
                            // units are fixed to "kW".
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.powerUnit)) "kW" else homeEnergyChart.powerUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"
                            // runStateBat here means 0 idle, 1 charging, 2 discharging. Anything
                            // else is "not available", unlike the batSts mapping in the pcs
                            // branch.
                            when (homeEnergyChart.runStateBat) {
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                1 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)

                            }
                            //逆变器工作模式隐藏
                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The SOC text is set before the empty check, so it is written even
                            // when socPack is empty. Its value is socPack × 100, so "0.5" gives
                            // "50.0%".
                            binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                String.format("%.1f", homeEnergyChart.socPack.safeToFloat(0f) * 100) + "%"
                            if (!TextUtils.isEmpty(homeEnergyChart.socPack)) {
                                //SOC显示处理
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.VISIBLE
                                // The progress takes socPack as is, without the × 100 used for the
                                // text, truncated to an int.
                                binding?.layoutHomeEnergyGroup?.socProgress?.progress =
                                    homeEnergyChart.socPack.safeToFloat(0f).toInt()
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            }
                            //清除能量链动效
                            //逆变器与市电链路
                            binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                            // Removing the image drawable removes the last animation frame, so the
                            // line does not keep showing a stale image.
                            binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setImageDrawable(null)

                            binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.GONE
                            //逆变器与电池链路(充电或放电)
                            binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                            binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setImageDrawable(null)

                            binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility =
                                View.GONE
                            //pv->逆变器链路
                            binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
                            binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setImageDrawable(null)

                            binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility = View.GONE
                            //逆变器->充电桩链路
                            binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.clearAnimation()
                            binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.setImageDrawable(null)

                            binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility =
                                View.GONE
                            //逆变器->家庭负载链路
                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setImageDrawable(null)

                            binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility = View.GONE
                        }

                        else -> {
                            // When the response has neither key, only the meter icon and SOC area
                            // are hidden. Everything else keeps the previous response's state.
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onError(msg: String?) {
                // This toasts on every failed request, so a refresh timer can repeat the toast.
                Toaster.showShort(msg)
            }

        })
    }


    /**
     * While isFirstLoad is true, no timer is started here.
     */
    override fun onResume() {
        super.onResume()
        //非首次加载时重新创建Timer
        if (!isFirstLoad) {
            // The old timer is cancelled before it is replaced, so two timers never refresh at the
            // same time.
            updateTimer?.cancel()  // 确保旧的Timer被取消
            updateTimer = getUpdateTimer()  // 重新创建Timer
        }
    }

    override fun onPause() {
        super.onPause()
        // A cancelled java.util.Timer cannot be scheduled again. Nulling it makes the next
        // onResume build a new one.
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun onDestroy() {
        // 清理Timer
        updateTimer?.cancel()
        updateTimer = null
        //清空配置详情数据
        InverterWebActivity.configDetailDatas.clear()
        super.onDestroy()
    }
}
