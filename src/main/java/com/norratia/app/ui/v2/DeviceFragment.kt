/*
 * Shows the devices of the station currently held in StationHomeFragment's companion fields, split
 * into five tabs (inverters, batteries, chargers, heat pumps, meters), with showDeviceMode naming
 * the open tab. onResume calls loadStationDevices, which fetches per-type counts, hides tabs whose
 * count is zero and calls switchTab. switchTab restyles the tabs, resets edit mode and calls the
 * one loader for that tab. That loader's callback refills the matching list, attaches its adapter
 * and toggles the empty view. The station popup, tab clicks, pull-to-refresh and EventBus messages
 * all re-enter this same path. Deleting a row runs from the adapter listener through
 * onDeleteDeviceHandle's password dialog to one of three unbind requests, and each request reloads
 * a list when it succeeds.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.BatteryListAdapter
import com.norratia.app.adapter.ChargerListAdapter
import com.norratia.app.adapter.HeatPumpListAdapter
import com.norratia.app.adapter.InverterListAdapter
import com.norratia.app.adapter.MeterListAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BatteryInfo
import com.norratia.app.bean.ChargerInfo
import com.norratia.app.bean.HeatPumpInfo
import com.norratia.app.bean.InverterInfo
import com.norratia.app.bean.MessageEvent
import com.norratia.app.bean.MeterInfo
import com.norratia.app.bean.StationDeviceCount
import com.norratia.app.databinding.FragmentDeviceBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.SafeDeleteDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v2.bms.analysis.BatteryAnalysisActivity
import com.norratia.app.ui.v2.inv.InverterDetailActivity
import com.norratia.app.ui.v3.StationHomeFragment.Companion.currentStationIndex
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationCoordinate
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationId
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStationName
import com.norratia.app.ui.v3.StationHomeFragment.Companion.homeStations
import com.norratia.app.ui.v3.charger.EvChargerActivity
import com.norratia.app.ui.v3.meter.MeterDetailActivity
import com.norratia.app.ui.v3.pump.HeatPumpActivity
import com.norratia.app.ui.v3.pump.HeatPumpBindActivity
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 设备列表
 */
class DeviceFragment : BaseFragment<FragmentDeviceBinding>() {

    /**
     * Created in initAdapter, which initViews calls before any load; a loader attaches one of
     * these to rvList only when its response has at least one row.
     */
    private var batteryListAdapter: BatteryListAdapter? = null
    private var inverterListAdapter: InverterListAdapter? = null
    private var chargerListAdapter: ChargerListAdapter? = null
    private var heatPumpListAdapter: HeatPumpListAdapter? = null
    private var meterListAdapter: MeterListAdapter? = null

//    0=逆变器、1=电池、2=充电桩、3=热泵、4=电表
    private var showDeviceMode = 0

    /**
     * Each list is handed to its adapter in initAdapter and refilled in place (clear, then addAll)
     * by the matching loader; these val references are never replaced.
     */
    private val batteries = ArrayList<BatteryInfo>()
    private val inverters = ArrayList<InverterInfo>()
    private val chargers = ArrayList<ChargerInfo>()
    private val heatPumps = ArrayList<HeatPumpInfo>()
    private val meters = ArrayList<MeterInfo>()


    /**
     * Adds an item decoration whose only effect is extra space below the final row; callers guard
     * with itemDecorationCount so it is added once.
     */
    private fun RecyclerView.addBottomDecoration() {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                //最后一项底部留白
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    // With itemCount 12, only the view at adapter position 11 gets the 80 dp
                    // bottom offset; every other row keeps the offsets set by super.
                    outRect.bottom = DensityUtils.dp2px(parent.context, 80f)
                }
            }
        })
    }

    /**
     * initAdapter runs first so the adapters exist before any loader can attach one; the layout
     * manager and animator are set once here, while rvList's adapter is set later by whichever
     * loader succeeds.
     */
    override fun initViews() {
        super.initViews()
        initAdapter()
        binding?.rvList?.layoutManager = LinearLayoutManager(binding?.rvList?.context)
        binding?.rvList?.itemAnimator = DefaultItemAnimator()

        //刷新
        binding?.smartRefresh?.setOnRefreshListener {
            // Pull-to-refresh drops edit mode back to -1 and resets the button label, so the
            // reloaded list starts outside edit mode.
            editMode = -1
            binding?.tvEdit?.text = StringUtils.getString(R.string.edit)
            // The decoration count check stops repeated refreshes from stacking another 80 dp
            // offset; switchTab uses the same guard.
            if (binding?.rvList?.itemDecorationCount == 0)
                binding?.rvList?.addBottomDecoration()

            // When showDeviceMode is -1 (set by loadStationDevices when the station has no
            // devices), no branch matches and the refresh loads nothing.
            when (showDeviceMode) {
//                    逆变器
                0 -> loadInverters()
//                    电池
                1 -> loadBatteries()
//                充电桩
                2 -> {
                    loadChargers()
                }
//                热泵
                3 -> {
                    loadHeatPump()
                }
//                电表
                4 -> {
                    loadMeter()
                }
            }
            // The indicator closes on a fixed 2000 ms delay and is not tied to the request
            // callbacks, so it can end before or after the list actually arrives.
            binding?.smartRefresh?.finishRefresh(2000)
        }
        binding?.tvStationName?.clickWithLimit {
            // The station label opens the picker only when at least one station is known;
            // otherwise the final else branch offers station creation.
            if (homeStations != null && homeStations!!.size != 0) {
                val view = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_home_station, null)
                val tvStation1 = view.findViewById<TextView>(R.id.tv_station_1)
                val tvStation2 = view.findViewById<TextView>(R.id.tv_station_2)
                val tvStation3 = view.findViewById<TextView>(R.id.tv_station_3)
                val tvStationMore = view.findViewById<TextView>(R.id.tv_station_more)

                // lastStationId is the persisted choice written by every row click below and by
                // onResume; it decides which of the first three rows is highlighted.
                val lastStationId = EssSpHelp.getInstance().getString("lastStationId", "")
                // Only the first three stations get rows, even when there are more; any further
                // station is reachable only through the more row.
                if (homeStations!!.size>=3) {
                    tvStation1.text = homeStations!![0].stationName
                    tvStation2.text = homeStations!![1].stationName
                    tvStation3.text = homeStations!![2].stationName
                    // A saved id that matches none of the three rows gives index 3. For example,
                    // with four stations and the fourth one saved, the highlight switch below has
                    // no case for 3, so no row is marked. An empty saved id falls back to row 0.
                    currentStationIndex = when (lastStationId) {
                        homeStations!![0].stationId -> 0
                        homeStations!![1].stationId -> 1
                        homeStations!![2].stationId -> 2
                        else -> {
                            if (TextUtils.isEmpty(lastStationId))0
                            else 3
                        }
                    }

                } else if (homeStations!!.size == 2) {
                    tvStation1.text = homeStations!![0].stationName
                    tvStation2.text = homeStations!![1].stationName
                    // Rows without a station are hidden so they cannot be tapped, and the id match
                    // shrinks to the two real candidates.
                    tvStation3.visibility=View.GONE
                    currentStationIndex = when (lastStationId) {
                        homeStations!![0].stationId -> 0
                        homeStations!![1].stationId -> 1
                        else -> {
                            if (TextUtils.isEmpty(lastStationId))0
                            else 3
                        }
                    }

                } else if (homeStations!!.size == 1) {
                    // With a single station, only row 0 stays visible, and any non-empty saved id
                    // other than that station's id gives index 3.
                    tvStation1.text = homeStations!![0].stationName
                    tvStation2.visibility=View.GONE
                    tvStation3.visibility=View.GONE
                    currentStationIndex = when (lastStationId) {
                        homeStations!![0].stationId -> 0
                        else -> {
                            if (TextUtils.isEmpty(lastStationId))0
                            else 3
                        }
                    }
                } else  return@clickWithLimit

                val drawable = context?.getDrawable(R.mipmap.ic_choose_station_new)
                // setCompoundDrawables draws the drawable with its own bounds, so they are set to
                // its minimum size first; with empty bounds the check mark would not appear.
                drawable?.setBounds(0, 0,
                    drawable.minimumWidth, drawable.minimumHeight)
                // Only indices 0 to 2 highlight a row with the dark blue text and the check mark;
                // index 3 leaves all rows in their default style.
                when (currentStationIndex) {
                    0 -> {
                        tvStation1.setTextColor(resources.getColor(R.color.blue_dark))
                        tvStation1.setCompoundDrawables(null, null, drawable, null)
                    }
                    1 -> {
                        tvStation2.setTextColor(resources.getColor(R.color.blue_dark))
                        tvStation2.setCompoundDrawables(null, null, drawable, null)
                    }
                    2 -> {
                        tvStation3.setTextColor(resources.getColor(R.color.blue_dark))
                        tvStation3.setCompoundDrawables(null, null, drawable, null)
                    }
                }

                // The popup is anchored under the tapped label (it), and the returned window is
                // kept so each row click can dismiss it before acting.
                val popWindow = CustomPopWindow.PopupWindowBuilder(getContext())
                    .enableBackgroundDark(true)
                    .setView(view)
                    .size(DensityUtils.dp2px(getContext(), 180f), 0)
                    .create()
                    .showAsDropDown(it)
                // Each station row follows the same order. It closes the popup, updates the shared
                // home-station fields, persists the id and coordinate, reloads the device tabs,
                // and then posts ON_CHANGE_STATION so other subscribers follow the new station.
                tvStation1.clickWithLimit {
                    popWindow?.dissmiss()
                    homeStationId = homeStations!![0].stationId
                    // homeStationName is observed in addObserves, so assigning its value here is
                    // what relabels tvStationName.
                    homeStationName.value = homeStations!![0].stationName
                    homeStationCoordinate = homeStations!![0].coordinates

                    // These values are persisted before loadStationDevices, so the next time the
                    // popup opens this row is the highlighted one.
                    EssSpHelp.getInstance().putString("lastStationId",homeStationId)
                    EssSpHelp.getInstance().putString("lastStationCoordinate",homeStationCoordinate)
                    loadStationDevices()

                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.ON_CHANGE_STATION))
                }
                // Same sequence as the first row, applied to the second station; this row is
                // visible only when at least two stations exist.
                tvStation2.clickWithLimit {
                    popWindow?.dissmiss()
                    homeStationId = homeStations!![1].stationId
                    homeStationName.value = homeStations!![1].stationName
                    homeStationCoordinate = homeStations!![1].coordinates
                    EssSpHelp.getInstance().putString("lastStationId",homeStationId)
                    EssSpHelp.getInstance().putString("lastStationCoordinate",homeStationCoordinate)

                    loadStationDevices()

                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.ON_CHANGE_STATION))
                }
                // Same sequence for the third station; this row is reachable only when at least
                // three stations exist.
                tvStation3.clickWithLimit {
                    popWindow?.dissmiss()
                    homeStationId = homeStations!![2].stationId
                    homeStationName.value = homeStations!![2].stationName
                    homeStationCoordinate = homeStations!![2].coordinates
                    EssSpHelp.getInstance().putString("lastStationId",homeStationId)
                    EssSpHelp.getInstance().putString("lastStationCoordinate",homeStationCoordinate)

                    loadStationDevices()

                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.ON_CHANGE_STATION))
                }

                // The more row only closes the popup and opens the full station list; the current
                // station is not changed here.
                tvStationMore.clickWithLimit {
                    popWindow?.dissmiss()
                    startActivity(Intent(getActivity(), StationListActivity::class.java))
                }

            } else {
                // With no stations, the label opens the station-creation web page instead.
                // userType 4 gets the CreateStationCommon address and every other type gets
                // CreateStation; if no user info is stored, nothing happens.
                EssSpHelp.getUserInfo()?.let {
                    if (it.userType == 4) {
                        WebActivity.open(activity, EssUrls.CreateStationCommon.getUrlWithoutStationId())
                    } else {
                        WebActivity.open(activity, EssUrls.CreateStation.getUrlWithoutStationId())
                    }
                }
            }

        }

    }

    /**
     * Reloads the counts and the open tab every time the fragment resumes, which also picks up
     * devices bound or removed in the activities this fragment starts.
     */
    override fun onResume() {
        super.onResume()
        loadStationDevices()
        // The current station is stored only when both the id and the coordinate are non-empty, so
        // an unset station never overwrites the saved choice.
        if (!TextUtils.isEmpty(homeStationId)&&!TextUtils.isEmpty(homeStationCoordinate)){

            EssSpHelp.getInstance().putString("lastStationId",homeStationId)
            EssSpHelp.getInstance().putString("lastStationCoordinate",homeStationCoordinate)
        }

    }

    //重置刷新列表
    private fun resetDeviceList() {
        //重置滚动条
        binding?.scrollView?.smoothScrollTo(0, 0)

        //重置UI状态
        binding?.rlEmpty?.visibility = View.GONE
        // This is the same reset as in switchTab and the refresh listener: edit mode returns to -1
        // before the reload.
        editMode = -1
        binding?.tvEdit?.text = StringUtils.getString(R.string.edit)

        //重新加载数据
        when (showDeviceMode) {
//                逆变器
            0 -> loadInverters()
//                电池
            1 -> loadBatteries()
//                充电桩
            2 -> loadChargers()
//                热泵
            3 -> loadHeatPump()
//                电表
            4 -> loadMeter()
        }

        // Starts the indicator animation and closes it after 2000 ms; the actual reload is the
        // when block above.
        binding?.smartRefresh?.autoRefreshAnimationOnly()
        binding?.smartRefresh?.finishRefresh(2000)
    }

    override fun addObserves() {
        super.addObserves()
        // The observer is bound to this fragment's lifecycle, and it runs on every station change
        // made by the popup rows.
        homeStationName.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                binding?.tvStationName?.text = it
            } else {
                // An empty or null name shows the new_station text instead of leaving the label
                // blank.
                binding?.tvStationName?.text = StringUtils.getString(R.string.new_station)
            }

        }
    }

    /**
     * Each adapter wraps the list field of the same type. The listeners decide what a row tap
     * opens and how a delete maps to a devType code for onDeleteDeviceHandle.
     */
    private fun initAdapter() {
        batteryListAdapter = BatteryListAdapter(getContext(), batteries)
        inverterListAdapter = InverterListAdapter(getContext(), inverters)
        chargerListAdapter = ChargerListAdapter(getContext(), chargers)
        heatPumpListAdapter = HeatPumpListAdapter(getContext(), heatPumps)
        meterListAdapter = MeterListAdapter(getContext(), meters)

        batteryListAdapter?.onItemClickListener = object : BatteryListAdapter.OnItemClickListener {
            override fun onItemClick(device: BatteryInfo) {
                // Everything the analysis screen receives about the battery travels as these keyed
                // extras.
                val intent = Intent(getContext(), BatteryAnalysisActivity::class.java)
                intent.putExtra("bmsSN", device.sn)
                intent.putExtra("bmsType", device.bmsType)
                intent.putExtra("devModel", device.devModel)
                intent.putExtra("deviceId", device.devId)
                intent.putExtra("devStatus", device.devStatus)
                intent.putExtra("softwareVer", device.softwareVer)
                intent.putExtra("belongingCountryCode", device.belongingCountryCode)

                startActivity(intent)
            }

            override fun onItemDelete(device: BatteryInfo) {
                // Demo accounts get an explanatory dialog and no delete request is made.
                if (AppTools.isDemoForbid()) {
                    TipsAlertDialog(
                        title = StringUtils.getString(R.string.tips),
                        msg = StringUtils.getString(R.string.demo_device_deny)
                    ).show()
                } else {
                    // bmsType "2" is sent as devType 3, and every other value, including null, is
                    // sent as 1; for example, bmsType "1" gives 1.
                    val devType = if (device.bmsType == "2") {
                        3
                    } else {
                        1
                    }

                    onDeleteDeviceHandle(device.devId, devType)
                }
            }
        }
        inverterListAdapter?.onItemClickListener = object : InverterListAdapter.OnItemClickListener {
            override fun onItemClick(device: InverterInfo) {
                val intent = Intent(getContext(), InverterDetailActivity::class.java)
                intent.putExtra("pcsSN", device.pcsSn)
                intent.putExtra("parallel", device.parallel)
                intent.putExtra("pcsDtuSn", device.pcsDtuSn)
                intent.putExtra("devStatus", device.devStatus)
                // Concatenating with "" turns both work-mode values into strings (a null becomes
                // "null"), so these two extras are always String.
                intent.putExtra("workMode", "" + device.workModeCmb)
                intent.putExtra("realWorkMode", "" + device.workModeFlag)
                intent.putExtra("batSts", device.batSts)
                intent.putExtra("supplier", device.supplier)
                intent.putExtra("deviceStatusIndication", device.deviceStatusIndication)

                // The event list goes through a static field on InverterDetailActivity instead of
                // the intent, so it must be assigned before startActivity; it keeps that value
                // until the next row tap overwrites it.
                InverterDetailActivity.inverterEvents = device.events
                startActivity(intent)
            }

            override fun onItemDelete(device: InverterInfo) {
//                    DemoUser无法使用此功能
                if (AppTools.isDemoForbid()) {
                    TipsAlertDialog(
                        title = StringUtils.getString(R.string.tips),
                        msg = StringUtils.getString(R.string.demo_device_deny)
                    ).show()
                    return
                }

//                     从设备不能删除
                if (device.parallel == "slave") {
                    // Slave units of a parallel set are rejected locally, so only a master or a
                    // standalone inverter reaches the password dialog.
                    Toaster.showShort(R.string.slave_device_delete_not_allow)
                    return
                }

                // devType 7 routes onDeleteDeviceHandle to deleteMasterInv for a parallel master;
                // a standalone inverter uses 2 and the generic unbind.
                val devType = if (device.parallel == "master") {
                    7
                } else {
//                        单机
                    2
                }

                onDeleteDeviceHandle(device.pcsSn, devType)
            }

            override fun onItemRefresh(device: InverterInfo) {
                // The refresh re-queries the parallel set for this serial and then reloads the
                // whole inverter list (see refreshMasterInv).
                super.onItemRefresh(device)
//                刷新并联数据
                refreshMasterInv(device.pcsSn)
            }

        }

        chargerListAdapter?.onItemClickListener = object : ChargerListAdapter.OnItemClickListener {
            override fun onItemClick(device: ChargerInfo) {
                // A charger row opens the charger screen with only its serial and model info.
                val intent = Intent(getContext(), EvChargerActivity::class.java)
                intent.putExtra("sn", device.sn)
                intent.putExtra("devModelInfo", device.devModelInfo)
                startActivity(intent)
            }

            override fun onItemDelete(device: ChargerInfo) {
                // Charger delete has no demo-account check and always uses devType 5.
                onDeleteDeviceHandle(device.sn, 5)
            }

        }

        heatPumpListAdapter?.onItemClickListener = object : HeatPumpListAdapter.OnItemClickListener {
            override fun onItemClick(device: HeatPumpInfo) {
                val intent = Intent(getContext(), HeatPumpActivity::class.java)
                intent.putExtra("sn", device.sn)
                intent.putExtra("onlineStatus", device.onlineStatus)
                startActivity(intent)
            }

            override fun onItemDelete(device: HeatPumpInfo) {
                // devType 6 is shared with meters; the third argument true is what sends heat
                // pumps to deleteHeatPump, which does not send devType at all.
                if (AppTools.isDemoForbid()) {
                    TipsAlertDialog(
                        title = StringUtils.getString(R.string.tips),
                        msg = StringUtils.getString(R.string.demo_device_deny)
                    ).show()
                } else {
                    // Heat pumps are unbound by device id through their own call.
                    onDeleteDeviceHandle(device.devId, 6, true)
                }
            }

        }

        meterListAdapter?.onItemClickListener = object : MeterListAdapter.OnItemClickListener {
            override fun onItemClick(device: MeterInfo) {
                val intent = Intent(getContext(), MeterDetailActivity::class.java)
                intent.putExtra("sn", device.sn)
                intent.putExtra("onlineStatus", device.onlineStatus)
                intent.putExtra("devModel", device.devModel)
                startActivity(intent)
            }

            override fun onItemDelete(device: MeterInfo) {
                // Meters also pass 6, but without the heat-pump flag, so they go through
                // deleteDevice with devType 6 in the body.
                onDeleteDeviceHandle(device.sn, 6)
            }
        }
    }

    override fun addActions() {
        super.addActions()
        // Each tab calls switchTab with the same index that showDeviceMode and loadStationDevices
        // use.
        binding?.tabInv?.clickWithLimit {
            switchTab(0)
        }
        binding?.tabBattery?.clickWithLimit {
            switchTab(1)
        }
        binding?.tabCharger?.clickWithLimit {
            switchTab(2)
        }
        binding?.tabHeatPump?.clickWithLimit {
            switchTab(3)
        }
        binding?.tabMeter?.clickWithLimit {
            switchTab(4)
        }

        binding?.tvEdit?.clickWithLimit {
            // editMode cycles -1 → 1 → 0 → 1 → 0. Any value other than 1 becomes 1, so the first
            // tap after a reset always enters edit mode.
            editMode = if (editMode == 1) {
                0
            } else {
                1
            }

            // Only the open tab's adapter is told about the change. The others pick up the value
            // when their loader next attaches them and calls notifyEditModeChanged. With
            // showDeviceMode at -1, no adapter is told, though the label still flips.
            when (showDeviceMode) {
                0 -> inverterListAdapter?.notifyEditModeChanged(editMode)
                1 -> batteryListAdapter?.notifyEditModeChanged(editMode)
                2 -> chargerListAdapter?.notifyEditModeChanged(editMode)
                3 -> heatPumpListAdapter?.notifyEditModeChanged(editMode)
                4 -> meterListAdapter?.notifyEditModeChanged(editMode)
            }

            binding?.tvEdit?.text = if (editMode == 1) {
                StringUtils.getString(R.string.cancel)
            } else {
                StringUtils.getString(R.string.edit)
            }

        }

        // Heat pumps have their own bind screen, while addDevice opens the generic one; the
        // loaders decide which of the two buttons is visible.
        binding?.addHeatPump?.clickWithLimit {
            val intent = Intent(getActivity(), HeatPumpBindActivity::class.java)
            startActivity(intent)
        }

        binding?.addDevice?.clickWithLimit {
            val intent = Intent(getActivity(), BindDeviceActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Sets the open tab, then restyles all five labels so only the chosen one has white text on
     * the selected background. It resets edit state and scroll and starts that tab's loader. A
     * mode outside 0 to 4 leaves every tab unselected and loads nothing.
     */
    private fun switchTab(mode: Int) {
        showDeviceMode = mode

        // 逆变器
        binding?.tabInv?.setTextColor(
            if (showDeviceMode == 0) {
                Color.WHITE
            } else {
                // requireContext needs the fragment to be attached; switchTab is reached from
                // clicks, EventBus events and the count request's callback.
                requireContext().getColor(R.color.title_data_1)
            }
        )
        binding?.tabInv?.setBackgroundResource(
            if (showDeviceMode == 0) {
                R.drawable.shape_tab_device_selected
            } else {
                R.drawable.shape_tab_device_unselect
            }
        )

        // 电池
        binding?.tabBattery?.setTextColor(
            if (showDeviceMode == 1) {
                Color.WHITE
            } else {
                requireContext().getColor(R.color.title_data_1)
            }
        )
        binding?.tabBattery?.setBackgroundResource(
            if (showDeviceMode == 1) {
                R.drawable.shape_tab_device_selected
            } else {
                R.drawable.shape_tab_device_unselect
            }
        )

        // 充电桩
        binding?.tabCharger?.setTextColor(
            if (showDeviceMode == 2) {
                Color.WHITE
            } else {
                requireContext().getColor(R.color.title_data_1)
            }
        )
        binding?.tabCharger?.setBackgroundResource(
            if (showDeviceMode == 2) {
                R.drawable.shape_tab_device_selected
            } else {
                R.drawable.shape_tab_device_unselect
            }
        )

        // 热泵
        binding?.tabHeatPump?.setTextColor(
            if (showDeviceMode == 3) {
                Color.WHITE
            } else {
                requireContext().getColor(R.color.title_data_1)
            }
        )
        binding?.tabHeatPump?.setBackgroundResource(
            if (showDeviceMode == 3) {
                R.drawable.shape_tab_device_selected
            } else {
                R.drawable.shape_tab_device_unselect
            }
        )

        // 电表
        binding?.tabMeter?.setTextColor(
            if (showDeviceMode == 4) {
                Color.WHITE
            } else {
                requireContext().getColor(R.color.title_data_1)
            }
        )
        binding?.tabMeter?.setBackgroundResource(
            if (showDeviceMode == 4) {
                R.drawable.shape_tab_device_selected
            } else {
                R.drawable.shape_tab_device_unselect
            }
        )

        // 公共逻辑
        binding?.rlEmpty?.visibility = View.GONE
        // Edit mode and the Edit label are reset on every tab switch, so a tab never opens in an
        // edit mode carried over from another tab.
        editMode = -1
        binding?.tvEdit?.text = StringUtils.getString(R.string.edit)
        binding?.scrollView?.smoothScrollTo(0, 0)

        // The decoration is also added here because a tab switch can be the first load, before any
        // pull-to-refresh.
        if (binding?.rvList?.itemDecorationCount == 0) {
            binding?.rvList?.addBottomDecoration()
        }

        when (showDeviceMode) {
            0 -> loadInverters()
            1 -> loadBatteries()
            2 -> loadChargers()
            3 -> loadHeatPump()
            4 -> loadMeter()
        }

        // This indicator closes after 1500 ms, shorter than the 2000 ms used by pull-to-refresh.
        binding?.smartRefresh?.autoRefreshAnimationOnly()
        binding?.smartRefresh?.finishRefresh(1500)
    }

    /**
     * 加载电桶设备
     */
    private fun loadBatteries() {
        // Without a station id, no request is made and the empty state with the add-device button
        // is shown. This branch also shows tvNoDevice, which the other loaders' station checks
        // leave unchanged.
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.tvNoDevice?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }

        val object1 = JSONObject()
        // Requests page 1 with size 999, so one reply carries up to 999 batteries; no further page
        // is ever requested.
        object1.put("current", "1")
        object1.put("size", "999")
        object1.put("stationId", homeStationId)

        EssHttp.post(EssHttpApi.batterys.url, object1, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                // A failed request shows the empty state with the generic add button, without a
                // toast, and hides the heat-pump add button.
                ThreadUtils.runOnUiThread {
                    val emptyViewVisibility = View.VISIBLE

                    binding?.rvList?.visibility = View.GONE
                    binding?.rlEmpty?.visibility = emptyViewVisibility
                    binding?.tvNoDevice?.visibility = emptyViewVisibility
                    binding?.addHeatPump?.visibility = View.GONE
                    binding?.addDevice?.visibility = emptyViewVisibility
                }
            }

            override fun onResponse(data: Any?) {
                // The reply is dropped if the user has moved to another tab in the meantime, so a
                // slow battery reply cannot overwrite another tab's view. Every loader has this
                // check, each with its own mode number.
                if (showDeviceMode != 1) return
                data?.let {
                    // The reply is expected to be a JSONObject with a records array, which
                    // fastjson maps element by element to BatteryInfo. A reply of any other type
                    // makes the cast throw, and a missing records key makes getJSONArray throw
                    // JSONException.
                    val records = JSON.parseArray(
                        (it as JSONObject).getJSONArray("records").toString(),
                        BatteryInfo::class.java
                    )
                    // The list is refilled before the UI block is posted, so the adapter already
                    // holds the new rows when it is attached inside that block.
                    batteries.clear()
                    batteries.addAll(records)

                    ThreadUtils.runOnUiThread {
                        if (batteries.size == 0) {
                            val emptyViewVisibility = View.VISIBLE

                            binding?.tvEdit?.visibility = View.GONE
                            binding?.rvList?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = emptyViewVisibility
                            binding?.tvNoDevice?.visibility = emptyViewVisibility
                            binding?.addHeatPump?.visibility = View.GONE
                            binding?.addDevice?.visibility = emptyViewVisibility

                        } else {
                            binding?.rvList?.visibility = View.VISIBLE
                            binding?.tvEdit?.visibility = View.VISIBLE
                            binding?.rlEmpty?.visibility = View.GONE
                            binding?.addDevice?.visibility = View.GONE
                            // The adapter is attached again on every successful load, which is how
                            // a tab switch swaps rvList's contents. The current editMode is then
                            // pushed so the rows match the Edit or Cancel label.
                            binding?.rvList?.adapter = batteryListAdapter
                            batteryListAdapter?.notifyEditModeChanged(editMode)
                        }
                    }
                }
            }
        })

    }

    /**
     * 逆变器列表
     */
    private fun loadInverters() {
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }
        val object1 = JSONObject()
        object1.put("current", "1")
        // Same paging as batteries: one page of up to 999 inverters for the station.
        object1.put("size", "999")
        object1.put("stationId", homeStationId)

        EssHttp.post(EssHttpApi.pcsList.url, object1, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                // Unlike the battery loader, this one toasts the server's error message before
                // showing the empty state.
                Toaster.showShort(msg)
                ThreadUtils.runOnUiThread {
                    val emptyViewVisibility = View.VISIBLE

                    binding?.rvList?.visibility = View.GONE
                    binding?.rlEmpty?.visibility = emptyViewVisibility
                    binding?.tvNoDevice?.visibility = emptyViewVisibility
                    binding?.addHeatPump?.visibility = View.GONE
                    binding?.addDevice?.visibility = emptyViewVisibility
                }
            }

            override fun onResponse(data: Any?) {

                // A stale reply for another tab stops here, before the shared inverters list is
                // touched.
                if (showDeviceMode != 0) return

                data?.let {
                    val records = JSON.parseArray(
                        (it as JSONObject).getJSONArray("records").toString(),
                        InverterInfo::class.java
                    )
                    inverters.clear()
                    inverters.addAll(records)
                    ThreadUtils.runOnUiThread {
                        if (inverters.size == 0) {
                            val emptyViewVisibility = View.VISIBLE

                            binding?.tvEdit?.visibility = View.GONE
                            binding?.rvList?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = emptyViewVisibility
                            binding?.tvNoDevice?.visibility = emptyViewVisibility
                            binding?.addHeatPump?.visibility = View.GONE
                            binding?.addDevice?.visibility = emptyViewVisibility

                        } else {

                            binding?.tvEdit?.visibility = View.VISIBLE
                            binding?.rvList?.visibility = View.VISIBLE

                            binding?.rlEmpty?.visibility = View.GONE
                            // Attaching inverterListAdapter replaces whichever adapter the
                            // previous tab left on rvList.
                            binding?.rvList?.adapter = inverterListAdapter
                            inverterListAdapter?.notifyEditModeChanged(editMode)
                            binding?.addDevice?.visibility = View.GONE
                        }
                    }
                }

            }
        })

    }

    /**
     * 充电桩列表
     */
    private fun loadChargers() {
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }
        val object1 = JSONObject()
        // Chargers are requested by station id only, with no paging fields.
        object1.put("stationId", homeStationId)
        EssHttp.post(EssHttpApi.chargerList.url, object1, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                ThreadUtils.runOnUiThread {
                    binding?.rvList?.visibility = View.GONE
                    binding?.rlEmpty?.visibility = View.VISIBLE
                    binding?.addDevice?.visibility = View.VISIBLE
                    binding?.tvNoDevice?.visibility = View.VISIBLE
                    binding?.addHeatPump?.visibility = View.GONE
                }
            }

            override fun onResponse(data: Any?) {
                if (showDeviceMode != 2) return

                data?.let {
                    // Unlike the other loaders, the charger reply is parsed as a bare JSON array
                    // taken from data.toString(), not from a records field.
                    val records = JSON.parseArray(
                        data.toString(),
                        ChargerInfo::class.java
                    )
                    chargers.clear()
                    chargers.addAll(records)
                    ThreadUtils.runOnUiThread {
                        if (chargers.size == 0) {
                            binding?.tvEdit?.visibility = View.GONE
                            binding?.rvList?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = View.VISIBLE
                            binding?.addDevice?.visibility = View.VISIBLE
                            binding?.tvNoDevice?.visibility = View.VISIBLE
                            binding?.addHeatPump?.visibility = View.GONE
                        } else {
                            binding?.tvEdit?.visibility = View.VISIBLE

                            binding?.rvList?.visibility = View.VISIBLE
                            binding?.rlEmpty?.visibility = View.GONE
                            binding?.addDevice?.visibility = View.GONE
                            binding?.rvList?.adapter = chargerListAdapter
                            chargerListAdapter?.notifyEditModeChanged(editMode)
                        }
                    }
                }
            }
        })

    }

    /**
     * 热泵列表
     */
    private fun loadHeatPump() {
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }

        val object1 = JSONObject()
        object1.put("current", "1")
        // Heat pumps and meters request a single page of at most 99 records.
        object1.put("size", "99")
        object1.put("stationId", homeStationId)
        EssHttp.post(EssHttpApi.heatPumpList.url, object1, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                // Errors here show the heat-pump add button instead of the no-device text,
                // matching this tab's empty state below.
                ThreadUtils.runOnUiThread {
                    binding?.rvList?.visibility = View.GONE
                    binding?.rlEmpty?.visibility = View.VISIBLE
                    binding?.addDevice?.visibility = View.VISIBLE
                    binding?.tvNoDevice?.visibility = View.GONE
                    binding?.addHeatPump?.visibility = View.VISIBLE
                }
            }

            override fun onResponse(data: Any?) {
                if (showDeviceMode != 3) return

                data?.let {
                    val records = JSON.parseArray(
                        (it as JSONObject).getJSONArray("records").toString(),
                        HeatPumpInfo::class.java
                    )
                    heatPumps.clear()
                    heatPumps.addAll(records)
//                    循环处理设备属性：主从设备
                    var i = 0
                    // isHead marks the first row of each run of equal serialNumber values,
                    // comparing each row only with the one before it. For example, serials X, X,
                    // Y, X give true, false, true, true. Because only neighbours are compared, the
                    // grouping depends on the order the server returns.
                    heatPumps.forEach { heatPumpInfo ->
                        if (i == 0) {
                            heatPumpInfo.isHead = true
                        } else if (i > 0) {
                            heatPumpInfo.isHead = heatPumps[i - 1].serialNumber != heatPumpInfo.serialNumber
                        }
                        i++
                    }

                    ThreadUtils.runOnUiThread {
                        // The heat-pump empty state shows both addDevice and addHeatPump and hides
                        // the generic no-device text.
                        if (heatPumps.size == 0) {
                            binding?.tvEdit?.visibility = View.GONE
                            binding?.rvList?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = View.VISIBLE
                            binding?.addDevice?.visibility = View.VISIBLE
                            binding?.tvNoDevice?.visibility = View.GONE
                            binding?.addHeatPump?.visibility = View.VISIBLE
                        } else {
                            binding?.tvEdit?.visibility = View.VISIBLE

                            binding?.rvList?.visibility = View.VISIBLE
                            binding?.rlEmpty?.visibility = View.GONE
                            binding?.addDevice?.visibility = View.GONE
                            binding?.rvList?.adapter = heatPumpListAdapter
                            heatPumpListAdapter?.notifyEditModeChanged(editMode)
                        }
                    }
                }
            }
        })

    }

    /**
     * 电表
     */
    private fun loadMeter() {
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }

        val object1 = JSONObject()
        object1.put("current", "1")
        object1.put("size", "99")
        object1.put("stationId", homeStationId)
        // Same flow as the other paged loaders, against the smart meter list endpoint and gated on
        // mode 4.
        EssHttp.post(EssHttpApi.smartMeterList.url, object1, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                ThreadUtils.runOnUiThread {
                    binding?.rvList?.visibility = View.GONE
                    binding?.rlEmpty?.visibility = View.VISIBLE
                    binding?.addDevice?.visibility = View.VISIBLE
                    binding?.tvNoDevice?.visibility = View.VISIBLE
                    binding?.addHeatPump?.visibility = View.GONE
                }
            }

            override fun onResponse(data: Any?) {
                if (showDeviceMode != 4) return

                data?.let {
                    val records = JSON.parseArray(
                        (it as JSONObject).getJSONArray("records").toString(),
                        MeterInfo::class.java
                    )
                    meters.clear()
                    meters.addAll(records)
                    ThreadUtils.runOnUiThread {
                        if (meters.size == 0) {
                            binding?.tvEdit?.visibility = View.GONE
                            binding?.rvList?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = View.VISIBLE
                            binding?.addDevice?.visibility = View.VISIBLE
                            binding?.tvNoDevice?.visibility = View.VISIBLE
                            binding?.addHeatPump?.visibility = View.GONE
                        } else {
                            binding?.tvEdit?.visibility = View.VISIBLE

                            binding?.rvList?.visibility = View.VISIBLE
                            binding?.rlEmpty?.visibility = View.GONE
                            binding?.addDevice?.visibility = View.GONE
                            binding?.rvList?.adapter = meterListAdapter
                            meterListAdapter?.notifyEditModeChanged(editMode)
                        }
                    }
                }
            }
        })

    }

    //删除设备确认
    private fun onDeleteDeviceHandle(devId: String, devType: Int, heatPump: Boolean = false) {
        // Nothing is shown if the fragment has no context. The dialog collects a password, and
        // onConfirm picks the request: devType 7 is checked first and goes to deleteMasterInv,
        // then the heatPump flag goes to deleteHeatPump, and anything else goes to deleteDevice.
        // For example, a meter (6, false) reaches deleteDevice, while a heat pump (6, true)
        // reaches deleteHeatPump.
        getContext()?.let {
            val dialog = SafeDeleteDialog()
            dialog.onListener = object : SafeDeleteDialog.OnListener {
                override fun onConfirm(pwd: String) {
                    //并联主机走单独的解绑接口
                    if (devType == 7) {
                        deleteMasterInv(devId, pwd)
                    } else if (heatPump) {
                        deleteHeatPump(devId, pwd)
                    } else {
                        deleteDevice(devId, pwd, devType)
                    }
                }
            }
            dialog.show()
        }
    }

    //解绑设备
    internal fun deleteDevice(devId: String?, pwd: String, devType: Int) {
        // An empty password stops here with a toast, before any request; the password is sent only
        // in the form returned by rsaEncode.
        if (pwd.length == 0) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }
        val object1 = JSONObject()
        object1.put("devId", devId)
        object1.put("password", pwd.rsaEncode())
        // devType is the code chosen in initAdapter: 1 or 3 for a battery, 2 for a standalone
        // inverter, 5 for a charger, 6 for a meter.
        object1.put("devType", devType)

        EssHttp.post(EssHttpApi.deviceUnBind.url, object1, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.device_unbind_success))

                // After a successful unbind, only the open tab's list is reloaded.
                // loadStationDevices is not called, so tab visibility from the earlier count stays
                // as it was until the next onResume or station change.
                when (showDeviceMode) {
                    0 -> loadInverters()
                    1 -> loadBatteries()
                    2 -> loadChargers()
                    3 -> loadHeatPump()
                    4 -> loadMeter()
                }
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

        })
    }

    //删除热泵
    internal fun deleteHeatPump(devId: String?, pwd: String) {
        if (pwd.length == 0) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }
        val object1 = JSONObject()
        object1.put("devId", devId)
        // The heat-pump unbind body carries only the id and the encoded password, with no devType.
        object1.put("password", pwd.rsaEncode())

        EssHttp.post(EssHttpApi.heatPumpUnbind.url, object1, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.device_unbind_success))
                loadHeatPump()
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

        })
    }

    //解绑主机
    internal fun deleteMasterInv(sn: String?, pwd: String) {
        if (pwd.length == 0) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }
        val object1 = JSONObject()
        // The parallel-master unbind identifies the unit by serial under the key sn; this is the
        // pcsSn passed from the inverter listener.
        object1.put("sn", sn)
        object1.put("password", pwd.rsaEncode())

        EssHttp.post(EssHttpApi.unbindParallelDevice.url, object1, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.device_unbind_success))
                // Reloads inverters directly, since only an inverter row can reach this request.
                loadInverters()
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

        })
    }

//    刷新主机信息
    private fun refreshMasterInv(sn: String?) {
        // A wait dialog is shown for the whole request and dismissed in both callbacks, so every
        // outcome closes it.
        WaitDialog.show("")
        val object1 = JSONObject()
        // The body carries both the current station id and the master's serial.
        object1.put("stationId", homeStationId)
        object1.put("sn", sn)

        EssHttp.post(EssHttpApi.refreshParallelDevice.url, object1, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                loadInverters()
            }

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

        })
    }

    /**
     * Subscribed on the main thread, so switchTab's view changes run there. Each list event maps
     * to a tab index: charger 2, heat pump 3, battery 1, inverter 0, meter 4. The switch happens
     * even if loadStationDevices hid that tab, and any other type only reaches the superclass
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.let {
            if (it.type == MessageEvent.Type.GOCHARGERLIST){
                Log.d("luckylucky","devicefragment GOCHARGERLIST")
                switchTab(2)
            }
            else if (it.type == MessageEvent.Type.GOHEATPUMPLIST){
                Log.d("luckylucky","devicefragment GOCHARGERLIST")
                switchTab(3)
            }
            else if (it.type == MessageEvent.Type.GOBATTERYLIST){
                Log.d("luckylucky","devicefragment GOCHARGERLIST")
                switchTab(1)
            }
            else if (it.type == MessageEvent.Type.GOINVLIST){
                Log.d("luckylucky","devicefragment GOCHARGERLIST")
                switchTab(0)
            }
            else if (it.type==MessageEvent.Type.GOMETERLIST)
            {
                Log.d("luckylucky","devicefragment GOCHARGERLIST")
                switchTab(4)

            }

        }
    }


    /**
     * Decides which tabs exist for the current station and then opens one of them. With no station
     * id, it shows the empty state and makes no request.
     */
    internal fun loadStationDevices() {
        if (TextUtils.isEmpty(homeStationId)) {
            binding?.tvEdit?.visibility = View.GONE
            binding?.rvList?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
            binding?.addDevice?.visibility = View.VISIBLE
            return
        }

        val object1 = JSONObject()
        object1.put("stationId", homeStationId)
        // Only the station id is sent, and the reply carries a total count plus one count per
        // device type.
        EssHttp.post(EssHttpApi.stationDevicesCount.url, object1, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                data?.let {
                    // fastjson maps the reply into StationDeviceCount. pcsCount, bmsCount,
                    // evChargerCount, hpCount and rmkMeterCount each decide one tab, and count
                    // decides whether any list is shown.
                    val bean: StationDeviceCount = JSON.parseObject(data.toString(), StationDeviceCount::class.java)
                    // existDevTypes collects the mode numbers of the visible tabs in order 0 to 4,
                    // so its first entry is the leftmost visible tab.
                    val existDevTypes = ArrayList<Int>()

                    if (bean.pcsCount > 0) {
                        binding?.tabInv?.visibility = View.VISIBLE
                        existDevTypes.add(0)
                    } else {
                        binding?.tabInv?.visibility = View.GONE
                    }

                    if (bean.bmsCount > 0) {
                        existDevTypes.add(1)
                        binding?.tabBattery?.visibility = View.VISIBLE
                    } else {
                        binding?.tabBattery?.visibility = View.GONE
                    }

                    if (bean.evChargerCount > 0) {
                        existDevTypes.add(2)
                        binding?.tabCharger?.visibility = View.VISIBLE
                    } else {
                        binding?.tabCharger?.visibility = View.GONE
                    }

                    if (bean.hpCount > 0) {
                        existDevTypes.add(3)
                        binding?.tabHeatPump?.visibility = View.VISIBLE
                    } else {
                        binding?.tabHeatPump?.visibility = View.GONE
                    }

                    if (bean.rmkMeterCount > 0) {
                        existDevTypes.add(4)
                        binding?.tabMeter?.visibility = View.VISIBLE
                    } else {
                        binding?.tabMeter?.visibility = View.GONE
                    }

                    if (bean.count > 0) {
                        // Stays on the current tab when it still has devices, otherwise jumps to
                        // the first tab that has devices. For example, showDeviceMode 0 with
                        // pcsCount 0, bmsCount 2 and evChargerCount 1 gives existDevTypes [1, 2]
                        // and switches to batteries. If count is positive but every per-type count
                        // is 0, no tab is loaded.
                        if (existDevTypes.contains(showDeviceMode)) {
                            switchTab(showDeviceMode)
                        } else if (existDevTypes.size > 0) {
                            switchTab(existDevTypes[0])
                        }
                    } else {

                        // -1 matches no tab, so later refreshes and unbind reloads load nothing
                        // until a count reply with devices calls switchTab again.
                        showDeviceMode = -1
                        binding?.rvList?.visibility = View.GONE
                        binding?.rlEmpty?.visibility = View.VISIBLE
                        binding?.tvNoDevice?.visibility = View.VISIBLE
                        binding?.addHeatPump?.visibility = View.GONE
                        binding?.addDevice?.visibility = View.VISIBLE

                    }
                }

            }

            // A failed count request changes nothing, so the tabs and list keep what the previous
            // reply set.
            override fun onError(msg: String?) {
            }
        })

    }

    /**
     * editMode lives in the companion, so it is one value shared by every DeviceFragment instance
     * and readable from outside this class. It is -1 after any reset, 1 while editing, and 0 after
     * leaving edit mode with the button.
     */
    companion object {
        /**
         * 设备管理页面编辑和删除模式
         */
        var editMode = -1

        /**
         * Each read of instance builds a new DeviceFragment; nothing is cached, so two reads give
         * two different fragments.
         */
        val instance: DeviceFragment
            get() {
                return DeviceFragment()
            }
    }

}
