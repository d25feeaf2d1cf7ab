/*
 * Shows the live state of one battery pack. newInstance stores sn, bmsType and devModel in the
 * fragment arguments, and initViews reads them back to pick the battery image and set up the alarm
 * list. While the fragment is resumed, a Timer polls the homeEnergyChart endpoint every 15
 * seconds. Each response fills the voltage, SOC, power and current fields, the run-state label,
 * the line animation and the alarm list. Timer ticks move to the UI thread before touching views,
 * and onPause and onDestroy cancel the timer that onResume creates.
 */
package com.norratia.app.ui.v2.bms.analysis

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.norratia.app.R
import com.norratia.app.adapter.AlarmEventAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.databinding.FragmentBatteryRealTimeBinding
import com.norratia.app.enums.BatteryRunState
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic

class BatteryRealTimeFragment :
    BaseFragment<FragmentBatteryRealTimeBinding>() {

    /**
     * Falls back to an empty string when the argument is missing, and is the only value sent with
     * each poll request.
     */
    private var sn: String = ""
    private var bmsType: String = ""
    private var devModel: String = ""
    /**
     * Holds the currently running polling timer, which is replaced on every onResume.
     */
    private var energyTimer: Timer? = null
    private var alarmEventAdapter: AlarmEventAdapter? = null
    /**
     * The adapter is given this same list instance, so responses update it in place instead of
     * assigning a new list.
     */
    var alarmData: MutableList<AlarmEvent> = ArrayList()
    private var alarmEventMap: com.alibaba.fastjson.JSONObject? = null
    private var language: String = ""

    companion object {
        @JvmStatic
        fun newInstance(sn: String,bmsType: String,devModel: String) =
            BatteryRealTimeFragment().apply {
                arguments = Bundle().apply {
                    putString("sn",sn)
                    putString("bmsType",bmsType)
                    putString("devModel",devModel)
                }
            }
    }


    override fun initViews() {
        super.initViews()

        sn = arguments?.getString("sn") ?: ""
        bmsType = arguments?.getString("bmsType") ?: ""
        devModel = arguments?.getString("devModel") ?: ""

        // For bmsType "1", devModel "3", "8" and "10" each get their own image with no padding.
        // Any other devModel, including an empty one, gets the 3k2 image with 45dp bottom padding.
        // bmsType "2" gets the HV image, and any other bmsType leaves the layout's default image
        // in place.
        if (bmsType == "1") {
            if (devModel == "3") {
                binding?.ivEmsBattery?.setImageResource(R.mipmap.ic_ems_9k4)
                binding?.ivEmsBattery?.setPadding(0, 0, 0, 0)
            } else if (devModel == "8") {
                binding?.ivEmsBattery?.setImageResource(R.mipmap.ic_ems_5k1)
                binding?.ivEmsBattery?.setPadding(0, 0, 0, 0)
            } else if (devModel == "10") {
                binding?.ivEmsBattery?.setImageResource(R.mipmap.ic_ems_3k6)
                binding?.ivEmsBattery?.setPadding(0, 0, 0, 0)
            } else {
                binding?.ivEmsBattery?.setImageResource(R.mipmap.ic_ems_3k2)
                binding?.ivEmsBattery?.setPadding(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(requireContext(), 45f)
                )
            }
        } else if (bmsType == "2") {
            binding?.ivEmsBattery?.setImageResource(R.mipmap.ic_ems_hv_bms)
            binding?.ivEmsBattery?.setPadding(0, 0, 0, 0)
        }

        // The adapter is built once over alarmData, and later polls only change that list's
        // contents.
        alarmEventAdapter = AlarmEventAdapter(alarmData, requireContext())
        binding?.rvAlarms?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = alarmEventAdapter
        }


        language = EssSpHelp.getLanguage().language
        val alarmEventMapJson =
            Utils.getJson(requireContext(), "alarmEventLocale.json")
        // Reads alarmEventLocale.json through Utils.getJson and parses it with fastjson into a map
        // object.
        alarmEventMap = JSON.parseObject(alarmEventMapJson)

    }


    override fun addActions() {
        super.addActions()
    }


    /**
     * 首页面状态信息、报警信息的展示
     * */
    private fun loadHomeEnergyChart(sn: String) {

        // The request body carries only the serial number.
        val jsonObject = JSONObject()
        jsonObject.put("sn", sn)

        EssHttp.post(EssHttpApi.homeEnergyChart.getUrl(),
            jsonObject,
            object : EssHttp.RequestCallback {
                // On failure only a toast is shown, so the screen keeps the values from the last
                // successful poll.
                override fun onError(msg: String?) {
                    Toaster.showShort(msg)
                }

                override fun onResponse(data: Any?) {
                    // A null payload is ignored. Any exception from the cast or parsing is caught
                    // and dropped, which leaves the views unchanged.
                    if (data != null) {
                        try {
                            val dataObject = data as JSONObject
                            // The view updates only when the response has a "bms" key. That value
                            // is turned back into a string and parsed by fastjson into
                            // HomeEnergyChart.
                            if (dataObject.has("bms")) {
                                val bms =
                                    JSON.parseObject(dataObject["bms"].toString(), HomeEnergyChart::class.java)

                                // TextUtils.isEmpty is true for both null and "", so a missing or
                                // blank value shows as "--".
                                binding?.tvVoltage?.text =
                                    if (TextUtils.isEmpty(bms.vPack)) "--" else bms.vPack
                                binding?.tvSoc?.text =
                                    if (TextUtils.isEmpty(bms.socPack)) "--" else bms.socPack
                                binding?.tvPower?.text =
                                    if (TextUtils.isEmpty(bms.power)) "--" else bms.power
                                binding?.tvCurrent?.text =
                                    if (TextUtils.isEmpty(bms.iPack)) "--" else bms.iPack

                                // Maps the run state to a label, colour and line image. Stand
                                // shows idle in grey with the offline line, Charging and
                                // Discharging show green with their own line animation, and any
                                // other value shows "--" with the offline line.
                                when (bms.runStateBat) {
                                    BatteryRunState.Stand.value -> {
                                        binding?.tvState?.setTextColor(
                                            resources.getColor(
                                                R.color.title_level_2
                                            )
                                        )
                                        binding?.tvState?.text = getString(R.string.idle)
                                        binding?.ivEmsLine?.let {
                                            // Glide.with(fragment) ties the image load to this
                                            // fragment's lifecycle.
                                            Glide.with(this@BatteryRealTimeFragment)
                                                .load(R.mipmap.ic_ems_line_offline)
                                                .into(it)
                                        }
                                    }

                                    BatteryRunState.Charging.value -> {
                                        binding?.tvState?.setTextColor(
                                            requireContext().getColor(R.color.color_green_b2)
                                        )
                                        binding?.tvState?.text =
                                            getString(R.string.state_charging)
                                        binding?.ivEmsLine?.let {
                                            Glide.with(this@BatteryRealTimeFragment)
                                                .load(R.mipmap.line_battery_charge)
                                                .into(it)
                                        }
                                    }

                                    BatteryRunState.Discharging.value -> {
                                        binding?.tvState?.setTextColor(
                                            requireContext().getColor(R.color.color_green_b2)
                                        )
                                        binding?.tvState?.text = getString(R.string.state_discharging)
                                        binding?.ivEmsLine?.let {
                                            Glide.with(this@BatteryRealTimeFragment)
                                                .load(R.mipmap.line_battery_discharge)
                                                .into(it)
                                        }
                                    }

                                    else -> {
                                        binding?.tvState?.setTextColor(
                                            resources.getColor(
                                                R.color.title_level_2
                                            )
                                        )
                                        binding?.tvState?.text = "--"
                                        binding?.ivEmsLine?.let {
                                            Glide.with(this@BatteryRealTimeFragment).load(R.mipmap.ic_ems_line_offline)
                                                .into(it)
                                        }
                                    }
                                }

                                // Copies des into eventName on each event before the events go to
                                // the adapter.
                                for (event1 in bms.events) {
                                    event1.eventName = event1.des
                                }

                                // Each poll replaces the whole alarm list rather than appending to
                                // it, and notifyDataSetChanged redraws every row.
                                alarmData.clear()
                                alarmData.addAll(bms.events)
                                alarmEventAdapter?.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        )
    }


    /**
     * Runs the task once at once (delay 0) and then every 60*1000/4 = 15000 ms. TimerTask.run
     * executes on the timer's background thread, so the task is posted to the UI thread because it
     * touches views.
     */
    private fun getCheckTimer(runTask: () -> Unit): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { runTask() }
            }
        }, 0, (60 * 1000 / 4).toLong())
        return timer
    }


    override fun onResume() {
        super.onResume()

        // Any previous timer is cancelled first, so a repeated resume never leaves two timers
        // polling.
        energyTimer?.cancel()
        // A cancelled Timer cannot schedule again, so a fresh one is created on each resume.
        energyTimer = getCheckTimer { loadHomeEnergyChart(sn) }
    }

    override fun onPause() {
        super.onPause()

        // Stops polling while the fragment is not in the foreground.
        energyTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Calling cancel on a Timer that is already cancelled has no effect, so repeating it after
        // onPause changes nothing.
        energyTimer?.cancel()
    }

}
