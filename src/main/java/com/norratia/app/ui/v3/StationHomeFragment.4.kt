package com.norratia.app.ui.v3

import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.Utils
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

/**
 * Station home screen. Shows the energy flow diagram and the current work mode from the
 * homeEnergyChart endpoint.
 */
class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {

    // 能量流动动画状态缓存
    private var lastEnergySN: String = ""
    /**
     * Last power value per flow line, where 0f means the line was not running. The next reading is
     * compared with it to decide whether to start a line or switch the grid asset.
     */
    private var lastPvDirection: Float = 0f
    private var lastHomeDirection: Float = 0f
    private var lastGridDirection: Float = 0f
    private var lastBatteryDirection: Float = 0f
    private var lastChargerDirection: Float = 0f

    private var isCurrentVisible = false
    /**
     * Set before each request and cleared at the end of onResponse.
     */
    private var isEnergyLoading = false

    /**
     * Fetches the energy flow for sn and redraws the diagram. A pcs payload fills the full diagram
     * with flow lines, and a bms payload shows battery data only. A response with neither key
     * hides the update time, meter and SOC.
     */
    private fun loadHomeEnergyChart(sn: String?) {
        // Requests are made only while the fragment is marked visible. Otherwise nothing changes,
        // not even the cached sn.
        if (!isCurrentVisible) {
            return
        }
        // A different sn resets every cached direction to 0. The first response for the new
        // station is then handled as if no flow was running, so its flow lines start fresh instead
        // of keeping the old station's state.
        if (lastEnergySN != sn) {
            lastPvDirection = 0f
            lastHomeDirection = 0f
            lastGridDirection = 0f
            lastBatteryDirection = 0f
            lastChargerDirection = 0f
        }
        // A null sn is stored as "". The next call compares "" with the new sn, and a null sn
        // never equals "", so a null sn always resets the caches.
        this.lastEnergySN = sn ?: ""
        isEnergyLoading = true
        val json = JSONObject()
        // org.json's put with a null value removes the key, so a null sn sends an empty object.
        json.put("sn", sn)
        EssHttp.post(EssHttpApi.homeEnergyChart.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    if (data != null) {
                        // The timestamp is the phone's local time when the response is handled,
                        // such as "14:05 03/07", not a time taken from the server data.
                        val format = SimpleDateFormat("HH:mm dd/MM")
                        // binding is nullable. When it is null, every binding?. call in this
                        // callback is a no-op and the response is dropped silently.
                        binding?.layoutHomeEnergyGroup?.tvUpdateTime?.text =
                            StringUtils.getString(R.string.home_update_time) + format.format(Date())
                        // Any other response type fails this cast, and the catch ignores the whole
                        // response.
                        val jsonObject = data as JSONObject
                        //pcs
                        if (jsonObject.has("pcs")) {
                            // The pcs object wins when the response has both pcs and bms keys; the
                            // bms layout is used only when pcs is absent.
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.VISIBLE
                            // sn!! throws on a null sn, and the catch below then skips the whole
                            // pcs update. The SR check comes first. Three-phase and TQ share the
                            // same pair of images.
                            if (Utils.isSRInvertFromDeviceSN(sn!!)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_sr)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                            } else if (Utils.isThreePhaseInvertFromDeviceSN(sn)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_gaoya)
                            } else if (Utils.isTQInvertFromDeviceSN(sn)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_gaoya)
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivHomeInv?.setImageResource(R.mipmap.home_energy_asw)
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.setImageResource(R.mipmap.home_energy_diya)
                            }
                            binding?.layoutHomeEnergyGroup?.tvUpdateTime?.visibility = View.VISIBLE
                            // Parsed with fastjson. A malformed pcs object throws, and the catch
                            // drops the refresh.
                            val homeEnergyChart =
                                JSON.parseObject(jsonObject.get("pcs").toString(), HomeEnergyChart::class.java)
                            if (homeEnergyChart.hasMt) {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            }
                            //耦合ct
                            if (homeEnergyChart.bypMeterSwitch == "1") {
                                // bypMeterSwitch is compared as the string "1"; any other value,
                                // null included, takes the else branch. The CT power text and unit
                                // are shown as sent, without abs().
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.tvCoupledCt?.text =
                                    homeEnergyChart.bypMeterTotalPower
                                binding?.layoutHomeEnergyGroup?.tvCoupledCtUnit?.text =
                                    homeEnergyChart.bypMeterTotalPowerUnit
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility = View.VISIBLE
                            } else {
                                // INVISIBLE keeps the container's place in the layout, while the
                                // icon, line and guide are removed with GONE.
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility = View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility = View.GONE
                            }
                            //热泵
                            if (AppTools.isDemoForbid() && !TextUtils.isEmpty(homeEnergyChart.heatP) &&
                                homeEnergyChart.heatP.safeToFloat().toInt() != 0
                            ) {
                                // Reached only when isDemoForbid() is true and heatP is non-empty
                                // and non-zero after truncation to Int. "0.4" becomes 0 and takes
                                // the else branch, while the pump flow line further down compares
                                // the unrounded float.
                                binding?.layoutHomeEnergyGroup?.rlHeatPump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlHeatPump?.visibility = View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomeHeatPump?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineHeatPump?.visibility = View.GONE
                            }
                            //充电桩
                            if (!TextUtils.isEmpty(homeEnergyChart.chargerP) &&
                                homeEnergyChart.chargerP.safeToFloat().toInt() != 0
                            ) {
                                // Same truncation rule as the heat pump: a chargerP of "0.7"
                                // counts as zero here and hides the charger group.
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlCharger?.visibility = View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineCharger?.visibility = View.GONE
                            }
                            // 光伏功率 - 始终显示
                            if (TextUtils.isEmpty(homeEnergyChart.pvTtPwr)) {
                                // With no PV value only the text and lines are set. rlPv keeps its
                                // previous visibility and is made visible only in the other
                                // branch. The home, grid and battery blocks below follow the same
                                // pattern.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility = View.VISIBLE
                            } else {
                                // abs() drops the sign so only the magnitude is shown: "-3.25"
                                // reads "3.25", and the flow lines below carry the direction.
                                // toPlainString avoids exponent notation: "1E+3" reads "1000". A
                                // non-numeric string throws here, and the catch drops the rest of
                                // this refresh, leaving views already set in this pass as they
                                // are.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text =
                                    BigDecimal(homeEnergyChart.pvTtPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlPv?.visibility = View.VISIBLE
                            }

                            // 负载功率 - 始终显示
                            if (TextUtils.isEmpty(homeEnergyChart.loadEpsPwr)) {
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvHomePower?.text =
                                    BigDecimal(homeEnergyChart.loadEpsPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineLoad?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineHomeLoad?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlHome?.visibility = View.VISIBLE
                            }

                            // 电网功率 - 始终显示
                            if (TextUtils.isEmpty(homeEnergyChart.meterPPwr)) {
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text =
                                    BigDecimal(homeEnergyChart.meterPPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlGrid?.visibility = View.VISIBLE
                            }

                            // 电池功率 - 始终显示
                            if (TextUtils.isEmpty(homeEnergyChart.batP)) {
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text =
                                    BigDecimal(homeEnergyChart.batP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineBms?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlBattery?.visibility = View.VISIBLE
                            }

                            // 充电桩功率
                            if (TextUtils.isEmpty(homeEnergyChart.chargerP)) {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                            } else {
                                // This block runs after the charger group above and decides
                                // lineCharger by its own rule. Any non-empty chargerP, including
                                // "0" or "0.4", leaves lineCharger VISIBLE even when the group
                                // above hid it.
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text =
                                    BigDecimal(homeEnergyChart.chargerP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.VISIBLE
                            }

                            // 柴发功率
                            if (TextUtils.isEmpty(homeEnergyChart.dgPAcTotal)) {
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.INVISIBLE
                            } else {
                                // The chaifa unit is set only when dgPAcTotal is present;
                                // otherwise the unit text keeps its earlier value.
                                binding?.layoutHomeEnergyGroup?.tvChaifaPower?.text =
                                    BigDecimal(homeEnergyChart.dgPAcTotal).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.tvChaifaPowerUnit?.text =
                                    homeEnergyChart.dgPAcTotalUnit
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.VISIBLE
                            }
                            // Only dgGridState 1 or 3 hides the off-grid label; any other value
                            // shows it.
                            if (homeEnergyChart.dgGridState == 1 || homeEnergyChart.dgGridState == 3) {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.VISIBLE
                            }
                            // 设置单位
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text = homeEnergyChart.pvTtPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = homeEnergyChart.loadEpsPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = homeEnergyChart.meterPPwrUnit
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = homeEnergyChart.batPUnit
                            binding?.layoutHomeEnergyGroup?.tvChargePowerUnit?.text = homeEnergyChart.chargerUnit
                            binding?.layoutHomeEnergyGroup?.tvHeatPump?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.heatP)) "-" else BigDecimal(homeEnergyChart.heatP.toString()).abs()
                                    .toPlainString()
                            binding?.layoutHomeEnergyGroup?.tvHeatPumpUnit?.text = homeEnergyChart.heatPUnit
                            // 设置电池状态
                            // 0: 未知 1: 空闲 2: 充电中 3: 放电中 4: 通信中断
                            when (homeEnergyChart.batSts) {
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)

                                1 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = getString(R.string.idle)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                3 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                4 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.comm_error)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = "-"
                            }
                            // The work mode text is shown for pcs responses and hidden in the bms
                            // branch.
                            binding?.tvWorkMode?.visibility = View.VISIBLE
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
                                // SR inverters map the workModeCmb codes 1 to 3 to their own
                                // strings. This path never touches the compound drawable.
                                when (homeEnergyChart.workModeCmb) {
                                    1 -> {
                                        binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_grid)
                                    }

                                    2 -> {
                                        binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_reverse)
                                    }

                                    3 -> {
                                        binding?.tvWorkMode?.text =
                                            StringUtils.getString(R.string.sr_work_mode_anti_backflow)
                                    }

                                    else -> {
                                        binding?.tvWorkMode?.text = "--"
                                    }
                                }
                            } else {
                                // deviceStatusIndication 8 overrides workModeCmb and removes any
                                // mode icon. Only this path and workModeCmb 3 set compound
                                // drawables; other modes keep whatever icon a previous refresh
                                // left.
                                if (homeEnergyChart.deviceStatusIndication == 8) {
                                    binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.intelligent_strategy)
                                } else {
                                    when (homeEnergyChart.workModeCmb) {
                                        1 -> {
                                            binding?.tvWorkMode?.text =
                                                StringUtils.getString(R.string.self_consumption_mode)
                                        }

                                        2 -> {
                                            binding?.tvWorkMode?.text =
                                                StringUtils.getString(R.string.reserve_power_mode)
                                        }

                                        3 -> {
                                            // workModeFlag only picks the icon; every flag shows
                                            // the same based_on_time text.
                                            if (homeEnergyChart.workModeFlag == 1) {
                                                val drawable =
                                                    getContext()?.getDrawable(R.mipmap.ic_work_mode_idle)
                                                // setCompoundDrawables draws nothing without bounds,
                                                // so bounds are set to the drawable's minimum size.
                                                // When the fragment has no context the drawable is
                                                // null and the icon is removed.
                                                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                                binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                                                binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                            } else if (homeEnergyChart.workModeFlag == 2) {
                                                val drawable =
                                                    getContext()?.getDrawable(R.mipmap.ic_work_mode_charge)
                                                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                                binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                                                binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                            } else if (homeEnergyChart.workModeFlag == 3) {
                                                val drawable =
                                                    getContext()?.getDrawable(R.mipmap.ic_work_mode_discharge)
                                                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                                binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                                                binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                            } else {
                                                binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                                                binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                                            }
                                        }

                                        4 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.off_grid_mode)
                                        }

                                        5 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.on_grid_mode)
                                        }

                                        6 -> {
                                            binding?.tvWorkMode?.text =
                                                StringUtils.getString(R.string.municipal_power_charging)
                                        }

                                        else -> {
                                            binding?.tvWorkMode?.text = "--"
                                        }
                                    }
                                }
                            }
                            //光伏动画
                            val pvTtPwr = homeEnergyChart.pvTtPwr.safeToFloat(0f)
                            // The PV flow line is started only when power goes from zero to
                            // non-zero; while readings stay non-zero the running animation is left
                            // alone. With readings 0, 2.1, 2.3 it starts at 2.1 and keeps playing
                            // at 2.3. Because the cached value is reset on a station change, the
                            // first reading for a new sn starts it again.
                            if (pvTtPwr != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility = View.VISIBLE
                                if (lastPvDirection == 0f) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setAnimation("home_energy_pv_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyPv?.playAnimation()
                                }
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.visibility = View.GONE
                            }
                            lastPvDirection = pvTtPwr.toFloat()
                            //负载动画
                            val loadEpsPwr = homeEnergyChart.loadEpsPwr.safeToFloat(0f)
                            if (loadEpsPwr != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility = View.VISIBLE
                                if (lastHomeDirection == 0f) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setAnimation("home_energy_load_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyHome?.playAnimation()
                                }
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.visibility = View.GONE
                            }
                            lastHomeDirection = loadEpsPwr.toFloat()
                            //电网动画
                            val meterPPwr = homeEnergyChart.meterPPwr.safeToFloat(0f)
                            // The sign of meterPPwr picks the asset. Positive plays
                            // home_energy_from_grid_line.json, negative plays
                            // home_energy_to_grid_line.json, and zero stops and hides the line.
                            if (meterPPwr == 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.GONE
                            } else if (meterPPwr > 0) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.VISIBLE
                                if (lastGridDirection >= 0) {
                                    // Cancel and clear come before setAnimation so the previously
                                    // loaded direction stops before the other asset plays.
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_from_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.VISIBLE
                                if (lastGridDirection <= 0) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_to_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                            }
                            lastGridDirection = meterPPwr.toFloat()
                            //电池动画
                            when (homeEnergyChart.batSts) {
                                // Idle (1) still follows the sign of batP: positive plays
                                // charging, negative plays discharging, and zero hides the line.
                                // States 2 and 3 force charging or discharging whatever batP says,
                                // and any other state hides the line. No cached direction is
                                // checked here, so every refresh reloads the asset.
                                1 -> {
                                    // 空闲: 按电池功率方向显示
                                    val batP = homeEnergyChart.batP.safeToFloat(0f)
                                    if (batP > 0f) {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.VISIBLE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_charging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else if (batP < 0f) {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.VISIBLE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_discharging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else {
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.GONE
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    }
                                }

                                2 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.VISIBLE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_charging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }

                                3 -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.VISIBLE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_discharging_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                }

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.visibility = View.GONE
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                }
                            }
                            lastBatteryDirection = homeEnergyChart.batP.safeToFloat(0f)
                            //充电桩
                            val chargerP = homeEnergyChart.chargerP.safeToFloat(0f)
                            if (chargerP != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility = View.VISIBLE
                                if (lastChargerDirection == 0f) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.setAnimation("home_energy_charger_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.playAnimation()
                                }
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCharger?.visibility = View.GONE
                            }
                            lastChargerDirection = chargerP.toFloat()
                            //耦合ct
                            val chartBypMeterPower = homeEnergyChart.bypMeterTotalPower.safeToFloat(0f)
                            // The CT, heat pump and chaifa lines keep no cached direction. Each
                            // response with a non-zero value calls setAnimation and playAnimation
                            // again.
                            if (chartBypMeterPower != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.setAnimation("home_energy_ct_pv.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyCt?.visibility = View.GONE
                            }
                            //热泵
                            val heatPumpP = homeEnergyChart.heatP.safeToFloat(0f)
                            if (heatPumpP != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.setAnimation("home_energy_pump_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPump?.visibility = View.GONE
                            }
                            //柴发
                            val cafaPAcTotal = homeEnergyChart.dgPAcTotal.safeToFloat(0f)
                            if (cafaPAcTotal != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setAnimation("home_energy_chaifa_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility = View.GONE
                            }

                            // batSoc is a fraction scaled to percent. "0.856" gives progress 85
                            // (truncated) and text "85.6%". String.format uses the default locale,
                            // so some locales print "85,6%".
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(homeEnergyChart.batSoc)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.progress =
                                    (homeEnergyChart.batSoc.safeToFloat(0f) * 100).toInt()
                                val string =
                                    String.format("%.1f", homeEnergyChart.batSoc.safeToFloat(0f) * 100)
                                binding?.layoutHomeEnergyGroup?.tvSoc?.text = "$string%"
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                            }
                        } else if (jsonObject.has("bms")) {
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.tvUpdateTime?.visibility = View.VISIBLE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            val bmsEnergyChart =
                                JSON.parseObject(jsonObject.get("bms").toString(), HomeEnergyChart::class.java)
                            //bms 不显示光伏功率
                            binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                            // power is shown as sent, sign included, unlike the abs() values in
                            // the pcs branch.
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bmsEnergyChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"

                            // 设置单位
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(bmsEnergyChart.powerUnit)) "kW" else bmsEnergyChart.powerUnit
                            // Only the PV unit falls back from powerUnit to "kW". Home, grid and
                            // battery units are fixed to "kW", and the charger unit keeps whatever
                            // an earlier refresh set.
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"

                            // 设置电池状态
                            // 0：待机 1：充电 2：放电
                            when (bmsEnergyChart.runStateBat) {
                                // runStateBat has its own codes. Here 0 means idle, whereas batSts
                                // 0 in the pcs branch means not available.
                                0 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = getString(R.string.idle)
                                1 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                2 -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)
                            }
                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The SOC text is always shown in this branch; only the progress bar
                            // depends on socPack being non-empty.
                            binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                String.format("%.1f", bmsEnergyChart.socPack.safeToFloat(0f) * 100) + "%"
                            if (!TextUtils.isEmpty(bmsEnergyChart.socPack)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.progress =
                                    (bmsEnergyChart.socPack.safeToFloat(0f) * 100).toInt()
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            }
                            // 所有线状图标无流动线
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
                        } else {
                            // When neither key is present, only the update time, meter icon and
                            // SOC are hidden. Power texts and flow lines keep their last values.
                            binding?.layoutHomeEnergyGroup?.tvUpdateTime?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    // 数据格式异常时忽略本次刷新
                }
                // This runs after the try/catch, so the flag is cleared when data is null and when
                // parsing or a cast failed.
                isEnergyLoading = false
            }

            override fun onError(msg: String) {
                // This only shows the message. Views and cached directions keep the last
                // successful data.
                Toaster.showShort(msg)
            }
        })
    }

}
