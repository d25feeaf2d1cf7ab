package com.norratia.app.ui.v3

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.SwitchInverterSnAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.DeviceProfile
import com.norratia.app.bean.StationProfile
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.enums.AppEnv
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

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding?>() {
    companion object {
        /**
         * Held in the companion, so this value is shared by every instance of the fragment and
         * outlives any single view. An empty string means no station is loaded: pull-to-refresh
         * skips loading, and the add menu hides the warranty entry.
         */
        var homeStationId: String = "" //网络获取到主页的设备id

        /**
         * Also shared across instances. The value 3 means "no row selected" in the station popup,
         * because only indices 0 to 2 get highlighted.
         */
        var currentStationIndex: Int = 0
        /**
         * Index of the selected device. It indexes pcsList when that list has entries, otherwise
         * bmsList. Every reader checks it against the list size before using it, because it can be
         * stale after a station switch.
         */
        var currentDeviceIndex: Int = 0
    }

    /**
     * Stays null until a station profile is applied. Each bottom tab handler checks it, or its
     * pcsList, before using it.
     */
    private var currentStationDeviceProfile: StationProfile? =
        null //底部的tab切换用的是当前PCS和BMS信息，包括默认选中的PCS信息

    override fun addActions() {
        super.addActions()
        binding?.smartRefresh?.setOnRefreshListener {
            // The refresh indicator is closed after a fixed 2000 ms delay, whether or not the load
            // below has finished or even started.
            binding?.smartRefresh?.finishRefresh(2000)
            if (!TextUtils.isEmpty(homeStationId)) {
                loadStationPcsProfile(homeStationId)
            }
        }

        binding?.tvStationName?.clickWithLimit { v: View? ->
            val stationListTemp = homeStations
            // With no stations there is nothing to pick, so the create-station page opens instead.
            // User type 4 gets the common URL. If no user info is stored, the tap does nothing.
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

            // Only the first three stations get rows. If lastStationId is non-empty but matches
            // none of the shown stations, the index stays 3 and no row is highlighted. An empty
            // lastStationId highlights the first row.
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

            // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be
            // set first or the check icon does not show. If the drawable is null, the highlighted
            // row only changes colour.
            val chooseDrawable = context?.getDrawable(R.mipmap.ic_choose_station_new)
            if (chooseDrawable != null) {
                chooseDrawable.setBounds(
                    0,
                    0,
                    chooseDrawable.minimumWidth,
                    chooseDrawable.minimumHeight
                )
            }
            // Index 3 matches no branch, so every row keeps its default style.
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

            val popupStationWindow: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .enableBackgroundDark(true) //背景自动
                .setView(popupView)
                .size(DensityUtils.dp2px(context, 180f), 0)
                .create() //必须调用，否则可是设置背景或其他属性
                .showAsDropDown(v)
            //看下当前的下边，默认选中
            tvStation1.clickWithLimit(block = station1Click(popupStationWindow, this))
            // Row handlers are attached after the popup is shown, so each one receives the open
            // window along with this fragment.
            tvStation2.clickWithLimit(block = station2Click(popupStationWindow, this))
            tvStation3.clickWithLimit(block = station3Click(popupStationWindow, this))
            tvStationMore.clickWithLimit(block = stationMoreClick(popupStationWindow, this))
        }

        binding?.ivSearch?.clickWithLimit { v: View? ->
            startActivity(Intent(context, SearchStationActivity::class.java))
        }


        binding?.layoutHomeEnergyGroup?.rlCharger?.clickWithLimit(block = chargerClick)
        binding?.layoutHomeEnergyGroup?.ivCharger?.clickWithLimit(block = chargerIconClick)

        binding?.layoutHomeEnergyGroup?.rlHeatPump?.clickWithLimit(block = heatPumpClick)
        binding?.layoutHomeEnergyGroup?.ivPump?.clickWithLimit(block = pumpIconClick)

        binding?.layoutHomeEnergyGroup?.rlBattery?.clickWithLimit(block = batteryClick)
        binding?.layoutHomeEnergyGroup?.ivBattery?.clickWithLimit(block = batteryIconClick)

        binding?.layoutHomeEnergyGroup?.ivInv?.clickWithLimit(block = inverterIconClick)

        binding?.ivAddMore?.clickWithLimit { v: View? ->
            //增加一个管理的自己的电站，没有就控件
            val popupView =
                LayoutInflater.from(context).inflate(R.layout.pop_window_home_add, null)
            //show the popup window           show on anchor
            val belongingCountryCode =
                EssSpHelp.getUserInfo().belongingCountryCode
            // The warranty entry needs both a GB country code and a loaded station. Hiding it
            // again in the else branch keeps the inflated layout's state explicit every time.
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
            // The heat-pump entry is visible only under AppTools.isDemoForbid() or the pre_test
            // environment. Its click handler is still attached below when the entry is hidden.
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
            popupView.findViewById<TextView>(R.id.add_station).clickWithLimit(block = addStationClick(popupWindow, this))
            popupView.findViewById<TextView>(R.id.add_device).clickWithLimit(block = addDeviceClick(this, popupWindow))
            popupView.findViewById<TextView>(R.id.add_heat_pump).clickWithLimit(block = addHeatPumpClick(this, popupWindow))
            popupView.findViewById<TextView>(R.id.apply_warranty).clickWithLimit(block = applyWarrantyClick(this, popupWindow))
        }
        binding?.tvDeviceSn?.clickWithLimit { v1: View? ->
            //切换逆变器
            val pcsProfile: StationProfile? = this@StationHomeFragment.currentStationDeviceProfile
            val pcsList = pcsProfile?.pcsList
            val bmsList = this@StationHomeFragment.currentStationDeviceProfile?.bmsList
            // The item listener is built before the popup exists. This holder lets the listener
            // reach the window once element is assigned after showAsDropDown.
            val popupRef = Ref.ObjectRef<CustomPopWindow>()
            // PCS devices take precedence. The BMS list is offered only when the profile has no
            // PCS. Either way, currentDeviceIndex marks the preselected row.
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
                    // The adapter is null when the fragment has no context. The RecyclerView then
                    // gets no adapter and the popup shows empty.
                    if (adapterSwitchInverter != null) {
                        adapterSwitchInverter.setOnItemClickListener(
                            PcsSnItemClickListener(
                                this,
                                popupRef
                            )
                        )
                    }
                    rvContent.layoutManager = LinearLayoutManager(rvContent.context)
                    rvContent.itemAnimator = DefaultItemAnimator()
                    rvContent.adapter = adapterSwitchInverter
                    // The PCS popup is fixed at 185 dp wide. The BMS popup below passes no size.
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
                        adapterSwitchInverter.setOnItemClickListener(
                            BmsSnItemClickListener(
                                this,
                                popupRef
                            )
                        )
                    }
                    rvContent.layoutManager = LinearLayoutManager(rvContent.context)
                    rvContent.itemAnimator = DefaultItemAnimator()
                    rvContent.adapter = adapterSwitchInverter
                    popupRef.element = CustomPopWindow.PopupWindowBuilder(context)
                        .setView(popupView)
                        .enableBackgroundDark(true) //背景自动
                        .create()
                        .showAsDropDown(v1)
                }
            }
        }

        binding?.tabAnalysis?.clickWithLimit { v: View? ->
            val analysisIntent =
                Intent(
                    context,
                    StationAnalysisActivity::class.java
                )
            // Analysis needs at least one PCS. The pcsId extra is added only when
            // currentDeviceIndex is within pcsList. Without it, the activity receives only the
            // station id, which itself may be null.
            if (currentStationDeviceProfile?.pcsList == null || currentStationDeviceProfile?.pcsList!!.isEmpty()) {
                TipsAlertDialog(
                    StringUtils.getString(R.string.tips),
                    StringUtils.getString(R.string.please_add_device_first)!!
                ).show()
                return@clickWithLimit
            }
            if (currentStationDeviceProfile?.pcsList != null && currentStationDeviceProfile?.pcsList!!.size > 0 && currentStationDeviceProfile?.pcsList!!.size > currentDeviceIndex) {
                analysisIntent.putExtra("pcsId", currentStationDeviceProfile?.pcsList?.get(currentDeviceIndex)!!.sn)
            }
            analysisIntent.putExtra("stationId", currentStationDeviceProfile?.stationId)
            startActivity(analysisIntent)
        }
        binding?.tabNotice?.clickWithLimit { v: View? ->
            if (currentStationDeviceProfile == null || currentStationDeviceProfile?.pcsList == null || currentStationDeviceProfile?.pcsList!!.size <= 0) {
                // Notices are blocked without a PCS even though they are fetched by station id.
                // The activity opens only when the id is non-empty.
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
        // The device list needs only a station id. No tip is shown when it is missing.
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
        binding?.tabMode?.clickWithLimit { view: View? ->

            var pcs: DeviceProfile? = null
            // With no PCS at all a tip is shown. If the index is out of range, the entry is null
            // or the sn is empty, the tap does nothing.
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
            // staticsType is 1 for today and 2 for the cumulative total. It is sent to the loader
            // as its string form, "1" or "2". The loader uses homeStationId even when it is empty.
            updateTvBackground(binding!!.tvToday, true)
            updateTvBackground(binding!!.tvTotal, false)
            //点击选择数据列表
            loadHomePcsBmsStatics(homeStationId, staticsType.toString())
        }
        //切换累计统计
        binding?.tvTotal?.clickWithLimit { v: View? ->
            staticsType = 2
            updateTvBackground(binding!!.tvToday, false)
            updateTvBackground(binding!!.tvTotal, true)
            //点击选择数据列表
            loadHomePcsBmsStatics(homeStationId, staticsType.toString())
        }
        binding?.layoutAddDevice?.childAddDevice?.clickWithLimit { v: View? ->
            val intent = Intent(
                activity,
                BindDeviceActivity::class.java
            )
            startActivity(intent)
        }
        binding?.layoutAddStation?.childAddStation?.clickWithLimit { v: View? ->
            if (AppTools.isDemoForbid()) {
                // Demo accounts may not create stations. Unlike the station-name path, this check
                // runs before the user-type branch.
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
        // Both emptiness and index range are checked here, so the get calls below cannot go out of
        // bounds. The URL is built from devId and devModel of the selected PCS, not from sn.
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

}
