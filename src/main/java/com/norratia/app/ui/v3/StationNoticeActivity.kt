package com.norratia.app.ui.v3

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.norratia.app.R
import com.norratia.app.adapter.v2.AlarmListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.AlarmInfo
import com.norratia.app.bean.StationAlarms
import com.norratia.app.bean.StationDeviceCount
import com.norratia.app.databinding.ActivityStationNoticeBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Shows a station's alarms split into tabs by device type (all, inverter, battery, charger, heat
 * pump). Tabs are shown or hidden from the station's device counts.
 */
class StationNoticeActivity : BaseActivity(R.layout.activity_station_notice) {
    private val binding: ActivityStationNoticeBinding by binding()

    private var alarmInfoList: MutableList<AlarmInfo> = ArrayList()
    private var alarmListAdapter: AlarmListAdapter? = null
    private var stationAlarms: StationAlarms? = null
    private var stationId = ""
    private var language = ""
    private var stationName = ""
    private var alarmEventMap: JSONObject? = null

    /**
     * Also read by loadStationAlarm, so a fresh response is shown under the tab last selected.
     */
    private var currentTabIndex = 0//0 全部 1 逆变器 2 电池 3 充电桩 4热泵
    override fun initViews() {
        super.initViews()
        // Provisional visibility for the heat-pump tab until the device-count response sets it
        // from hpCount.
        if (AppTools.isDemoForbid() || EssSpHelp.getAppEnv() == AppEnv.pre_test) {
            binding.llTabHeatPump.visibility = View.VISIBLE
        }else{
            binding.llTabHeatPump.visibility = View.GONE
        }

        language = EssSpHelp.getLanguage().language
        alarmEventMap = JSON.parseObject(
            Utils.getJson(
                this, "alarmEventLocale.json"
            )
        )
        // The adapter holds this same list instance. updateTabUi therefore refills it in place and
        // notifies, and never replaces the reference.
        alarmListAdapter = AlarmListAdapter(alarmInfoList, this)
        alarmListAdapter?.onItemClickListener = object : AlarmListAdapter.OnItemClickListener {
            override fun onItemClick(station: AlarmInfo, position: Int) {
                val intent = Intent(this@StationNoticeActivity, NoticeDetailActivity::class.java)
                intent.putExtra("level", station.level)
                intent.putExtra("eventName", station.des)
                intent.putExtra("sn", station.sn)
                intent.putExtra("stationName", station.stationName)
                // Formats in the user's stored time zone rather than the device's. For example,
                // startTimestamp 0 with zone "UTC" gives "00:00 01/01/1970 ", with the trailing
                // space kept from the pattern.
                val formatter = SimpleDateFormat("HH:mm dd/MM/yyyy ")
                val tz = TimeZone.getTimeZone(EssSpHelp.getUserTimeZone())
                formatter.timeZone = tz
                intent.putExtra("startTime", formatter.format(Date(station.startTimestamp)))
                intent.putExtra("reason", station.reason)
                intent.putExtra("advice", station.advice)
                startActivity(intent)
            }
        }

        binding.rvAlarms?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = alarmListAdapter
        }
        // A missing extra becomes an empty id, which is still sent to the server as-is.
        stationId = intent.getStringExtra("stationId") ?: ""
        stationName = intent.getStringExtra("stationName") ?: ""
        // The device counts load first. They decide which tabs are visible and whether alarms are
        // fetched at all.
        loadStationDevices(stationId)

    }

    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit {
            finish()
        }
        binding.llTabAll.clickWithLimit {
            updateTabUi(0)
        }
        binding.llTabInv.clickWithLimit {
            updateTabUi(1)
        }
        binding.llTabBattery.clickWithLimit {
            updateTabUi(2)
        }
        binding.llTabCharger.clickWithLimit {
            updateTabUi(3)
        }

        binding.llTabHeatPump.clickWithLimit {
            updateTabUi(4)
        }

        binding.smartRefresh?.setOnRefreshListener {
            // The header is closed after 1.5 seconds whatever the outcome of the request, since
            // neither callback finishes it.
            it.finishRefresh(1500)
            loadStationDevices(stationId)
        }
    }


    /**
     * Resets every tab to the unselected style first, then highlights only the chosen one, so
     * exactly one tab looks selected. Positions outside 0..4 leave all tabs unselected and the
     * list unchanged.
     */
    private fun updateTabUi(position: Int = 0) {
        binding.llTabAll.setBackgroundResource(R.drawable.shape_alarm_solid_8)
        binding.tvAlarmAll.setTextColor(getColor(R.color.title_data_1))
        binding.llTabInv.setBackgroundResource(R.drawable.shape_alarm_solid_8)
        binding.tvAlarmInv.setTextColor(getColor(R.color.title_data_1))
        binding.llTabBattery.setBackgroundResource(R.drawable.shape_alarm_solid_8)
        binding.tvAlarmBattery.setTextColor(getColor(R.color.title_data_1))
        binding.llTabCharger.setBackgroundResource(R.drawable.shape_alarm_solid_8)
        binding.tvEvCharger.setTextColor(getColor(R.color.title_data_1))
        binding.llTabHeatPump.setBackgroundResource(R.drawable.shape_alarm_solid_8)
        binding.tvHeatPump.setTextColor(getColor(R.color.title_data_1))
        when (position) {
            0 -> {
                binding.llTabAll.setBackgroundResource(R.drawable.shape_alarm_selected_solid_8)
                // When the chosen list is null or empty, only the visibility changes. The adapter
                // keeps its previous rows, hidden behind the empty view.
                if(!stationAlarms?.deviceList.isNullOrEmpty()){
                    alarmInfoList.clear()
                    // The isNullOrEmpty check above guarantees stationAlarms is non-null here.
                    alarmInfoList.addAll(stationAlarms!!.deviceList)
                    binding.llEmpty.visibility = View.GONE
                    binding.rvAlarms.visibility = View.VISIBLE
                    alarmListAdapter?.notifyDataSetChanged()
                }else{
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.rvAlarms.visibility = View.GONE

                }
            }

            1 -> {
                binding.llTabInv.setBackgroundResource(R.drawable.shape_alarm_selected_solid_8)
                if(!stationAlarms?.pcsList.isNullOrEmpty()){
                    alarmInfoList.clear()
                    alarmInfoList.addAll(stationAlarms!!.pcsList)
                    binding.llEmpty.visibility = View.GONE
                    binding.rvAlarms.visibility = View.VISIBLE
                    alarmListAdapter?.notifyDataSetChanged()
                }else{
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.rvAlarms.visibility = View.GONE
                }
            }

            2 -> {
                binding.llTabBattery.setBackgroundResource(R.drawable.shape_alarm_selected_solid_8)
                if(!stationAlarms?.bmsList.isNullOrEmpty()){
                    alarmInfoList.clear()
                    alarmInfoList.addAll(stationAlarms!!.bmsList)
                    binding.llEmpty.visibility = View.GONE
                    binding.rvAlarms.visibility = View.VISIBLE
                    alarmListAdapter?.notifyDataSetChanged()
                }else{
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.rvAlarms.visibility = View.GONE
                }
            }

            3 -> {
                binding.llTabCharger.setBackgroundResource(R.drawable.shape_alarm_selected_solid_8)
                if(!stationAlarms?.evList.isNullOrEmpty()){
                    alarmInfoList.clear()
                    alarmInfoList.addAll(stationAlarms!!.evList)
                    binding.llEmpty.visibility = View.GONE
                    binding.rvAlarms.visibility = View.VISIBLE
                    alarmListAdapter?.notifyDataSetChanged()
                }else{
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.rvAlarms.visibility = View.GONE
                }
            }

            4 -> {
                binding.llTabHeatPump.setBackgroundResource(R.drawable.shape_alarm_selected_solid_8)
                if(!stationAlarms?.heatList.isNullOrEmpty()){
                    alarmInfoList.clear()
                    alarmInfoList.addAll(stationAlarms!!.heatList)
                    binding.llEmpty.visibility = View.GONE
                    binding.rvAlarms.visibility = View.VISIBLE
                    alarmListAdapter?.notifyDataSetChanged()
                }else{
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.rvAlarms.visibility = View.GONE
                }
            }
        }
        currentTabIndex = position
        // Plays only the refresh header animation, without calling the refresh listener, so
        // switching tabs does not start a network reload. The header closes after one second.
        binding.smartRefresh?.autoRefreshAnimationOnly()
        binding.smartRefresh?.finishRefresh(1000)
    }


    /**
     * 获取电站告警列表
     */
    private fun loadStationAlarm(stationId: String) {
        val param = org.json.JSONObject().apply {
            put("stationId", stationId)
        }

        EssHttp.post(EssHttpApi.AlarmList.getUrl(), param,
            object : EssHttp.RequestCallback {
                override fun onResponse(response: Any?) {
                    response?.let {
                        // The shared list is emptied before the response is parsed. Until
                        // updateTabUi refills it, the adapter holds no rows.
                        alarmInfoList.clear()
                        stationAlarms = JSON.parseObject(
                            response.toString(), StationAlarms::class.java
                        )
                        // A missing count sets the text to null, which a TextView shows as empty
                        // rather than "0".
                        binding.tvAlarmAllCount.text = stationAlarms?.allCount?.toString()
                        binding.tvAlarmInvCount.text = stationAlarms?.pcsCount?.toString()
                        binding.tvAlarmBatteryCount.text = stationAlarms?.bmsCount?.toString()
                        binding.tvEvChargerCount.text = stationAlarms?.evCount?.toString()
                        binding.tvHeatPumpCount.text = stationAlarms?.heatCount?.toString()
                        //all list
                        stationAlarms?.deviceList?.let {
                            for (info in it) {
                                // The server level codes map to labels in reverse for the first
                                // three: "1" gets alarm_level_3, "3" gets alarm_level_1, while "2"
                                // and "4" keep their own number. Any other code leaves levelName
                                // as parsed.
                                if (info.level == "1") {
                                    info.levelName = getString(R.string.alarm_level_3)
                                } else if (info.level == "2") {
                                    info.levelName = getString(R.string.alarm_level_2)
                                } else if (info.level == "3") {
                                    info.levelName = getString(R.string.alarm_level_1)
                                } else if (info.level == "4") {
                                    info.levelName = getString(R.string.alarm_level_4)
                                }

                                // The detail screen reads des for eventName, so each list copies
                                // it here along with the screen's station name.
                                info.eventName = info.des
                                info.stationName = stationName
                            }
                        }
                        //pcsList
                        stationAlarms?.pcsList?.let {
                            for (info in it) {
                                if (info.level == "1") {
                                    info.levelName = getString(R.string.alarm_level_3)
                                } else if (info.level == "2") {
                                    info.levelName = getString(R.string.alarm_level_2)
                                } else if (info.level == "3") {
                                    info.levelName = getString(R.string.alarm_level_1)
                                } else if (info.level == "4") {
                                    info.levelName = getString(R.string.alarm_level_4)
                                }
                                info.eventName = info.des
                                info.stationName = stationName
                            }
                        }

                        stationAlarms?.bmsList?.let {
                            for (info in it) {
                                if (info.level == "1") {
                                    info.levelName = getString(R.string.alarm_level_3)
                                } else if (info.level == "2") {
                                    info.levelName = getString(R.string.alarm_level_2)
                                } else if (info.level == "3") {
                                    info.levelName = getString(R.string.alarm_level_1)
                                } else if (info.level == "4") {
                                    info.levelName = getString(R.string.alarm_level_4)
                                }
                                info.eventName = info.des
                                info.stationName = stationName
                            }
                        }


                        //evList
                        stationAlarms?.evList?.let {
                            for (info in it) {
                                if (info.level == "1") {
                                    info.levelName = getString(R.string.alarm_level_3)
                                } else if (info.level == "2") {
                                    info.levelName = getString(R.string.alarm_level_2)
                                } else if (info.level == "3") {
                                    info.levelName = getString(R.string.alarm_level_1)
                                } else if (info.level == "4") {
                                    info.levelName = getString(R.string.alarm_level_4)
                                }
                                info.stationName = stationName
                            }
                        }

                        stationAlarms?.heatList?.let {
                            for (info in it) {
                                if (info.level == "1") {
                                    info.levelName = getString(R.string.alarm_level_3)
                                } else if (info.level == "2") {
                                    info.levelName = getString(R.string.alarm_level_2)
                                } else if (info.level == "3") {
                                    info.levelName = getString(R.string.alarm_level_1)
                                } else if (info.level == "4") {
                                    info.levelName = getString(R.string.alarm_level_4)
                                }
                                info.eventName = info.des
                                info.stationName = stationName
                            }
                        }
                        // Re-applies the tab the user had open, so a pull-to-refresh reload keeps
                        // the current filter instead of jumping back to "all".
                        updateTabUi(currentTabIndex)

                    }
                }

                // Failures are ignored: counts, tabs and list keep whatever the last successful
                // response set.
                override fun onError(msg: String?) {

                }
            })
    }

    /**
     * Fetches per-type device counts to set tab visibility, then chains into loadStationAlarm.
     * Both run on every pull-to-refresh.
     */
    private fun loadStationDevices(stationId: String) {
        val param = org.json.JSONObject().apply {
            put("stationId", stationId)
        }
        EssHttp.post(EssHttpApi.stationDevicesCount.getUrl(), param,
            object : EssHttp.RequestCallback {
                override fun onResponse(response: Any?) {
                    response?.let {
                        val resultBean = JSON.parseObject(
                            response.toString(), StationDeviceCount::class.java)
                        if(resultBean.pcsCount>0){
                            binding.llTabInv.visibility = View.VISIBLE
                        }else{
                            binding.llTabInv.visibility = View.GONE
                        }
                        if(resultBean.bmsCount>0){
                            binding.llTabBattery.visibility = View.VISIBLE
                        }else{
                            binding.llTabBattery.visibility = View.GONE
                        }
                        if(resultBean.evChargerCount>0){
                            binding.llTabCharger.visibility = View.VISIBLE
                        }else{
                            binding.llTabCharger.visibility = View.GONE
                        }
                        // This overrides the heat-pump visibility chosen in initViews, so once the
                        // counts arrive only hpCount decides whether that tab shows.
                        if(resultBean.hpCount>0){
                            binding.llTabHeatPump.visibility = View.VISIBLE
                        }else{
                            binding.llTabHeatPump.visibility = View.GONE
                        }
                        // Alarms are requested only when the station reports at least one device.
                        // With a count of zero the previous alarm data and list stay as they were.
                        if(resultBean.count >0){
                            loadStationAlarm(stationId)
                        }
                    }
                }

                // On failure the tab visibility stays as set earlier, and no alarm request is
                // made.
                override fun onError(msg: String?) {

                }
            })
    }
}
