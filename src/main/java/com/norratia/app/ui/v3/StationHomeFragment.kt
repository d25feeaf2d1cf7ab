/*
 * Runs the home page of one energy station: the station picker, the device switcher, a live
 * energy-flow diagram, today or total statistics cards, an alarm badge and the weather. Control
 * usually starts in onResume, which goes through isStationExist or loadHomeStations to reach
 * loadStationPcsProfile. That response stores currentStationDeviceProfile, then starts the
 * 30-second energy timer and fires the chart, statistics and alarm requests. The companion fields
 * hold the chosen station, device index and statistics type for every instance and for other
 * screens, and onDestroy resets them. The timer, the tab clicks and the popups all read the stored
 * profile, so they do nothing useful until a profile has loaded.
 */
package com.norratia.app.ui.v3

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.adapter.HomeStatisticsCardAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.HomeStaticsData
import com.norratia.app.bean.StationInfo
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.bean.StationProfile
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.ui.widgets.TwoColumnGridDecoration
import java.util.ArrayList
import java.util.Timer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.R
import com.norratia.app.adapter.SwitchInverterSnAdapter
import com.norratia.app.bean.DeviceProfile
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.BatteryRunState
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.ui.v3.analysis.StationAnalysisActivity
import com.norratia.app.ui.widgets.CustomPopWindow
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import kotlin.jvm.internal.Ref
import android.graphics.Color
import com.norratia.app.utils.Utils
import com.alibaba.fastjson.JSON
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import com.norratia.app.bean.HomePcsBmsStatics
import com.norratia.app.utils.safeToInt
import java.util.TimerTask
import android.annotation.SuppressLint
import androidx.core.view.isVisible
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.norratia.app.bean.NowWeatherData

/**
 * 站点首页页面
 */


class StationHomeFragment: BaseFragment<FragmentStationHomeBinding>() {


    /**
     * Set only in the response of loadStationPcsProfile and null until the first profile arrives.
     * The timer tick, the device popup and the analysis, notice, device, mode and AI tabs all
     * index its pcsList with currentDeviceIndex, so each of them checks the list and its size
     * before reading.
     */
    private var currentStationDeviceProfile: StationProfile? = null

    /**
     * Replaced by every startEnergyTimer call. It is cancelled in onPause, in clearEnergyImage, in
     * the empty-list branch of initHomeStationNumAdapter and in onDestroy. A cancelled
     * java.util.Timer cannot take new tasks, so polling resumes only through a new Timer built by
     * getCheckTimer.
     */
    var energyTimer: Timer? = null
    /**
     * True between onResume and onPause. loadHomeEnergyChart returns before sending anything while
     * this is false, so a timer tick that was already posted to the UI thread just before a pause
     * sends no request.
     */
    private var isCurrentVisible = false
    /**
     * Set before each request and cleared at the end of onResponse or in onError.
     */
    private var isEnergyLoading = false

    /**
     * Built in initViews from homeStaticsDatas. loadHomePcsBmsStatics clears and refills that same
     * list object and then calls notifyStatisticsDataChanged on this adapter to redraw the cards.
     */
    private var homeStatisticsCardAdapter: HomeStatisticsCardAdapter? = null

    /**
     * Backs the statistics cards. Only loadHomePcsBmsStatics changes it: it adds seven zeroed
     * placeholders when the list is empty, then replaces them with six cards for a station with a
     * PCS or two for a BMS-only station.
     */
    var homeStaticsDatas: MutableList<HomeStaticsData> = mutableListOf()

    //上一次调用能流详情接口的站点编号
    private var lastEnergySN = ""

    //上一次的光伏动画方向
    private var lastPvDirection: Float = 0f

    //上一次的电网动画方向
    private var lastGridDirection: Float = 0f

    //上一次的家用负载动画方向
    private var lastHomeDirection: Float = 0f

    //上一次的电桩动画方向
    private var lastChargerDirection: Float = 0f

    //上一次的电池动画方向
    private var lastBatteryDirection: Float = 0f

    /**
     * Wires the statistics grid once the binding exists. A card click hands its position, the
     * chart label and its data to HomeChartDetailActivity through that activity's static fields,
     * then starts it. The refresh header is played and closed after one second as a first-load
     * cue; no data request is made here.
     */
    override fun initViews(){
        super.initViews()
        Log.d("luckylucky", "HomeFragment initViews")
        homeStatisticsCardAdapter = HomeStatisticsCardAdapter(context,homeStaticsDatas)
        homeStatisticsCardAdapter?.onItemClickListener = object : HomeStatisticsCardAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, homeStaticsData: HomeStaticsData) {
                // The detail screen gets its input from static fields, not Intent extras, so all
                // three must be assigned before startActivity runs.
                HomeChartDetailActivity.chartIndex = position
                // The label follows the shared staticsType. 1 gives the today string and any other
                // value gives the total string, matching the tab the user picked last.
                HomeChartDetailActivity.chartType = if(staticsType == 1) StringUtils.getString(com.norratia.app.R.string.today) else StringUtils.getString(
                    com.norratia.app.R.string.total)
                HomeChartDetailActivity.homeStaticsData = homeStaticsData
                startActivity(Intent(context,HomeChartDetailActivity::class.java))
            }
        }
        binding?.rvStatistics?.apply {
            // 统计卡片网格布局
            val layoutManager = object : GridLayoutManager(context, 2) {
                override fun canScrollVertically(): Boolean = false
            }
            // Every card takes one of the two spans. Six PCS cards therefore fill three full rows,
            // the seven placeholders fill four rows with one card alone in the last, and two BMS
            // cards fill a single row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 1
            }
            this.layoutManager = layoutManager
            this.addItemDecoration(TwoColumnGridDecoration())
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = homeStatisticsCardAdapter
        }
        // Shows the pull-to-refresh header as a loading cue. finishRefresh(1000) below closes it
        // after one second whether or not any data has come back.
        binding?.smartRefresh?.autoRefreshAnimationOnly()
        binding?.smartRefresh?.finishRefresh(1000)
    }

    /**
     * Class-level state shared by every instance and readable from other screens. It survives a
     * new instance being created until onDestroy or the empty-list branch of
     * initHomeStationNumAdapter puts it back to its start values.
     */
    companion object {
        /**
         * Row highlighted in the station popup. 0 to 2 mark one of the three rows, and 3 is
         * written before each popup opens so that no row is marked unless the remembered id
         * matches.
         */
        var currentStationIndex = 0
        /**
         * Index into pcsList of the device whose energy chart is shown. loadStationPcsProfile puts
         * it back to 0 when a newly loaded station has fewer devices, and it is passed to
         * SwitchInverterSnAdapter as the current row.
         */
        var currentDeviceIndex = 0

        /**
         * Every write to this in this class sets it to false, whether a station is accepted or the
         * state is reset.
         */
        var needReloadHomeStation = false

        /**
         * Empty means no station has been chosen in this session. onResume then falls back to the
         * lastStationId preference, and the refresh listener skips reloading.
         */
        var homeStationId = ""
        /**
         * Coordinate of the home station, used as the location of the weather request and saved to
         * preferences with the station id in onResume.
         */
        var homeStationCoordinate = ""

        /**
         * Written from the profile response with the station name, or an empty string when the
         * name is null. It is set to null on reset, and observers outside this class can follow
         * it.
         */
        var homeStationName = MutableLiveData<String>()

        ///电站总览的数据类型
        var staticsType = 1 //图表数据类型，1：今日；其他：累计

        ///电站列表
        var homeStations = ArrayList<StationInfo>()

        /**
         * Returns a new instance with no arguments on each call, since the station and device
         * choice live in the companion fields.
         */
        fun getInstance(): StationHomeFragment {
            return StationHomeFragment()
        }
    }

    /**
     * Registers every click and refresh handler. Most handlers read currentStationDeviceProfile
     * and currentDeviceIndex when they run, so they act on whatever station and device were loaded
     * last.
     */
    override fun addActions() {
        super.addActions()
        // The header is told to close after two seconds no matter what happens next. A non-empty
        // homeStationId reloads the profile, and that response restarts the timer and refreshes
        // the chart, statistics and alarm count.
        binding?.smartRefresh?.setOnRefreshListener {
            binding?.smartRefresh?.finishRefresh(2000)
            if (!TextUtils.isEmpty(homeStationId)) {
                loadStationPcsProfile(homeStationId)
            }
        }

        // With no stations loaded, the tap opens the web page for creating a station instead of
        // the picker. User type 4 gets the CreateStationCommon page, every other type gets
        // CreateStation, and no stored user means nothing opens. With stations loaded, a popup
        // lists up to three of them.
        binding?.tvStationName?.clickWithLimit { v: View? ->
            val stationListTemp = homeStations
            if (stationListTemp == null || stationListTemp.isEmpty()) {
                val userInfo = EssSpHelp.getUserInfo()
                if (userInfo != null) {
                    if (userInfo.userType == 4) {
                        //服务商
                        WebActivity.open(activity, EssUrls.CreateStationCommon.getUrlWithoutStationId())
                    } else {
                        //普通个人
                        WebActivity.open(activity, EssUrls.CreateStation.getUrlWithoutStationId())
                    }
                }
                return@clickWithLimit
            }
            val popupView =
                LayoutInflater.from(context).inflate(R.layout.pop_window_home_station, null)
            val tvStation1 =
                popupView.findViewById<TextView>(R.id.tv_station_1)
            val tvStation2 =
                popupView.findViewById<TextView>(R.id.tv_station_2)
            val tvStation3 =
                popupView.findViewById<TextView>(R.id.tv_station_3)
            val tvStationMore =
                popupView.findViewById<TextView>(R.id.tv_station_more)

            //把当前下标值带出来
            val lastStationId =
                EssSpHelp.getInstance().getString("lastStationId", "")
            //默认不选中任何电站
            currentStationIndex = 3

            // The remembered lastStationId decides the marked row, and only an empty id falls back
            // to row 0. Example: for stations A, B and C, a saved id of B gives index 1. A saved
            // id D that is not among the three leaves index 3, so no row is marked.
            if (stationListTemp.size >= 3) {
                tvStation1.setText(stationListTemp[0].stationName)
                tvStation2.setText(stationListTemp[1].stationName)
                tvStation3.setText(stationListTemp[2].stationName)
                if (lastStationId == stationListTemp[0].stationId) {
                    currentStationIndex = 0
                } else if (lastStationId == (stationListTemp[1].stationId)) {
                    currentStationIndex = 1
                } else if (lastStationId == (stationListTemp[2].stationId)) {
                    currentStationIndex = 2
                } else if (TextUtils.isEmpty(lastStationId)) {
                    currentStationIndex = 0
                }
            } else if (stationListTemp.size == 2) {
                // With two stations the third row is removed. The match rules are the same as
                // above, limited to two ids.
                tvStation1.setText(stationListTemp[0].stationName)
                tvStation2.setText(stationListTemp[1].stationName)
                tvStation3.setVisibility(View.GONE)
                if (lastStationId == stationListTemp[0].stationId) {
                    currentStationIndex = 0
                } else if (lastStationId == (stationListTemp[1].stationId)) {
                    currentStationIndex = 1
                } else if (TextUtils.isEmpty(lastStationId)) {
                    currentStationIndex = 0
                }
            } else if (stationListTemp.size == 1) {
                // With one station only the first row stays, and it is marked when the saved id
                // matches or no id is saved.
                tvStation1.setText(stationListTemp[0].stationName)
                tvStation2.setVisibility(View.GONE)
                tvStation3.setVisibility(View.GONE)
                if (lastStationId == stationListTemp[0].stationId) {
                    currentStationIndex = 0
                } else if (TextUtils.isEmpty(lastStationId)) {
                    currentStationIndex = 0
                }
            } else {
                return@clickWithLimit
            }

            // setCompoundDrawables draws a drawable using the bounds it already has, unlike
            // setCompoundDrawablesWithIntrinsicBounds. The bounds are therefore set to the
            // drawable's minimum size first, or the check mark would have no size.
            val chooseDrawable = context?.getDrawable(R.mipmap.ic_choose_station_new)
            if (chooseDrawable != null) {
                chooseDrawable.setBounds(
                    0,
                    0,
                    chooseDrawable.minimumWidth,
                    chooseDrawable.minimumHeight
                )
            }
            // Index 3 matches none of these branches, so every row keeps its default colour and no
            // check mark.
            when (currentStationIndex) {
                0 -> {
                    tvStation1.setTextColor(resources.getColor(R.color.blue_dark))
                    tvStation1.setCompoundDrawables(null, null, chooseDrawable, null)
                }

                1 -> {
                    tvStation2.setTextColor(resources.getColor(R.color.blue_dark))
                    tvStation2.setCompoundDrawables(null, null, chooseDrawable, null)
                }

                2 -> {
                    tvStation3.setTextColor(resources.getColor(R.color.blue_dark))
                    tvStation3.setCompoundDrawables(null, null, chooseDrawable, null)
                }
            }

            // The popup is built and shown below the tapped name in one chain. The returned window
            // is then handed, with this fragment, to each row's click handler.
            val popupStationWindow: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .enableBackgroundDark(true) //背景自动
                .setView(popupView)
                .size(DensityUtils.dp2px(context, 180f), 0)
                .create() //必须调用，否则可是设置背景或其他属性
                .showAsDropDown(v)
            //看下当前的下边，默认选中
            tvStation1.clickWithLimit(block = StationOneSelectClick(popupStationWindow, this))
            tvStation2.clickWithLimit(block = StationTwoSelectClick(popupStationWindow, this))
            tvStation3.clickWithLimit(block = StationThreeSelectClick(popupStationWindow, this))
            tvStationMore.clickWithLimit(block = StationListOpenClick(popupStationWindow, this))
        }

        // Opens the station search screen without passing any extras.
        binding?.ivSearch?.clickWithLimit { v: View? ->
            startActivity(Intent(context, SearchStationActivity::class.java))
        }


        // Each device area of the energy diagram has two tap targets, the ring layout and its
        // icon, and each target gets its own handler object. The same pattern repeats for the heat
        // pump and the battery below.
        binding?.layoutHomeEnergyGroup?.rlCharger?.clickWithLimit(block = ChargerListClickOne)
        binding?.layoutHomeEnergyGroup?.ivCharger?.clickWithLimit(block = ChargerListClickTwo)

        binding?.layoutHomeEnergyGroup?.rlHeatPump?.clickWithLimit(block = HeatPumpListClickOne)
        binding?.layoutHomeEnergyGroup?.ivPump?.clickWithLimit(block = HeatPumpListClickTwo)

        binding?.layoutHomeEnergyGroup?.rlBattery?.clickWithLimit(block = BatteryListClickOne)
        binding?.layoutHomeEnergyGroup?.ivBattery?.clickWithLimit(block = BatteryListClickTwo)

        // The inverter icon has a single tap target.
        binding?.layoutHomeEnergyGroup?.ivInv?.clickWithLimit(block = GoInvListClick)

        // The add menu is inflated again on every tap, so the visibility rules below are checked
        // fresh each time against the current user and station.
        binding?.ivAddMore?.clickWithLimit { v: View? ->
            //增加一个管理的自己的电站，没有就控件
            val popupView =
                LayoutInflater.from(context).inflate(R.layout.pop_window_home_add, null)
            //show the popup window           show on anchor
            val belongingCountryCode =
                EssSpHelp.getUserInfo().belongingCountryCode
            // The warranty item needs both a GB country code, compared without case so "gb" also
            // matches, and a chosen station. If either is missing the item is removed.
            if (belongingCountryCode.equals("GB", ignoreCase = true) && !TextUtils.isEmpty(
                    homeStationId
                )
            ) {
                //不为空并且是英国
                popupView.findViewById<TextView>(R.id.apply_warranty)
                    .setVisibility(View.VISIBLE)
            } else {
                //需要隐藏
                popupView.findViewById<TextView>(R.id.apply_warranty)
                    .setVisibility(View.GONE)
            }
            // The heat-pump item shows when AppTools.isDemoForbid() is true or the app runs in the
            // pre_test environment, and is removed otherwise.
            popupView.findViewById<TextView>(R.id.add_heat_pump)
                .setVisibility(if (AppTools.isDemoForbid() || EssSpHelp.getAppEnv() === AppEnv.pre_test) View.VISIBLE else View.GONE)
            val popupWindow = CustomPopWindow.PopupWindowBuilder(
                context
            ) //设置View
                .enableBackgroundDark(true) //背景自动
                .setView(popupView).create() //必须调用，否则可是设置背景或其他属性
            //path view 、offsetX 、offsetY;都可以接收一个View作为测量的参照物
            popupWindow.showAsDropDown(
                v,
                -popupView.getMeasuredWidth(),
                0
            )
            // Each menu item gets a handler object built from this popup and this fragment. The
            // warranty and heat-pump items get theirs even while they are hidden.
            popupView.findViewById<TextView>(R.id.add_station).clickWithLimit(block = OpenCreateStationClick(popupWindow, this))
            popupView.findViewById<TextView>(R.id.add_device).clickWithLimit(block = OpenBindDeviceClick(this, popupWindow))
            popupView.findViewById<TextView>(R.id.add_heat_pump).clickWithLimit(block = OpenHeatPumpBindClick(this, popupWindow))
            popupView.findViewById<TextView>(R.id.apply_warranty).clickWithLimit(block = OpenWarrantyRegClick(this, popupWindow))
        }
        // Lists the stored station's devices so the user can switch between them. PCS devices are
        // used when the station has any; otherwise the BMS list is used, and with neither list
        // nothing opens. The Ref holder lets the item listener, which is created before the popup
        // exists, reach the popup once it is assigned further down.
        binding?.tvDeviceSn?.clickWithLimit { v1: View? ->
            //切换逆变器
            val pcsProfile: StationProfile? = this@StationHomeFragment.currentStationDeviceProfile
            val pcsList = pcsProfile?.pcsList
            val bmsList = this@StationHomeFragment.currentStationDeviceProfile?.bmsList
            val popupRef = Ref.ObjectRef<CustomPopWindow?>()
            if (pcsList != null && pcsList.size > 0) {
                val deviceList: List<DeviceProfile> = pcsList
                if (deviceList.size > 0) {
                    val popupView =
                        LayoutInflater.from(context).inflate(R.layout.pop_window_home_switch_inverter, null)
                    val rvContent = popupView.findViewById<RecyclerView>(R.id.rv_content)

                    //setAdapter
                    var adapterSwitchInverter = context?.let {
                        SwitchInverterSnAdapter(
                            deviceList,
                            currentDeviceIndex,
                            it
                        )
                    }
                    // PCS rows use InverterSnSelectListener, while the BMS branch below uses
                    // InverterSnSimpleListener. Both get this fragment and the same popup holder.
                    if (adapterSwitchInverter != null) {
                        adapterSwitchInverter.onItemClickListener =
                            InverterSnSelectListener(
                                this,
                                popupRef
                            )
                    }
                    rvContent.layoutManager = LinearLayoutManager(rvContent.context)
                    rvContent.itemAnimator = DefaultItemAnimator()
                    rvContent.adapter = adapterSwitchInverter
                    // The popup is stored in the holder only here, after the listener was built
                    // around that holder, and it is fixed to 185 dp wide.
                    popupRef.element = CustomPopWindow.PopupWindowBuilder(context)
                        .setView(popupView)
                        .size(DensityUtils.dp2px(context, 185f), 0)
                        .enableBackgroundDark(true) //背景自动
                        .create()
                        .showAsDropDown(v1)
                }
            } else if (bmsList != null && bmsList.size > 0) {
                val deviceList: List<DeviceProfile> = bmsList
                if (deviceList.size > 0) {
                    val popupView =
                        LayoutInflater.from(context).inflate(R.layout.pop_window_home_switch_inverter, null)
                    val rvContent = popupView.findViewById<RecyclerView>(R.id.rv_content)

                    //setAdapter
                    var adapterSwitchInverter = context?.let {
                        SwitchInverterSnAdapter(
                            deviceList,
                            currentDeviceIndex,
                            it
                        )
                    }
                    if (adapterSwitchInverter != null) {
                        adapterSwitchInverter.onItemClickListener =
                            InverterSnSimpleListener(
                                this,
                                popupRef
                            )
                    }
                    rvContent.layoutManager = LinearLayoutManager(rvContent.context)
                    rvContent.itemAnimator = DefaultItemAnimator()
                    rvContent.adapter = adapterSwitchInverter
                    // The BMS popup is built like the PCS one but without the fixed width.
                    popupRef.element = CustomPopWindow.PopupWindowBuilder(context)
                        .setView(popupView)
                        .enableBackgroundDark(true) //背景自动
                        .create()
                        .showAsDropDown(v1)
                }
            }
        }

        // A station with no PCS list gets the add-device dialog and nothing opens. Otherwise the
        // analysis screen always gets stationId, and gets pcsId only when currentDeviceIndex is
        // inside the list.
        binding?.tabAnalysis?.clickWithLimit { v: View? ->
            val analysisIntent =
                Intent(
                    context,
                    StationAnalysisActivity::class.java
                )
            if (currentStationDeviceProfile?.pcsList == null || currentStationDeviceProfile?.pcsList!!.isEmpty()) {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.please_add_device_first)!!
                ).show()
                return@clickWithLimit
            }
            // Example: with two PCS devices and currentDeviceIndex 2, the size check fails, so the
            // screen opens with only stationId.
            if (currentStationDeviceProfile?.pcsList != null && currentStationDeviceProfile?.pcsList!!.size > 0 && currentStationDeviceProfile?.pcsList!!.size > currentDeviceIndex) {
                analysisIntent.putExtra("pcsId", currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)!!.sn)
            }
            analysisIntent.putExtra("stationId", currentStationDeviceProfile?.stationId)
            startActivity(analysisIntent)
        }
        // Needs at least one PCS device, or the add-device dialog shows. Even then, the notice
        // screen opens only when stationId is not empty, and it gets the station name too.
        binding?.tabNotice?.clickWithLimit { v: View? ->
            if (currentStationDeviceProfile == null || currentStationDeviceProfile?.pcsList == null || currentStationDeviceProfile?.pcsList!!.size <= 0) {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.please_add_device_first)!!
                ).show()
                return@clickWithLimit
            }
            if (currentStationDeviceProfile?.stationId != null && !TextUtils.isEmpty(
                    currentStationDeviceProfile?.stationId
                )
            ) {
                val intent =
                    Intent(context, StationNoticeActivity::class.java)
                intent.putExtra("stationId", currentStationDeviceProfile?.stationId)
                intent.putExtra("stationName", currentStationDeviceProfile?.stationName)
                startActivity(intent)
            }
        }
        // Unlike the other tabs, the device list needs only a station id. It opens for stations
        // that have no PCS bound, and does nothing when no profile or id is loaded.
        binding?.tabDevice?.clickWithLimit { view: View? ->
            if (currentStationDeviceProfile == null || currentStationDeviceProfile?.stationId == null || TextUtils.isEmpty(
                    currentStationDeviceProfile?.stationId
                )
            ) {
                return@clickWithLimit
            }
            val intent = Intent(context, DeviceListActivity::class.java)
            intent.putExtra("stationId", currentStationDeviceProfile?.stationId)
            startActivity(intent)
        }
        // The dialog shows only when the PCS list is missing or empty. A non-empty list with
        // currentDeviceIndex out of range, a null entry or an empty sn leaves silently. Otherwise
        // remote control opens with the device's sn and supplier.
        binding?.tabMode?.clickWithLimit { view: View? ->

            var pcs: DeviceProfile? = null
            if (currentStationDeviceProfile != null && currentStationDeviceProfile?.pcsList != null && currentStationDeviceProfile?.pcsList!!.size > 0) {
                if (currentStationDeviceProfile?.pcsList!!.size > currentDeviceIndex) {
                    pcs = currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)
                    if (pcs != null) {
                        val deviceSn = pcs.sn
                        val pcsSupplier = pcs.supplier
                        if (!TextUtils.isEmpty(deviceSn)) {
                            val intent = Intent(
                                context,
                                RemoteControlActivity::class.java
                            )
                            intent.putExtra("sn", deviceSn)
                            intent.putExtra("supplier", pcsSupplier)
                            startActivity(intent)
                        }
                    }
                }
            } else {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.please_add_device_first)!!
                ).show()
                return@clickWithLimit
            }

        }

        //切换今日统计
        binding?.tvToday?.clickWithLimit { v: View? ->
            staticsType = 1
            // staticsType is shared, so the card-click label and the next profile load follow this
            // choice until onDestroy or a reset puts it back to 1. The body of the statistics
            // request carries the value as the string "1".
            updateTvBackground(binding!!.tvToday, true)
            updateTvBackground(binding!!.tvTotal, false)
            //点击选择数据列表
            loadHomePcsBmsStatics(homeStationId, staticsType.toString())
        }
        //切换累计统计
        binding?.tvTotal?.clickWithLimit { v: View? ->
            staticsType = 2
            // Sends the string "2". Anywhere staticsType is read, any value other than 1 counts as
            // the total view.
            updateTvBackground(binding!!.tvToday, false)
            updateTvBackground(binding!!.tvTotal, true)
            //点击选择数据列表
            loadHomePcsBmsStatics(homeStationId, staticsType.toString())
        }
        // Opens device binding from the hostActivity with no extras.
        binding?.layoutAddDevice?.childAddDevice?.clickWithLimit { v: View? ->
            val intent = Intent(
                activity,
                BindDeviceActivity::class.java
            )
            startActivity(intent)
        }
        // Demo accounts get a denial dialog. Everyone else follows the same user-type rule as the
        // station-name tap with an empty list.
        binding?.layoutAddStation?.childAddStation?.clickWithLimit { v: View? ->
            if (AppTools.isDemoForbid()) {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.demo_account_deny)!!
                ).show()
                return@clickWithLimit
            }
            val userInfo = EssSpHelp.getUserInfo()
            if (userInfo != null) {
                if (userInfo.userType == 4) {
                    //服务商
                    WebActivity.open(activity, EssUrls.CreateStationCommon.getUrlWithoutStationId())
                } else {
                    //普通个人
                    WebActivity.open(activity, EssUrls.CreateStation.getUrlWithoutStationId())
                }
            }
        }
        // Needs a PCS at currentDeviceIndex, or the add-device dialog shows. The web page address
        // is built from that device's devId and devModel.
        binding?.tabAi?.clickWithLimit { v: View? ->
            if (currentStationDeviceProfile == null || currentStationDeviceProfile?.pcsList == null || currentStationDeviceProfile?.pcsList!!.size <= 0
                || currentStationDeviceProfile?.pcsList!!.size <= currentDeviceIndex
            ) {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.please_add_device_first)!!
                ).show()
                return@clickWithLimit
            }
            // The device's devId is read here, not its sn, and is passed to getTouUrl as its first
            // argument.
            val sn =
                currentStationDeviceProfile?.pcsList!!.get(currentDeviceIndex)!!.devId
            val devModel =
                currentStationDeviceProfile!!.pcsList!!.get(
                    currentDeviceIndex
                ).devModel

            WebActivity.openFullScreen(
                activity,
                EssUrls.touHomepage.getTouUrl(sn, devModel)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Set before any request starts so that the chart load reached through the profile chain
        // is not dropped by the visibility check in loadHomeEnergyChart.
        isCurrentVisible = true
        // A picked station is used, else the remembered one. A station picked without its
        // coordinate (the web page's bridge), now or remembered so, gets it from the station list.
        if (!TextUtils.isEmpty(homeStationId)) {
            // Scrolls back to the top and replays the one-second refresh cue before reloading the
            // picked station.
            binding?.nestedScrollView?.smoothScrollTo(0, 0)
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            binding?.smartRefresh?.finishRefresh(1000)
            needReloadHomeStation = false
            // Saving the pair makes it the fallback on a later resume with no pick. The saved id
            // also decides which row the station popup marks.
            EssSpHelp.getInstance().putString("lastStationId", homeStationId)
            EssSpHelp.getInstance().putString("lastStationCoordinate", homeStationCoordinate)
            // The station is loaded only after the server confirms it exists. Any error or a
            // not-found answer falls back to reloading the station list.
            isStationExist(homeStationId, homeStationCoordinate)
        } else {
            // Fall back to the last station remembered in preferences
            val stationId = EssSpHelp.getInstance().getString("lastStationId", "")
            val stationCoordinate = EssSpHelp.getInstance().getString("lastStationCoordinate", "")
            if (!TextUtils.isEmpty(stationId)) {
                isStationExist(stationId, stationCoordinate)
            } else {
                // With nothing picked and nothing saved, the newest stations are fetched and the
                // first one becomes home.
                loadHomeStations()
            }
        }
    }

    /**
     * Starts polling the energy chart every 30 s, after first cancelling any running timer so that
     * two never poll at once. The first chart for a station comes from the direct call that
     * follows this one in loadStationPcsProfile, not from the first tick.
     */
    private fun startEnergyTimer() {
        if (energyTimer != null) {
            energyTimer?.cancel()
        }
        energyTimer = getCheckTimer {
            // Skips the tick while the previous chart request is still open, so slow answers never
            // pile up into overlapping requests.
            if (isEnergyLoading) {
                return@getCheckTimer
            }
            if (currentStationDeviceProfile?.pcsList == null ||
                currentStationDeviceProfile!!.pcsList!!.size <= 0
            ) {
                return@getCheckTimer
            }
            // An index past the end hides the work mode and calls clearEnergyImage. That call also
            // cancels and nulls energyTimer, so polling stops here until loadStationPcsProfile
            // starts a new timer.
            if (currentStationDeviceProfile!!.pcsList!!.size <= currentDeviceIndex) {
                binding?.tvWorkMode?.visibility = View.GONE
                clearEnergyImage()
                return@getCheckTimer
            }
            // Outside the pro environment the AI tab is re-checked on every tick against the
            // current device. In pro this block is skipped and the tab keeps its present
            // visibility.
            if (EssSpHelp.getAppEnv() != AppEnv.pro) {
                // The AI tab is only shown for supplier "1" three-phase inverters in GB
                var hasAiEnabled = false
                if ((Utils.isThreePhaseInvertFromDeviceSN(currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].sn)) &&
                    EssSpHelp.getUserInfo().belongingCountryCode.equals("GB", ignoreCase = true)) {
                    // A null supplier is treated as an empty string, which never equals "1", so
                    // the tab stays hidden.
                    val supplier = currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].supplier ?: ""
                    hasAiEnabled = supplier == "1"
                }
                binding?.tabAi?.visibility =if (hasAiEnabled) View.VISIBLE else View.GONE
            }
            // Polls with the sn of the selected PCS, so switching currentDeviceIndex changes what
            // the next tick loads.
            loadHomeEnergyChart(currentStationDeviceProfile!!.pcsList!![currentDeviceIndex].sn)
        }
    }

    /**
     * Stops polling while the page is hidden. onResume does not start the timer itself; it comes
     * back through the station check and profile load chain.
     */
    override fun onPause() {
        super.onPause()
        isCurrentVisible = false
        energyTimer?.cancel()
    }

    /**
     * Selected tabs get the rounded blue background and white text. Unselected tabs lose the
     * background and use the muted title colour.
     */
    private fun updateTvBackground(textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.shape_ble_solid_16)
            textView.setTextColor(Color.WHITE)
        } else {
            textView.background = null
            textView.setTextColor(resources.getColor(R.color.title_data_extra))
        }
    }

    /**
     * Loads the live power readings for one device and redraws the energy diagram. It returns at
     * once when the page is not visible. The answer carries a "pcs" object, a "bms" object or
     * neither, and each case draws its own layout. Parsing or cast failures stop the redraw
     * partway and are ignored.
     */
    fun loadHomeEnergyChart(sn: String?) {
        if (!isCurrentVisible) {
            return
        }
        // A new device starts with every direction at 0, so each non-zero flow starts its
        // animation fresh. Example: moving from sn A to sn B resets lastPvDirection, and a PV
        // power of 2.1 for B then calls setAnimation and playAnimation.
        if (lastEnergySN != sn) {
            lastPvDirection = 0f
            lastHomeDirection = 0f
            lastGridDirection = 0f
            lastBatteryDirection = 0f
            lastChargerDirection = 0f
        }
        // A null sn is stored as an empty string, so a later call with a real sn counts as a
        // change and resets the directions.
        this.lastEnergySN = sn ?: ""
        isEnergyLoading = true
        val json = JSONObject()
        json.put("sn", sn)
        EssHttp.post(EssHttpApi.homeEnergyChart.url, json, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    if (data != null) {
                        // The stamp is the phone's clock at response time, shown as hours and
                        // minutes followed by day and month, not a time sent by the server.
                        val format = SimpleDateFormat("HH:mm dd/MM")
                        binding?.layoutHomeEnergyGroup?.tvUpdateTime?.text =
                            StringUtils.getString(R.string.home_update_time) + format.format(Date())
                        // A response that is not a JSONObject throws here. The catch below
                        // swallows it, the diagram keeps its previous state, and the loading flag
                        // is still cleared.
                        val jsonObject = data as JSONObject
                        //pcs
                        if (jsonObject.has("pcs")) {
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.VISIBLE
                            // The sn picks the inverter and battery images. An SR sn gets
                            // home_energy_sr with home_energy_diya; three-phase and TQ sns get
                            // home_energy_asw with home_energy_gaoya; anything else gets
                            // home_energy_asw with home_energy_diya. A null sn throws at sn!! and
                            // the whole update is skipped.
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
                            val homeEnergyChart =
                                JSON.parseObject(jsonObject.get("pcs").toString(), HomeEnergyChart::class.java)
                            // The smart-meter icon follows the hasMt flag on every refresh.
                            if (homeEnergyChart.hasMt) {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            }
                            //耦合ct
                            if (homeEnergyChart.bypMeterSwitch == "1") {
                                // The coupled CT group shows only when bypMeterSwitch is the
                                // string "1". Otherwise its ring becomes INVISIBLE, which keeps
                                // its space in the layout, and its lines become GONE.
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.tvCoupledCt?.text =
                                    homeEnergyChart.bypMeterTotalPower
                                binding?.layoutHomeEnergyGroup?.tvCoupledCtUnit?.text =
                                    homeEnergyChart.bypMeterTotalPowerUnit
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility = View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility = View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility = View.GONE
                            }
                            //热泵
                            if (AppTools.isDemoForbid() && !TextUtils.isEmpty(homeEnergyChart.heatP) &&
                                homeEnergyChart.heatP.safeToFloat().toInt() != 0
                            ) {
                                // Reached only with the demo flag set and a heat-pump power whose
                                // float, cut to an Int, is not 0. Example: "0.4" becomes 0 and
                                // goes to the hiding branch, while "-1.3" becomes -1 and shows the
                                // group.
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
                                // Same rule as the heat pump, without the demo flag. Example:
                                // "0.9" truncates to 0 and hides the ring, while "2.5" shows it.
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
                                // The PV line and guide line stay visible even with no reading.
                                // rlPv is only ever set visible here and never hidden, so it keeps
                                // whatever visibility it had before.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility = View.VISIBLE
                            } else {
                                // BigDecimal.abs shows only the size of the power, and the sign is
                                // used later to choose the animation. Example: "-3.20" displays as
                                // "3.20". A value that is not a number throws
                                // NumberFormatException, which ends the update at this point.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text =
                                    BigDecimal(homeEnergyChart.pvTtPwr).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlPv?.visibility = View.VISIBLE
                            }

                            // 负载功率 - 始终显示
                            if (TextUtils.isEmpty(homeEnergyChart.loadEpsPwr)) {
                                // Load power follows the PV pattern. An empty value shows "-" with
                                // its lines kept, and rlHome is only ever set visible.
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
                                // Grid power follows the same pattern, and the sign dropped here
                                // later picks the grid animation direction.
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
                                // The battery image and its lines stay visible with or without a
                                // reading. Only the text switches between "-" and the absolute
                                // power.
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
                                // Runs after the charger block above and decides lineCharger's
                                // final state. For a chargerP of "0" the earlier block hid the
                                // line and this block shows it again, while rlCharger stays
                                // INVISIBLE.
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text =
                                    BigDecimal(homeEnergyChart.chargerP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.VISIBLE
                            }

                            // 柴发功率
                            if (TextUtils.isEmpty(homeEnergyChart.dgPAcTotal)) {
                                // The chaifa group depends only on whether dgPAcTotal is empty,
                                // not on its value, so "0" still shows the ring with 0 as its
                                // power.
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.INVISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChaifaPower?.text =
                                    BigDecimal(homeEnergyChart.dgPAcTotal).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.tvChaifaPowerUnit?.text =
                                    homeEnergyChart.dgPAcTotalUnit
                                binding?.layoutHomeEnergyGroup?.ivHomeChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlChaifa?.visibility = View.VISIBLE
                            }
                            // tvOffGrid is hidden only for dgGridState 1 or 3. Every other value,
                            // including a default 0, shows it.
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
                            // An empty heat-pump value shows "-", and otherwise the absolute value
                            // is shown the same way as the other powers.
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
                            binding?.tvWorkMode?.visibility = View.VISIBLE
                            binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                            // SR inverters use their own three labels for workModeCmb 1 to 3 and
                            // "--" for anything else. deviceStatusIndication is not checked for
                            // them.
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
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
                                // mode icon. Only workModeCmb 3 sets an icon; other modes keep
                                // none, since the icon is cleared above on every refresh.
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
                                            // workModeFlag only picks the icon beside the text.
                                            // All four branches show the same based_on_time text,
                                            // and unknown flags show it with no icon.
                                            if (homeEnergyChart.workModeFlag == 1) {
                                                val drawable =
                                                    getContext()?.getDrawable(R.mipmap.ic_work_mode_idle)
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
                            // The PV animation is started only when the previous reading was 0, so
                            // a flow that keeps running is not restarted every 30 s. The sign is
                            // not checked, so a change from 2.0 to -2.0 keeps the same animation
                            // playing.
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
                            // Same start-once rule for the home load. A reading of 0 stops the
                            // animation and hides the line, and the next non-zero reading starts
                            // it again.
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
                            // The grid line has a direction. Positive power plays the from-grid
                            // file, negative plays the to-grid file, and the animation restarts
                            // only when the sign changes. Example: readings 0, 1.5, 1.2, -0.8
                            // start from-grid at 1.5, leave it running at 1.2, and switch to
                            // to-grid at -0.8 because the last value 1.2 is at least 0.
                            if (meterPPwr == 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.GONE
                            } else if (meterPPwr > 0) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.VISIBLE
                                if (lastGridDirection <= 0) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_from_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.visibility = View.VISIBLE
                                if (lastGridDirection >= 0) {
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.setAnimation("home_energy_to_grid_line.json")
                                    binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.playAnimation()
                                }
                            }
                            lastGridDirection = meterPPwr.toFloat()
                            //电池动画
                            when (homeEnergyChart.batSts) {
                                // Battery animations are cancelled, loaded and played again on
                                // every refresh, without the last-direction check. In the idle
                                // state, batP decides the file: above 0 plays charging, below 0
                                // plays discharging, and 0 hides the line.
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
                            // The charger uses the start-once rule like PV, so a change of sign
                            // keeps the current animation.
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
                            // The CT, heat-pump and chaifa lines have no last-value check. Any
                            // non-zero reading reloads and replays their animation on each
                            // 30-second refresh.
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
                            val generatorPower = homeEnergyChart.dgPAcTotal.safeToFloat(0f)
                            if (generatorPower != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setAnimation("home_energy_chaifa_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.visibility = View.GONE
                            }

                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            // batSoc is read as a fraction. Example: "0.853" gives a progress of
                            // 85, since toInt truncates, and the text "85.3%". String.format uses
                            // the default locale, so some locales print "85,3%".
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
                            // The BMS-only layout hides the inverter, its battery line and the
                            // smart meter. Every power except the battery shows "-", and the
                            // battery value is written as sent, without abs.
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
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bmsEnergyChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"

                            // 设置单位
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(bmsEnergyChart.powerUnit)) "kW" else bmsEnergyChart.powerUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"

                            // 设置电池状态
                            // 0：待机 1：充电 2：放电
                            when (bmsEnergyChart.runStateBat) {
                                // runStateBat is matched against BatteryRunState values, and any
                                // value that matches none of them shows not_available.
                                BatteryRunState.Stand.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text = getString(R.string.idle)
                                BatteryRunState.Charging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                BatteryRunState.Discharging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)
                            }
                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The SOC text is written before the emptiness check, so it always
                            // shows. Only the progress bar is hidden when socPack is empty.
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
                            // Clearing the image as well as the animation leaves each flow line
                            // blank before it is hidden, so no stale frame shows if it is made
                            // visible again.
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
                            // With neither key in the answer, only the update time, the meter icon
                            // and the SOC row are hidden. Every other view keeps what the previous
                            // response drew.
                            binding?.layoutHomeEnergyGroup?.tvUpdateTime?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    // 数据格式异常时忽略本次刷新
                }
                // Placed after the try block, so the flag is cleared on every non-error response,
                // including one whose parsing threw, and the next tick can request again.
                isEnergyLoading = false
            }

            override fun onError(msg: String) {
                // Each failed tick shows a toast, so a lasting network failure shows one every 30
                // s while the page is visible.
                Toaster.showShort(msg)
                isEnergyLoading = false
            }
        })
    }

    /**
     * Fetches today or total statistics for a station and fills the cards. An empty list first
     * gets seven zeroed placeholder cards so the grid is not blank while waiting. The answer
     * replaces them with six PCS cards or two BMS cards, and hasPcs wins when both flags are set.
     */
    private fun loadHomePcsBmsStatics(stationId: String, staticsType: String) {
        // Show zeroed placeholder cards until the first response arrives
        if (homeStaticsDatas.size == 0) {
            var data = HomeStaticsData()
            data.toHome = "0"
            data.toGrid = "0"
            data.total = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.fromGreen = "0"
            data.fromGrid = "0"
            data.total = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.profit = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.fromGreen = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.toHome = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.batteryDischarge = "0"
            homeStaticsDatas.add(data)

            data = HomeStaticsData()
            data.toGrid = "0"
            homeStaticsDatas.add(data)
            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(true)
        }
        val jsonObject = JSONObject()
        jsonObject.put("stationId", stationId)
        jsonObject.put("staticsType", staticsType)
        // The body carries stationId and staticsType as the string "1" or "2". Neither value is
        // checked, so an empty stationId is sent as it is.
        EssHttp.post(EssHttpApi.homePcsBmsStatics.getUrl(), jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                data?.let {
                    try {
                        val json = data as JSONObject
                        // The flag's string form is compared with "1", so a number 1 and a string
                        // "1" both match. A missing key throws JSONException, the catch below
                        // leaves the cards as they were, and no toast is shown.
                        val hasPcs = json.get("hasPcs").toString() == "1"
                        val hasBms = json.get("hasBms").toString() == "1"
                        if (hasPcs) {
                            val pcs = JSON.parseObject(json.get("pcs").toString(), HomePcsBmsStatics::class.java)
                            homeStaticsDatas.clear()

                            // The first PCS card pairs PV and load totals. The same pvDge and
                            // loadEe values are used again alone in the third and fourth cards.
                            var data = HomeStaticsData()
                            data.pv = pcs.pvDge
                            data.load = pcs.loadEe
                            homeStaticsDatas.add(data)

                            // Every card after the first gets the same charts object from the
                            // response, so the detail screen gets identical chart data whichever
                            // of them is tapped.
                            data = HomeStaticsData()
                            data.profit = pcs.profit
                            data.profitUnit = pcs.profitUnit
                            data.spending = pcs.spending
                            data.spendingUnit = pcs.spendingUnit
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.fromGreen = pcs.pvDge
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.toHome = pcs.loadEe
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.batteryDischarge = pcs.discharge
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.toGrid = pcs.gridTdFe
                            data.charts = pcs.charts
                            homeStaticsDatas.add(data)
                            // The placeholders were seven cards, so the first PCS answer shrinks
                            // the grid to six and moves the cards after the first.
                            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(true)
                        } else if (hasBms) {
                            val bms = JSON.parseObject(json.get("bms").toString(), HomePcsBmsStatics::class.java)
                            homeStaticsDatas.clear()

                            // A BMS-only station gets two cards, charge and then discharge, with
                            // the same charts object.
                            var data = HomeStaticsData()
                            data.batteryCharge = bms.charge
                            data.charts = bms.charts
                            homeStaticsDatas.add(data)

                            data = HomeStaticsData()
                            data.batteryDischarge = bms.discharge
                            data.charts = bms.charts
                            homeStaticsDatas.add(data)
                            // The argument is false here and true for the PCS cards and the
                            // placeholders.
                            homeStatisticsCardAdapter?.notifyStatisticsDataChanged(false)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * The first run comes 30 s after scheduling and then every 30 s. runTask updates views, so it
     * is posted from the Timer's own thread to the UI thread.
     */
    private fun getCheckTimer(runTask: ()->Unit): Timer {
        // Each java.util.Timer owns one background thread that runs until cancel is called, so
        // every timer this returns has to be cancelled by its holder.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the Timer thread, and ThreadUtils.runOnUiThread hands it to the
                // main thread before it touches any view.
                ThreadUtils.runOnUiThread(runTask)
            }
        }, 30_000, 30_000)
        return timer
    }

    /** 请求当前电站的PCS设备信息并刷新首页*/
    fun loadStationPcsProfile(stationId: String) {
        // Loads the station's device profile and rebuilds the home page from it. It shows the
        // add-device layout when there is no PCS, and otherwise starts polling and the statistics
        // and alarm loads. Every call in the chain below uses the stationId given here, not
        // homeStationId.
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(EssHttpApi.homeStationDeviceProfile.url, json, object: EssHttp.RequestCallback{
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                // Captures the requested id so the follow-up statistics and alarm loads use the
                // same station even if homeStationId changes before the response arrives.
                val clickedStationId = stationId
                data?.let {
                    // The diagram is cleared and the timer stopped before parsing. If parsing then
                    // throws, the diagram stays blank and no timer runs until the next profile
                    // load.
                    clearEnergyImage()
                    try {
                        currentStationDeviceProfile = JSON.parseObject(it.toString(), StationProfile::class.java)
                        // A null station name becomes an empty string, so homeStationName.value!!
                        // on the next line never sees null.
                        homeStationName.value = "${currentStationDeviceProfile?.stationName ?: ""}"
                        // The station shown here is the app's station, which the bridge's pages are told of.
                        if (MainActivity.station.value?.stationId != stationId) MainActivity.station.value = StationInfo().apply { this.stationId = stationId; stationName = homeStationName.value!!; coordinates = homeStationCoordinate }

                        // The title shows the same name given to observers of homeStationName.
                        binding?.tvStationName?.text = homeStationName.value

                        /// 以下判断显示不同的页面
                        /// 如果电站没有绑定任何设备，显示添加设备的按钮，隐藏电站统计、设备相关的信息和能量图
                        if (currentStationDeviceProfile?.existBindDevice == 0) {
                            // clearEnergyImage has already run above. Calling it again here leaves
                            // the same cleared state, with directions at 0 and no timer.
                            clearEnergyImage()

                            binding?.layoutAddDevice?.llAddDevice?.visibility = View.VISIBLE
                            binding?.layoutAddStation?.llAddStation?.visibility = View.GONE
                            binding?.llStationStatics?.visibility = View.GONE

                            binding?.tvDeviceSn?.visibility = View.GONE
                            binding?.llPcsSn?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.GONE
                            binding?.tvAlarmBadge?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE

                            binding?.tvWorkMode?.visibility = View.GONE

                            binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE

                            binding?.tabAi?.visibility = View.GONE


                        } else { // 电站绑定了设备，可以显示初始化设备信息，也可以给用户选中绑定设备，以便显示选中设备的能量图
                            // Only the PCS list counts here. A station bound only to BMS devices
                            // has a non-zero existBindDevice but still gets the add-device layout
                            // from the else branch.
                            if ((currentStationDeviceProfile?.pcsList != null) && (currentStationDeviceProfile?.pcsList?.isNotEmpty()!!)) {
                                //选中设备序号越界时重置为第一个
                                if (currentStationDeviceProfile?.pcsList!!.size <= currentDeviceIndex) {
                                    currentDeviceIndex = 0
                                }
                                val curSn = currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)?.sn
                                val pcs = currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)

                                //设备SN显示
                                binding?.tvDeviceSn?.visibility = View.VISIBLE
                                binding?.llPcsSn?.visibility = View.VISIBLE
                                binding?.tvDeviceSn?.text = "SN: $curSn"

                                // MASTER/SLAVE Device 添加
                                if (pcs?.parallel == "master") {
                                    binding?.ivMaster?.visibility = View.VISIBLE
                                    binding?.ivMaster?.setImageResource(R.mipmap.ic_device_master)

                                    binding?.ivSlave?.visibility = View.VISIBLE
                                    binding?.tvSlaveCount?.visibility = View.VISIBLE
                                    // slaveCount goes through safeToInt before display, and the
                                    // label reads as the slave string, a colon, then the count.
                                    binding?.tvSlaveCount?.text = "${getString(R.string.slave)}:${pcs.slaveCount.safeToInt()}"
                                } else {
                                    binding?.ivMaster?.visibility = View.VISIBLE
                                    binding?.ivMaster?.setImageResource(R.mipmap.ic_device_inv)

                                    binding?.ivSlave?.visibility = View.GONE
                                    binding?.tvSlaveCount?.visibility = View.GONE
                                }

                                //显示电站Tab
                                binding?.llStationTab?.visibility = View.VISIBLE

                                //电站绑定有设备，则显示能量图等
                                binding?.layoutAddDevice?.llAddDevice?.visibility = View.GONE
                                binding?.layoutAddStation?.llAddStation?.visibility = View.GONE

                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.VISIBLE
                                binding?.llStationStatics?.visibility = View.VISIBLE


                                if (EssSpHelp.getAppEnv() != AppEnv.pro) {
                                    //仅当三相逆变器、用户国家为GB且供应商为1时，显示算法报告
                                    val showAlgoReport = Utils.isThreePhaseInvertFromDeviceSN(curSn) && EssSpHelp.getUserInfo().belongingCountryCode.equals("GB",true)
                                    binding?.tabAi?.visibility = if ( showAlgoReport && (currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)?.supplier == "1")) View.VISIBLE else View.GONE
                                }
                                // The timer is started first and the chart is loaded right away,
                                // because the first timer tick comes only 30 s later.
                                startEnergyTimer()
                                loadHomeEnergyChart(curSn)

                                //获取电站统计数据
                                loadHomePcsBmsStatics(clickedStationId, staticsType.toString())

                                //获取告警信息
                                getAlarmCount(clickedStationId)

                            } else { //电站没有绑定PCS设备
                                binding?.layoutAddDevice?.llAddDevice?.visibility = View.VISIBLE
                                binding?.layoutAddStation?.llAddStation?.visibility = View.GONE
                                binding?.llStationStatics?.visibility = View.GONE
                                binding?.tvDeviceSn?.visibility = View.GONE
                                binding?.llPcsSn?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.GONE
                                binding?.tvAlarmBadge?.visibility = View.GONE
                                binding?.tvWorkMode?.visibility=View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.linePump?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE

                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                                binding?.ivMaster?.visibility = View.GONE
                                binding?.ivSlave?.visibility = View.GONE
                                binding?.tvSlaveCount?.visibility = View.GONE

                                //算法报告不可见
                                binding?.tabAi?.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling and puts every companion field back to its start value, so a new instance
        // behaves as on first launch. The saved lastStationId preference is kept and still drives
        // the next onResume.
        energyTimer?.cancel()
        energyTimer = null

        homeStationId = ""
        homeStationCoordinate = ""
        needReloadHomeStation = false
        staticsType = 1
        homeStationName.value = null
        currentStationIndex = 0
        currentDeviceIndex = 0
        // The shared station list is emptied, so the station-name tap falls back to the
        // create-station page until a list is loaded again.
        homeStations.clear()
    }

    // Resets the energy flow directions, stops the energy timer, clears the animations and
    // images of the flow lines and hides the lines, guide lines and icons of the energy diagram.
    fun clearEnergyImage() {
        lastPvDirection = 0f
        lastHomeDirection = 0f
        lastGridDirection = 0f
        lastBatteryDirection = 0f
        lastChargerDirection = 0f
        // Callers that clear the diagram also stop polling. In this class only
        // loadStationPcsProfile starts a new timer afterwards.
        energyTimer?.cancel()
        energyTimer = null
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

    /**
     * Fetches the current weather for a coordinate and shows the temperature in °C with an icon
     * beside it. It runs once per station load and is not polled. Any error or parse failure hides
     * the weather text.
     */
    @SuppressLint("SetTextI18n")
    fun loadWeather(coordinate: String) {
        val hashMap: LinkedHashMap<String, String> = LinkedHashMap()
        // This header is added to every weather request.
        hashMap["x-gx-chore-weather"] = "YES"
        Log.d(
            "bluefinch",
            "loadWeather 请求: onResponse:" + EssHttpApi.homeWeather.url + "?unit=m&location=" + coordinate + "}")
        // The coordinate is appended as the location query value exactly as given, together with
        // unit=m, and the response is not cached.
        AndroidNetworking.get(EssHttpApi.homeWeather.url + "?unit=m&location=" + coordinate)
            .addHeaders(hashMap)
            .doNotCacheResponse()
            .setPriority(Priority.MEDIUM)
            .build().getAsJSONObject(object : JSONObjectRequestListener {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onResponse(response: JSONObject?) {
                    if (response != null)
                        try {
                            Log.d("bluefinch", "loadWeather 请求: onResponse:$response")
                            // A response without a "now" object throws, and the catch hides the
                            // weather text.
                            val res1 = JSON.parseObject(response.get("now").toString(), NowWeatherData::class.java)
                            val wendu = "${res1.temp}°C"
                            binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = true
                            binding?.layoutHomeEnergyGroup?.tvWeather?.text = wendu
                            // A null icon throws at !! and hides the weather. Codes not listed in
                            // this mapping fall back to the sunny icon.
                            val img_url = when (res1.icon!!) {
                                "100" -> R.mipmap.ic_weather_sunny
                                "101" -> R.mipmap.ic_weather_cloud
                                "102" -> R.mipmap.ic_weather_cloud
                                "103" -> R.mipmap.ic_weather_sunny
                                "104" -> R.mipmap.ic_weather_heavy_cloudy
                                "150" -> R.mipmap.ic_weather_sunny
                                "151" -> R.mipmap.ic_weather_cloud
                                "152" -> R.mipmap.ic_weather_cloud
                                "153" -> R.mipmap.ic_weather_sunny
                                "300" -> R.mipmap.ic_weather_rain
                                "301" -> R.mipmap.ic_weather_rain
                                "302" -> R.mipmap.ic_weather_thunderstorm
                                "303" -> R.mipmap.ic_weather_thunderstorm
                                "304" -> R.mipmap.ic_weather_thunderstorm
                                "305" -> R.mipmap.ic_weather_rain
                                "306" -> R.mipmap.ic_weather_rain
                                "307" -> R.mipmap.ic_weather_rain
                                "308" -> R.mipmap.ic_weather_rain
                                "309" -> R.mipmap.ic_weather_rain
                                "310" -> R.mipmap.ic_weather_rain
                                "311" -> R.mipmap.ic_weather_rain
                                "312" -> R.mipmap.ic_weather_rain
                                "313" -> R.mipmap.ic_weather_rain
                                "314" -> R.mipmap.ic_weather_rain
                                "315" -> R.mipmap.ic_weather_rain
                                "316" -> R.mipmap.ic_weather_rain
                                "317" -> R.mipmap.ic_weather_rain
                                "318" -> R.mipmap.ic_weather_rain
                                "350" -> R.mipmap.ic_weather_rain
                                "351" -> R.mipmap.ic_weather_rain
                                "399" -> R.mipmap.ic_weather_rain
                                "400" -> R.mipmap.ic_weather_snow
                                "401" -> R.mipmap.ic_weather_snow
                                "402" -> R.mipmap.ic_weather_snow
                                "403" -> R.mipmap.ic_weather_snow
                                "404" -> R.mipmap.ic_weather_snow
                                "405" -> R.mipmap.ic_weather_snow
                                "406" -> R.mipmap.ic_weather_snow
                                "407" -> R.mipmap.ic_weather_snow
                                "408" -> R.mipmap.ic_weather_snow
                                "409" -> R.mipmap.ic_weather_snow
                                "410" -> R.mipmap.ic_weather_snow
                                "456" -> R.mipmap.ic_weather_snow
                                "457" -> R.mipmap.ic_weather_snow
                                "499" -> R.mipmap.ic_weather_snow
                                "500" -> R.mipmap.ic_weather_fog
                                "501" -> R.mipmap.ic_weather_fog
                                "502" -> R.mipmap.ic_weather_fog
                                "503" -> R.mipmap.ic_weather_sandstorm
                                "507" -> R.mipmap.ic_weather_sandstorm
                                "508" -> R.mipmap.ic_weather_sandstorm
                                "509" -> R.mipmap.ic_weather_fog
                                "510" -> R.mipmap.ic_weather_fog
                                "514" -> R.mipmap.ic_weather_fog
                                "515" -> R.mipmap.ic_weather_fog
                                else -> R.mipmap.ic_weather_sunny
                            }
                            // Bounds are set for the same reason as the station check mark, since
                            // setCompoundDrawables uses the drawable's own bounds.
                            val drawable = context?.getDrawable(img_url)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            binding?.layoutHomeEnergyGroup?.tvWeather?.setCompoundDrawables(drawable, null, null, null)
                        } catch (e: Exception) {
                            binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = false
                        }
                }

                override fun onError(anError: ANError?) {
                    Log.d("bluefinch", "loadWeather 请求: anError:" + anError?.message)
                    binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = false
                }
            })
    }

    /**
     * Requests the first page of three stations, newest first by createTimestamp, which matches
     * the three rows of the station popup. needInitUi is passed on to HomeStationsCallback along
     * with this fragment.
     */
    private fun loadHomeStations(needInitUi: Boolean = true) {
        val json = JSONObject()
        json.put("current", "1")
        json.put("size", "3")
        val sort = JSONObject()
        sort.put("field", "createTimestamp")
        sort.put("order", "desc")
        json.put("sorts", sort)
        EssHttp.post(EssHttpApi.stationsList.getUrl(), json, HomeStationsCallback(needInitUi, this))
    }

    /**
     * Applies a freshly loaded station list: the first station becomes the home station and drives
     * the profile and weather loads; with no station the add-station prompt shows and the home
     * state is reset.
     */
    private fun initHomeStationNumAdapter() {
        // Only the first station of the list is loaded. Its coordinate goes straight to the
        // weather request.
        if (homeStations.size > 0) {
            homeStationId = homeStations[0].stationId
            homeStationCoordinate = homeStations[0].coordinates
            loadStationPcsProfile(homeStationId)
            loadWeather(homeStationCoordinate)
        } else {
            // An account with no stations gets the add-station prompt. The device and statistics
            // areas are hidden, and the shared station state is reset.
            binding?.llStationTab?.visibility = View.GONE
            binding?.layoutAddStation?.llAddStation?.visibility = View.VISIBLE
            binding?.layoutAddDevice?.llAddDevice?.visibility = View.GONE
            binding?.llStationStatics?.visibility = View.GONE
            binding?.tvDeviceSn?.visibility = View.GONE
            binding?.llPcsSn?.visibility = View.GONE
            energyTimer?.cancel()
            energyTimer = null
            homeStationId = ""
            homeStationCoordinate = ""
            needReloadHomeStation = false
            staticsType = 1
            homeStationName.value = null
            // The title shows the new_station string in place of a station name.
            binding?.tvStationName?.text = StringUtils.getString(R.string.new_station)
            currentStationIndex = 0
            currentDeviceIndex = 0
        }
    }

    /**
     * Asks the server whether a saved or picked station still exists before loading it. A "1" in
     * exists loads that station; any other value, or a failed request, reloads the list so that
     * its first station becomes home. A null response does nothing.
     */
    private fun isStationExist(stationId: String, stationCoordinate: String) {
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.isStationExist.getUrl(),
            json,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    loadHomeStations()
                }

                override fun onResponse(data: Any?) {
                    if (data != null) {
                        val dataObj = data as JSONObject
                        if ("1" == dataObj.getString("exists")) {  //存在
                            needReloadHomeStation = false
                            // The confirmed id becomes homeStationId, so a later pull-to-refresh
                            // reloads this station.
                            homeStationId = stationId
                            loadStationPcsProfile(stationId)
                            loadWeather(stationCoordinate)
                            // The list is also refreshed, with needInitUi false, because the
                            // confirmed station is already loading through the two calls above.
                            loadHomeStations(false)
                        } else {
                            loadHomeStations()
                        }
                    }
                }
            })
    }

    /**
     * Fetches the station's alarm count for the badge. Counts of 100 or more show "···", 1 to 99
     * show the number, and 0 or less hides the badge. Example: 150 shows "···" and 42 shows "42".
     * Errors are ignored and the badge keeps its state.
     */
    private fun getAlarmCount(stationId: String) {
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.homePageAlarmCount.getUrl(),
            json,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {}
                override fun onResponse(data: Any?) {
                    if (data != null) {

                        val dataObj = data as JSONObject
                        // getInt throws when alarmCount is missing or not a number, so the badge
                        // is not updated for that response.
                        var alarmNum = dataObj.getInt("alarmCount")
                        if (alarmNum >= 100){
                            binding?.tvAlarmBadge?.visibility = View.VISIBLE
                            binding?.tvAlarmBadge?.setText("···")
                        }else if (alarmNum > 0) {
                            binding?.tvAlarmBadge?.visibility = View.VISIBLE
                            binding?.tvAlarmBadge?.setText(alarmNum.toString())
                        } else {
                            binding?.tvAlarmBadge?.visibility = View.GONE
                        }
                    }
                }

            })
    }
}
