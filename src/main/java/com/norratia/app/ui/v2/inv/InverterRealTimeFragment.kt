/*
 * Shows live data for one inverter named by the pcsSn and pcsDtuSn arguments: a tabbed pager of
 * reading rows, an animated home-energy flow diagram, a work-mode label, an attention banner and
 * an alarm list. initViews paints from static fields on InverterDetailActivity, then calls
 * loadCloudDataMenu, whose response rebuilds navDatas and the shared
 * InverterWebActivity.configDetailDatas and passes to loadPcsMeterType, the only caller of
 * startUpdateTimer. From then on a Timer calls loadHomeEnergyChart and loadCloudRealtimeData every
 * 30 seconds while the fragment is resumed, and the realtime response writes readVal into
 * configDetailDatas rows. onPause drops the timer, onResume rebuilds it and onDestroy clears
 * configDetailDatas.
 */
package com.norratia.app.ui.v2.inv

import android.os.Bundle
import com.norratia.app.adapter.AlarmEventAdapter
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.AlarmEvent
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import java.util.Timer
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.blankj.utilcode.util.AppUtils
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.norratia.app.bean.MessageEvent
import com.norratia.app.utils.AppTools
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimerTask
import android.text.TextUtils
import androidx.core.view.isVisible
import com.norratia.app.bean.HomeEnergyChart
import com.norratia.app.enums.BatteryRunState
import com.norratia.app.utils.safeToFloat
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

/**
 * Every view access in this class is written as binding?.…, so whenever the binding is null each
 * update quietly does nothing instead of throwing. The only exception is the refresh click, which
 * dereferences ivEnergyRefresh with !!. Most state that drives the screen lives outside the
 * fragment, in InverterDetailActivity and InverterWebActivity, and is read or written directly by
 * the methods below.
 */
class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {

    /**
     * Inverter serial sent in every request this class makes, under the key "sn" or, for the app
     * cloud menu, "devId". It stays empty until initViews reads it from the arguments, so no
     * request may be issued before initViews has run.
     */
    private var pcsSn = ""
    /**
     * Collector serial, used in only one place: loadPcsMeterType prefixes it with "HC:" and passes
     * it to Utils.isAswThreePhaseInvertFromSN to pick which rows of the first page to keep.
     */
    private var pcsDtuSn = ""
    companion object {
        /**
         * 创建InverterRealTimeFragment实例
         * @param pcsSn 逆变器SN码
         * @param pcsDtuSn 采集器SN码
         * @return InverterRealTimeFragment实例
         */
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            // Arguments travel in a Bundle rather than through constructor parameters, so a
            // fragment recreated by the system still finds them. The keys "pcsSn" and "pcsDtuSn"
            // must match the ones initViews reads back; renaming one side alone leaves the serial
            // empty.
            val fragment = InverterRealTimeFragment()
            val bundle = Bundle()
            bundle.putString("pcsSn", pcsSn)
            bundle.putString("pcsDtuSn", pcsDtuSn)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * True until the first realtime poll answers, whether with data or an error. While true,
     * loadCloudRealtimeData shows the wait dialog and, on success, the read-success tip. onResume
     * also reads it: once false, returning to the screen recreates the polling timer.
     */
    private  var isFirstLoad: Boolean = true
    /**
     * Shared by the menu request and every realtime poll and never reset, so the logger-offline
     * toast appears at most once over the fragment's whole life, whichever of the two requests
     * fails first.
     */
    private  var isFirstError: Boolean = true
    private var alarmEventMap: com.alibaba.fastjson.JSONObject? =null
    /**
     * Nav entries that define the pager tabs. The same list object is passed to the pager adapter
     * in initViews and afterwards is only cleared and refilled in place, never reassigned, so the
     * reference the adapter received stays the one being updated.
     */
    private var navDatas :MutableList<InvertsConfigTreeData.NavDTO> = mutableListOf()
    /**
     * Whole parsed menu response. loadCloudRealtimeData copies its nav list back into navDatas on
     * every poll, so it must stay set once the menu has loaded.
     */
    private var invertsAppData:InvertsConfigTreeData? =null
    private var inverterDetailPagerAdapter:InvertersDetailPagerAdapter? =null
    /**
     * Current polling timer or null. Every place that creates one cancels the previous timer
     * first, so at most one timer is scheduling loads at any moment.
     */
    private var updateTimer: Timer? = null
    /**
     * Set to true by startUpdateTimer and never cleared. It lets onResume create the timer even
     * when startUpdateTimer ran while the fragment was paused and therefore created none.
     */
    private var pollingRequested = false
    private var alarmEventAdapter: AlarmEventAdapter? =null
    /**
     * Own list of alarm events handed to AlarmEventAdapter; initViews fills it from
     * InverterDetailActivity.inverterEvents with clear then addAll, so the list object given to
     * the adapter stays the same one.
     */
    private var alarmData: MutableList<AlarmEvent> = ArrayList()
    private var language = ""

    /**
     * One-time setup, in this order: read the arguments, build and wire the pager, paint the work
     * mode and attention banner from InverterDetailActivity's static fields, fill the alarm list,
     * and finally send the menu request. Everything after that, including polling, is driven by
     * network callbacks.
     */
    override fun initViews() {
        super.initViews()
        // A missing argument becomes an empty string rather than null, and that empty serial is
        // then sent as-is in every request.
        pcsSn = arguments?.getString("pcsSn") ?: ""
        pcsDtuSn = arguments?.getString("pcsDtuSn") ?: ""
        // Only the exact value "slave" hides the power chart title; any other value, including an
        // empty string, shows it.
        if (InverterDetailActivity.parallel == "slave"){
            binding?.tvPowerChart?.visibility = View.GONE
        } else{
            binding?.tvPowerChart?.visibility = View.VISIBLE
        }
        // The adapter is built over navDatas while that list is still empty, so the pager starts
        // with no pages. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the
        // resumed state. Tabs appear after the menu response refills navDatas and calls
        // notifyDataSetChanged.
        inverterDetailPagerAdapter = InvertersDetailPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas,true)
        binding?.viewPager?.adapter = inverterDetailPagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Resize the pager to fit the rows of the selected page
                if (InverterWebActivity.configDetailDatas.size>position){
                    val layoutParams = binding?.viewPager?.layoutParams
                    if (layoutParams!=null){
                        // Example: if dp2px(32) returns 96 px and the selected page has 5 rows,
                        // the height is 35 + 96 × 5 = 515 px. The size check above skips positions
                        // that have no entry in configDetailDatas, so such pages keep the previous
                        // height.
                        layoutParams.height = 35 + DensityUtils.dp2px(context, 32f) * InverterWebActivity.configDetailDatas[position].size
                    }
                    // Assigning layoutParams back to the view is what requests a new layout;
                    // changing the height on the object alone would not resize the pager on
                    // screen.
                    binding?.viewPager?.layoutParams = layoutParams
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // The tab strip is bound while the pager still has no pages. The menu response later calls
        // notifyDataSetChanged on both the adapter and the tab strip so the tabs appear.
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
        //工作模式
        if(InverterDetailActivity.supplier == "3"){
            when(InverterDetailActivity.workMode){
                "1"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_grid)
                }
                "2"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_reverse)
                }
                "3"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.sr_work_mode_anti_backflow)
                }
                else->{
                    binding?.tvWorkMode?.text = "--"
                }
            }
        }else{
            // Every other supplier uses six codes. Only code "3" also sets a left icon, chosen by
            // realWorkMode: "2" charge, "3" discharge, and "1" or any other value idle. The label
            // for all of them is based_on_time.
            when(InverterDetailActivity.workMode){
                "1"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.self_consumption_mode)
                }
                "2"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.reserve_power_mode)
                }
                "3"->{
                    when(InverterDetailActivity.realWorkMode){
                        "2"->{
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // bounds are set to the drawable's minimum size first. With a null
                            // context the drawable is null and the call clears any icon instead.
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_charge)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        "3"->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_discharge)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        "1"->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_idle)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                        else->{
                            var drawable = context?.getDrawable(R.mipmap.ic_work_mode_idle)
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            binding?.tvWorkMode?.setCompoundDrawables(drawable, null, null, null)
                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.based_on_time)
                        }
                    }
                }
                "4"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.off_grid_mode)
                }
                "5"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.on_grid_mode)
                }
                "6"->{
                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.municipal_power_charging)
                }
                else->{
                    binding?.tvWorkMode?.text = "--"
                }
            }
        }

        val inits = EssSpHelp.getLanguage()
        language = inits.language
        alarmEventMap = JSON.parseObject(Utils.getJson(requireContext(), "alarmEventLocale.json"))
        // Each event's eventName is replaced by its des before copying. alarmData then holds the
        // same objects, so this also changes the events stored in
        // InverterDetailActivity.inverterEvents.
        InverterDetailActivity.inverterEvents?.forEach {
            it.eventName = it.des
        }
        // The adapter and layout manager are attached only when there is at least one event; with
        // null or empty events rvAlarms never gets an adapter, and later code here never adds one.
        if(InverterDetailActivity.inverterEvents!=null&&InverterDetailActivity.inverterEvents!!.isNotEmpty()){
            alarmData.clear()
            alarmData.addAll(InverterDetailActivity.inverterEvents!!)
            alarmEventAdapter = AlarmEventAdapter(alarmData, requireContext())
            binding?.rvAlarms?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.itemAnimator = DefaultItemAnimator()
                it.adapter = alarmEventAdapter
            }
        }
        // Codes "2" to "8" each show the divider and the banner with one label. Any other value,
        // including null, hides both and leaves the banner text unchanged.
        when (InverterDetailActivity.deviceStatusIndication) {
            "2" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.test_charge_period)
            }
            "3" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.test_discharge_period)
            }
            "4" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.min_soc_charge_period)
            }
            "5" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.octopus_charge_period)
            }
            "6" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.octopus_discharge_period)
            }
            "7" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.weather_charge_period)
            }
            "8" -> {
                binding?.lineDivider?.visibility = View.VISIBLE
                binding?.rlAttentionState?.visibility = View.VISIBLE
                binding?.tvAttentionState?.text = StringUtils.getString(R.string.nl_optimize)
            }
            else -> {
                binding?.lineDivider?.visibility = View.GONE
                binding?.rlAttentionState?.visibility = View.GONE
            }
        }
        // The menu request goes last, after the static UI is painted. Polling starts only from
        // this request's response chain, so if it fails the timer is never created.
        loadCloudDataMenu()
    }

    /**
     * Manual refresh: the icon spins once and the energy diagram is requested through
     * refreshHomeEnergyChart. The realtime table is not reloaded here; it only updates on the
     * timer.
     */
    override fun addActions() {
        super.addActions()
        binding?.apply {
            ivEnergyRefresh?.clickWithLimit { 
                // The spin and the request start together; the animation runs for its fixed
                // duration whether or not the request has answered.
                animateRefresh(binding?.ivEnergyRefresh!!)
                refreshHomeEnergyChart(pcsSn) 
            }
        }
    }

    private fun animateRefresh(view: View) {
        // One full turn, 0° to 360°, around the view's own center (pivot 0.5, 0.5 relative to
        // itself) over 1,200 ms, with no repeat.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1200
        view.startAnimation(rotate)
    }

    /**
     * Fetches the menu tree that defines the pager tabs and their rows, rebuilds navDatas and
     * configDetailDatas so that index i of one matches index i of the other, sizes the pager for
     * page 0, notifies the adapter and tab strip, and then calls loadPcsMeterType, which starts
     * polling.
     */
    private fun loadCloudDataMenu() {
        val configData = org.json.JSONObject()

        // Supplier "2" reads its role id from its own preference key; every other supplier reads
        // the general key. Both default to an empty string. The role id is only sent in the
        // non-"3" branch below.
        val cloudRoleId: String = if (InverterDetailActivity.supplier == "2") {
            EssSpHelp.getInstance().getString("tqPcsCloudConfigRoleId", "")
        } else {
            EssSpHelp.getInstance().getString("pcsCloudConfigRoleId", "")
        }
        val cloudHost: String

        // Supplier "3" posts to the charger menu endpoint with sn and devEnv "cloud". Every other
        // supplier posts to the app cloud menu with roleId and devId. Both send the app version
        // and menuType "1".
        if (InverterDetailActivity.supplier == "3") {
            cloudHost = EssHttpApi.chargerMenu.url
            configData.put("appVer",AppUtils.getAppVersionName())
            configData.put("menuType","1")
            configData.put("devEnv", "cloud")
            configData.put("sn", pcsSn)
        }
        else {
            cloudHost = EssHttpApi.appCloudMenu.url
            configData.put("appVer", AppUtils.getAppVersionName())
            configData.put("roleId", cloudRoleId)
            configData.put("devId", pcsSn)
            configData.put("menuType", "1")
        }

        // Only onOriginResponse does any work; it gets the raw response body, which is parsed
        // twice below. onResponse is left empty.
        EssHttp.post(cloudHost, configData, object : EssHttp.RequestCallback {
            // A failed menu request hides the realtime block and never reaches loadPcsMeterType,
            // so no polling timer is started for this fragment.
            override fun onError(exceptionMsg: String) {
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }

                binding?.llRealTime?.visibility = View.GONE
            }

            override fun onResponse(response: Any?) {}

            override fun onOriginResponse(originResponse: Any?) {
                originResponse?.let {
                    try {
                        Log.d("cloudmenu","loadCloudDataMenu 11111111")
                        // The first parse builds the typed tree. The second, just below, reads
                        // data as a raw object so that config entries stored under keys other than
                        // "config" can be picked up.
                        invertsAppData = JSON.parseObject(it.toString(), InvertsConfigTreeData::class.java)

                        val jsonObject = JSON.parseObject(it.toString())
                        // If data is missing or is not an object, this cast throws. The catch
                        // below only logs it, and because the clears come later, navDatas and
                        // configDetailDatas are left as they were.
                        val data = jsonObject.get("data") as com.alibaba.fastjson.JSONObject
                        // Every key of data except "config" is taken to hold one more ConfigDTO
                        // and is appended to data.config. Example: data {config:[A], x:B, y:C}
                        // yields config [A, B, C], in whatever order data.keys returns them. If
                        // config itself is null, nothing is appended.
                        for (key in data.keys) {
                            key?.takeIf { it != "config" }?.let {
                                val dto = JSON.parseObject(
                                    data[it].toString(),
                                    InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                invertsAppData?.data?.config?.add(dto)
                            }
                        }

                        Log.d("cloudmenu","loadCloudDataMenu 222222")
                        // From here on, configDetailDatas must have exactly one entry per nav
                        // entry, in nav order. onPageSelected, the height code below and
                        // loadCloudRealtimeData all index it by pager position.
                        InverterWebActivity.configDetailDatas.clear()
                        // For each nav entry, take the first item of the config with the same menu code
                        invertsAppData?.data?.config?.let {
                            // Example: nav codes [A, B, C] with config codes [B, A] give [first
                            // items of A, first items of B, empty list]. If data.config is null,
                            // this block is skipped and configDetailDatas stays empty even though
                            // navDatas is refilled.
                            invertsAppData?.nav
                                ?.map { nav -> nav.menuCode }
                                ?.forEach { menuCode ->
                                    val index =
                                        it.indexOfFirst { config -> config.menuCode == menuCode }
                                    // Nav entries with no matching config, or with no items, get
                                    // an empty list so configDetailDatas stays aligned with navDatas.
                                    val items = if (index >= 0) it[index].items else null
                                    InverterWebActivity.configDetailDatas.add(items?.firstOrNull() ?: ArrayList())
                                }
                        }

                        Log.d("cloudmenu","loadCloudDataMenu 3333")
                        // navDatas is refilled only after configDetailDatas, so both describe the
                        // same menu before the adapter is notified.
                        navDatas.clear()
                        invertsAppData?.nav?.let { nav ->
                            navDatas.addAll(nav) }

                        if (InverterWebActivity.configDetailDatas.size > 0) {
                            val layoutParams = binding?.viewPager?.layoutParams
                            layoutParams?.let {
                                val itemHeight = DensityUtils.dp2px(context, 32f)
                                // Page 0 sets the first height because the pager starts there.
                                // Example: if dp2px(32) returns 96 and page 0 has 8 rows, the
                                // height is 96 × 8 + 20 = 788 px.
                                it.height = itemHeight * (InverterWebActivity.configDetailDatas[0] as List<*>).size + 20
                            }
                            binding?.viewPager?.layoutParams = layoutParams
                        }

                        childFragmentManager.fragments.clear()
                        // The adapter and tab strip are notified only after both lists are
                        // rebuilt. An offscreenPageLimit equal to the page count keeps every page
                        // attached once created, instead of recreating pages as the user swipes.
                        inverterDetailPagerAdapter?.notifyDataSetChanged()
                        binding?.slideTabLayout?.notifyDataSetChanged()
                        binding?.viewPager?.offscreenPageLimit = navDatas.size
                        Log.d("cloudmenu","loadCloudDataMenu 444444")
                        // This is the only route into loadPcsMeterType and so into polling; it
                        // runs only when every step above succeeded.
                        loadPcsMeterType()
                    } catch (e: Exception) {
                        // Any parse or cast failure in this handler ends here and is only logged;
                        // polling is not started in that case.
                        Log.d("cloudmenu","loadCloudDataMenu e : ${e.message}")
                    }
                }
            }

        })
    }

    /**
     * Decides which rows of the first menu page to drop for devices that pass the three-phase
     * check, then starts polling. Every path ends in startUpdateTimer, and every path except the
     * non-three-phase one first posts BleInverterDataSuccess.
     */
    private fun loadPcsMeterType() {
        // The check runs on pcsDtuSn with "HC:" prepended. Only the first page (firstOrNull) is
        // ever filtered; the other pages keep all their rows.
        if (Utils.isAswThreePhaseInvertFromSN("HC:$pcsDtuSn")) {
            if (AppTools.isDemoForbid()) {
                // Demo mode: hide items P044-P049
                InverterWebActivity.configDetailDatas?.let { datas ->
                    datas.firstOrNull()?.let { list ->
                        val newList = list.filter { it.actCode != "P044" && it.actCode != "P045" && it.actCode != "P046" && it.actCode != "P047" && it.actCode != "P048" && it.actCode != "P049" }
                        // The list is filtered in place with clear then addAll, not replaced,
                        // because configDetailDatas holds this very list object; assigning a new
                        // list would leave configDetailDatas unchanged.
                        list.clear()
                        list.addAll(newList)
                    }
                }
                // Demo mode drops the rows directly and skips the meter-type request altogether.
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                updateTimer?.cancel()
                startUpdateTimer()
            } else {
                // Three phase ASW inverter: read the meter type to decide whether P044-P049 or P685-P690 are hidden
                val json = JSONObject()
                json.put("sn", pcsSn)
                // The body names one semantic key, METER_TYPE, and the response is read back under
                // that same key.
                json.put("protoSems", JSONArray().apply { put("METER_TYPE") })

                // A blocking wait dialog covers the meter-type request; both callbacks dismiss it
                // before doing anything else.
                WaitDialog.show(StringUtils.getString(R.string.load_ing))
                EssHttp.post(EssHttpApi.realtimeData.getUrl(), json, object : EssHttp.RequestCallback {
                    override fun onResponse(data: Any?) {
                        WaitDialog.dismiss()
                        binding?.llRealTime?.visibility = View.VISIBLE
                        // If METER_TYPE is absent, getIntValue gives 0, which takes the else
                        // branch below and drops the first set of codes.
                        val meterType = JSON.parseObject("$data").getIntValue("METER_TYPE")
                        
                        // If meterType == 3, hide P685-P690. Otherwise, hide P044-P049
                        InverterWebActivity.configDetailDatas?.let { datas ->
                            datas.firstOrNull()?.let { list ->
                                val newList = if (meterType == 3) {
                                    list.filter { it.actCode != "P685" && it.actCode != "P686" && it.actCode != "P687" && it.actCode != "P688" && it.actCode != "P689" && it.actCode != "P690" }
                                } else {
                                    list.filter { it.actCode != "P044" && it.actCode != "P045" && it.actCode != "P046" && it.actCode != "P047" && it.actCode != "P048" && it.actCode != "P049" }
                                }
                                list.clear()
                                // Same in-place replacement as in the demo branch, for the same
                                // reason: configDetailDatas keeps a reference to this list.
                                list.addAll(newList)
                            }
                        }

                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                        updateTimer?.cancel()
                        startUpdateTimer()
                    }

                    // On error no rows are dropped and the realtime block is hidden, but polling
                    // still starts; the next successful realtime poll makes llRealTime visible
                    // again.
                    override fun onError(msg: String?) {
                        WaitDialog.dismiss()
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                        updateTimer?.cancel()
                        startUpdateTimer()
                        binding?.llRealTime?.visibility = View.GONE
                    }
                })
            }
        } else {
            // Devices that fail the three-phase check keep every row and go straight to polling,
            // without posting the event.
            updateTimer?.cancel()
            startUpdateTimer()
        }
    }

    /**
     * Run by the timer. It fetches a flat map from item code to value, writes each value into
     * readVal of the matching rows on every page, re-sizes the pager for the current page, stamps
     * the update time and posts BleInverterDataSuccess.
     */
    private fun loadCloudRealtimeData() {
        // Only the first poll shows the wait dialog and, on success, the tip; later polls update
        // silently.
        if (isFirstLoad) WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jsonObject = JSONObject()
        jsonObject.put("sn", pcsSn)
        EssHttp.post(EssHttpApi.invRealtimeData.getUrl(), jsonObject, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                if (isFirstLoad) {
                    isFirstLoad = false
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 800)
                }
                val infoModel = JSON.parseObject("$data")
                // A row matches when its itemCode, with underscores removed, equals the response
                // key ignoring case; e.g. row "BAT_SOC" matches key "batsoc" or "BatSoc". Each
                // page is searched, so a code present on two pages updates both, but within one
                // page only the first match is written.
                for (itemCode in infoModel.keys) {
                    for (listData in InverterWebActivity.configDetailDatas) {
                        var index = -1
                        for ((i, nameDTO) in listData.withIndex()) {
                            if (nameDTO.itemCode.replace("_", "").equals(itemCode, ignoreCase = true)) {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            // Values are stored as their string form, so a JSON null is stored as
                            // the text "null".
                            listData[index].readVal = "${infoModel[itemCode]}"
                        }
                    }
                }
                binding?.llRealTime?.visibility = View.VISIBLE
                // navDatas is refilled from the stored menu on every poll, without notifying the
                // adapter.
                navDatas.clear()
                invertsAppData?.nav?.let { navDatas.addAll(it) }
                val position = binding?.viewPager?.currentItem ?: 0
                if (InverterWebActivity.configDetailDatas.size > position) {
                    val layoutParams = binding?.viewPager?.layoutParams
                    // Height follows the page currently shown. Example: with 96 px per row and 4
                    // rows, 96 × 4 + 20 = 404 px. Positions beyond configDetailDatas keep their
                    // old height.
                    layoutParams?.height =
                        DensityUtils.dp2px(context, 32.0f) * InverterWebActivity.configDetailDatas[position].size + 20
                    binding?.viewPager?.layoutParams = layoutParams
                }
                val date = Date()
                // Uses the device's default time zone, with a 24-hour clock and hour:minute before
                // day/month.
                val sdf = SimpleDateFormat("HH:mm dd/MM")
                binding?.lastUpdate?.text =
                    "${StringUtils.getString(R.string.last_update_time)}:${sdf.format(date)}"
                // Posted after the readVal writes, so a listener to BleInverterDataSuccess reads
                // the updated rows.
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
            }

            // A failed poll also clears isFirstLoad, so after a failed first poll later polls show
            // no wait dialog, and onResume will recreate the timer.
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }
                isFirstLoad = false
            }
        })
    }

    // Refreshes the energy chart and the realtime data every 30 seconds
    private fun getUpdateTimer(): Timer {
        // Each call builds a brand-new Timer, so callers must cancel the previous one, as
        // startUpdateTimer and onResume both do. TimerTask.run executes on the Timer's own
        // background thread, and both loads are started from that thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                loadHomeEnergyChart(pcsSn)
                loadCloudRealtimeData()
            }
        }, 50L, 30000L)
        return timer
    }

    // Marks polling as wanted and runs the timer only while the fragment is resumed
    private fun startUpdateTimer() {
        pollingRequested = true
        updateTimer?.cancel()
        // Called while paused, for instance when a callback arrives after onPause, this creates no
        // timer; onResume creates one later because pollingRequested is now true.
        updateTimer = if (isResumed) getUpdateTimer() else null
    }

    /**
     * Polled version of the energy diagram update. The response holds a "pcs" object, a "bms"
     * object or neither, checked in that order. Each branch sets every view it touches from
     * scratch, so values and animations left over from the previous poll are overwritten.
     */
    private fun loadHomeEnergyChart(sn: String?) {
        val payloadObject = JSONObject()
        payloadObject.put("sn", sn)

        EssHttp.post(
            EssHttpApi.homeEnergyChart.url,
            payloadObject,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {
                    // Errors toast the server message on every failing poll, unlike the once-only
                    // logger-offline toast.
                    Toaster.showShort(msg)
                }

                override fun onResponse(data: Any?) {
                    // The top and bottom info areas appear as soon as any response arrives, even a
                    // null one that changes nothing else.
                    binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.isVisible = true
                    binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.isVisible = true
                    if (data != null) {
                    try {
                        // data is cast to org.json's JSONObject. Any other type throws, the empty
                        // catch at the end swallows it, and the diagram stays as it was after the
                        // areas above were shown.
                        if ((data as JSONObject).has("pcs")) {
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.isVisible = true

                            // Icons are chosen by serial: SR first, then three-phase, otherwise
                            // the default pair. The first matching check wins.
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

                            val homeEnergyChart: HomeEnergyChart =
                                JSON.parseObject(data.get("pcs").toString(), HomeEnergyChart::class.java)
                            if (homeEnergyChart.hasMt) {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.isVisible =
                                    true
                            } else {
                                binding?.layoutHomeEnergyGroup?.ivSmartMeter?.isVisible =
                                    false
                            }
                            // The coupled CT box is shown only when bypMeterSwitch is exactly "1".
                            // Its value is shown raw, not passed through BigDecimal like the other
                            // power values.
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
                                binding?.layoutHomeEnergyGroup?.rlCoupledCt?.visibility =
                                    View.INVISIBLE
                                binding?.layoutHomeEnergyGroup?.ivHomePanglu?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.linePanglu?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.guideLinePanglu?.visibility =
                                    View.GONE
                            }

                            // The heat pump box appears only when isDemoForbid is true and heatP's
                            // integer part is non-zero: "0.4" gives 0 and stays hidden, "1.2"
                            // shows it. The pump line animation further down tests for any
                            // non-zero value, so "0.4" animates while the box stays hidden.
                            if (AppTools.isDemoForbid() && !TextUtils.isEmpty(homeEnergyChart.heatP) && homeEnergyChart.heatP.safeToFloat(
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

                            // The charger box uses the same integer-part rule, so "0.3" hides
                            // rlCharger. lineCharger is set again by the chargerP block further
                            // down, and that later setting is the one that remains.
                            if (!TextUtils.isEmpty(homeEnergyChart.chargerP) && homeEnergyChart.chargerP.safeToFloat(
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
                                // Empty PV power shows "-" but still draws the static line. rlPv
                                // is only ever switched on in the other branch, never hidden, so
                                // it keeps whatever visibility it had before.
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                            } else {
                                // BigDecimal keeps the exact digits of the string and abs drops
                                // the sign, e.g. "-2.350" becomes "2.350"; direction is shown by
                                // the animations instead. A non-numeric string throws and ends the
                                // whole update in the catch.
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
                                // Load power follows the same rule: sign dropped, "-" when empty,
                                // and rlHome only ever switched on.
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
                                // The grid text shows the magnitude only; the sign of meterPPwr is
                                // used below to pick the flow direction.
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
                                // The BMS icon and line are shown whether or not battery power is
                                // present; only the number becomes "-".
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
                                // Second pass on chargerP. Any non-empty value shows ivHomeCharger
                                // and lineCharger, overriding the GONE set above for values whose
                                // integer part is 0.
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility =
                                    View.GONE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvChargePower?.text =
                                    BigDecimal(homeEnergyChart.chargerP).abs().toPlainString()
                                binding?.layoutHomeEnergyGroup?.ivHomeCharger?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.lineCharger?.visibility = View.VISIBLE
                            }


                            // An empty dgPAcTotal hides all of its views; any value shows its
                            // magnitude together with its own unit, which is set here rather than
                            // with the other units below.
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

                            // dgGridState 1 or 3 hides tvOffGrid; every other value, including 0,
                            // shows it.
                            if (homeEnergyChart.dgGridState == 1 || homeEnergyChart.dgGridState == 3) {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.VISIBLE
                            }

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
                            binding?.layoutHomeEnergyGroup?.tvHeatPump?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.heatP)) "-"
                                else BigDecimal(homeEnergyChart.heatP).abs().toPlainString()
                            binding?.layoutHomeEnergyGroup?.tvHeatPumpUnit?.text =
                                homeEnergyChart.heatPUnit

                            // batSts drives the battery label: 0 to 4 map to the five strings, and
                            // anything else shows "-".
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

                            // From here the label comes from the response's workModeCmb, not from
                            // InverterDetailActivity.workMode used in initViews, so the first
                            // successful poll replaces the initial label. Any earlier icon is
                            // removed first.
                            binding?.tvWorkMode?.visibility = View.VISIBLE
                            binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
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
                                            // workModeFlag picks the icon: 1 idle, 2 charge, 3
                                            // discharge, anything else none. The label is
                                            // based_on_time in every case.
                                            when (homeEnergyChart.workModeFlag) {
                                                //idle
                                                1 -> {
                                                    val drawableBms =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_idle)
                                                    drawableBms?.setBounds(
                                                        0,
                                                        0,
                                                        drawableBms.minimumWidth,
                                                        drawableBms.minimumHeight
                                                    )
                                                    // Only work mode 3 sets an icon; every update
                                                    // clears the icon an earlier update left first.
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

                            // Each flow line plays only for a non-zero value. A value
                            // safeToFloat(0f) turns into 0 stops the line, clears it and hides it.
                            // The animation asset is set again on every poll before playing.
                            val pvPower: Float = homeEnergyChart.pvTtPwr.safeToFloat(0f)
                            if (pvPower != 0f) {

                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.setAnimation("home_energy_pv_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyPv?.isVisible = false
                            }

                            val pcsTotalPower: Float = homeEnergyChart.loadEpsPwr.safeToFloat(0f)
                            if (pcsTotalPower != 0f) {

                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.setAnimation("home_energy_load_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyHome?.isVisible = false
                            }

                            val powerGrid: Float = homeEnergyChart.meterPPwr.safeToFloat(0f)
                            // Grid direction follows the sign: above 0 plays from_grid, below 0
                            // to_grid, and exactly 0 hides the line; e.g. -1.5 plays to_grid. The
                            // running animation is cancelled and cleared before the asset is
                            // switched.
                            if (powerGrid == 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.isVisible = false
                            } else if (powerGrid > 0) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.isVisible = true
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

                            // Battery line: status 2 and 3 fix the direction. Status 1 falls back
                            // to the sign of batP, so batSts 1 with batP "-0.8" plays discharging
                            // and "0" hides the line. Any other status hides it.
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
                                    if (homeEnergyChart.batP.safeToFloat(0f) > 0) {
                                        //Charging
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.isVisible = true
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.cancelAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.clearAnimation()
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.setAnimation("home_energy_charging_line.json")
                                        binding?.layoutHomeEnergyGroup?.lineEnergyBattery?.playAnimation()
                                    } else if (homeEnergyChart.batP.safeToFloat(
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

                            val powerBatt: Float = homeEnergyChart.batP.safeToFloat(0f)

                            val powerCharger: Float =
                                homeEnergyChart.chargerP.safeToFloat(0f)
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
                                homeEnergyChart.bypMeterTotalPower.safeToFloat(0f)
                            // This line depends only on bypMeterTotalPower being non-zero, not on
                            // bypMeterSwitch, which only controlled the CT box above.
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
                                homeEnergyChart.heatP.safeToFloat(0f)
                            // The pump line animates for any non-zero heatP, including values the
                            // integer-part check above keeps out of the box.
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
                                homeEnergyChart.dgPAcTotal.safeToFloat(0f)
                            if (dgPower != 0f) {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.isVisible = true
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.setAnimation("home_energy_chaifa_line.json")
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.playAnimation()
                            } else {
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.cancelAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.clearAnimation()
                                binding?.layoutHomeEnergyGroup?.lineEnergyChaifa?.isVisible = false
                            }

                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = true
                            // batSoc is read as a fraction: "0.856" gives progress 85 (truncated
                            // toward zero) and text "85.6%". String.format uses the default
                            // locale, so the decimal separator can be a comma.
                            if (!TextUtils.isEmpty(homeEnergyChart.batSoc)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.setProgress(
                                    (homeEnergyChart.batSoc.safeToFloat(
                                        0f
                                    ) * 100).toInt()
                                )
                                binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                    String.format(
                                        "%.1f",
                                        homeEnergyChart.batSoc.safeToFloat(0f) * 100
                                    ) + "%"
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility =
                                    View.VISIBLE
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                                binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.GONE
                            }

                        } else if (data.has("bms")) {
                            // Battery-only payload: the inverter, BMS line and meter views are
                            // hidden, and PV, home, grid and charger show "-". Only the battery
                            // power text (power, shown raw) and the battery state come from the
                            // bms object.
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.lineBms?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE

                            val bmsChart: HomeEnergyChart =
                                JSON.parseObject(data.get("bms").toString(), HomeEnergyChart::class.java)

                            binding?.layoutHomeEnergyGroup?.tvPvPower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvHomePower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bmsChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                            // Only the PV unit takes powerUnit, falling back to "kW" when it is
                            // empty; the other three units are fixed to "kW".
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(bmsChart.powerUnit)) "kW" else bmsChart.powerUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"

                            // runStateBat is compared with the BatteryRunState values; anything
                            // unmatched shows not_available.
                            when (bmsChart.runStateBat) {
                                BatteryRunState.Stand.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                BatteryRunState.Charging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                BatteryRunState.Discharging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> {
                                    binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                        getString(R.string.not_available)
                                }
                            }

                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = true
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The SOC text is set before the emptiness check, so it is shown even
                            // when socPack is empty; in that case only the progress bar is hidden.
                            binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                String.format(
                                    "%.1f",
                                    bmsChart.socPack.safeToFloat(0f) * 100
                                ) + "%"
                            if (!TextUtils.isEmpty(bmsChart.socPack)) {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.socProgress?.setProgress(
                                    (bmsChart.socPack.safeToFloat(
                                        0f
                                    ) * 100).toInt()
                                )
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            }

                            // Five flow lines are stopped, emptied of their drawable and hidden so
                            // no animation from an earlier pcs response lingers. The CT, pump and
                            // lineEnergyChaifa lines are not touched here.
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
                            // Neither key present: only the meter icon and the SOC area are
                            // hidden; every other view keeps its previous state.
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.isVisible = false
                        }
                    } catch (e: Exception) {
                    }
                    }
                }
            })

    }

    /**
     * 获取家庭能量图表数据
     * @param sn 设备SN码
     */
    private fun refreshHomeEnergyChart(sn: String) {
        // Manual-refresh counterpart of loadHomeEnergyChart. It posts to
        // homeEnergyChartWithRemoteControl and applies the same pcs / bms / neither rendering
        // through a when; an edit to the rendering in one method needs the same edit in the other
        // to keep both paths consistent.
        val data = JSONObject()
        data.put("sn", sn)
        EssHttp.post(EssHttpApi.homeEnergyChartWithRemoteControl.getUrl(), data, object : EssHttp.RequestCallback {
            override fun onResponse(response: Any?) {
                binding?.layoutHomeEnergyGroup?.areaEnergyInfoTop?.visibility = View.VISIBLE
                binding?.layoutHomeEnergyGroup?.areaEnergyInfoBottom?.visibility = View.VISIBLE
                try {
                    // The null check sits after the info areas have been shown, so a null body
                    // still reveals them and then returns without touching anything else.
                    if (response == null) return
                    // A body of any other type throws here; the empty catch swallows it and the
                    // diagram keeps its previous state.
                    val json = response as JSONObject
                    when {
                        json.has("pcs") -> {
                            //展示逆变器logo
                            binding?.layoutHomeEnergyGroup?.ivHomeInv?.visibility = View.VISIBLE
                            when {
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

                            val energyChartData = json.get("pcs").toString()
                            // Parsed from the string form of the pcs object into the same
                            // HomeEnergyChart type the polled path uses.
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
                            // As in the polled path, the CT box needs bypMeterSwitch "1" exactly,
                            // and the CT value is shown without reformatting.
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
                                // Shown only when isDemoForbid is true and heatP has a non-zero
                                // integer part; the pump line further down animates for any
                                // non-zero heatP.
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
                                // Magnitude only, written in plain notation without an exponent,
                                // so "-1.20" is shown as "1.20".
                                val pv = BigDecimal(homeEnergyChart.pvTtPwr).abs()
                                binding?.layoutHomeEnergyGroup?.tvPvPower?.text = pv.toPlainString()
                                binding?.layoutHomeEnergyGroup?.linePv?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLinePv?.visibility =
                                    View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.rlPv?.visibility = View.VISIBLE
                            } else {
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
                                binding?.layoutHomeEnergyGroup?.tvGridPower?.text = "-"
                                binding?.layoutHomeEnergyGroup?.lineGrid?.visibility = View.VISIBLE
                                binding?.layoutHomeEnergyGroup?.guideLineGrid?.visibility =
                                    View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(homeEnergyChart.batP)) {
                                val bat = BigDecimal(homeEnergyChart.batP).abs()
                                binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = bat.toPlainString()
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
                            // This chargerP block runs after the integer-part check above, so its
                            // visibility for lineCharger is the one that remains.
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
                                // dgGridState 1 or 3 hides tvOffGrid; every other value, including
                                // 0, shows it.
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility = View.GONE
                            } else {
                                binding?.layoutHomeEnergyGroup?.tvOffGrid?.visibility =
                                    View.VISIBLE
                            }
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
                            // Any icon from an earlier response is removed first; only mode 3
                            // under a non-SR serial sets one again below.
                            binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                            if (Utils.isSRInvertFromDeviceSN(sn)) {
                                when (homeEnergyChart.workModeCmb) {
                                    1 -> {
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
                                // For non-SR serials, deviceStatusIndication 8 wins over
                                // workModeCmb and shows intelligent_strategy.
                                if (homeEnergyChart.deviceStatusIndication == 8) {
                                    binding?.tvWorkMode?.setCompoundDrawables(null, null, null, null)
                                    binding?.tvWorkMode?.text = StringUtils.getString(R.string.intelligent_strategy)
                                } else {
                                    when (homeEnergyChart.workModeCmb) {
                                        1 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.self_consumption_mode)
                                        }

                                        2 -> {
                                            binding?.tvWorkMode?.text = StringUtils.getString(R.string.reserve_power_mode)
                                        }

                                        3 -> {
                                            // workModeFlag picks the icon: 1 idle, 2 charge, 3
                                            // discharge, anything else none, always with the
                                            // based_on_time label.
                                            when (homeEnergyChart.workModeFlag) {
                                                1 -> {
                                                    val drawableIdle =
                                                        context?.getDrawable(R.mipmap.ic_work_mode_idle)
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
                            // Grid direction from the sign of meterPPwr: positive plays from_grid,
                            // negative to_grid, zero hides the line. Example: "-0.9" gives -0.9f
                            // and plays to_grid.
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
                                    // Status 1 takes its direction from batP: positive charging,
                                    // negative discharging, zero hides the line.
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
                            // batSoc is a fraction: "0.5" sets progress 50 and text "50.0%".
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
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

                        // Battery-only payload, rendered the same way as the polled bms branch:
                        // inverter, BMS line and meter hidden, most numbers "-", and only the
                        // battery power and state from the bms object.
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
                            binding?.layoutHomeEnergyGroup?.tvBatteryPower?.text = homeEnergyChart.power
                            binding?.layoutHomeEnergyGroup?.tvChargePower?.text = "-"
                            binding?.layoutHomeEnergyGroup?.tvPvPowerUnit?.text =
                                if (TextUtils.isEmpty(homeEnergyChart.powerUnit)) "kW" else homeEnergyChart.powerUnit
                            binding?.layoutHomeEnergyGroup?.tvHomePowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvGridPowerUnit?.text = "kW"
                            binding?.layoutHomeEnergyGroup?.tvBatteryPowerUnit?.text = "kW"
                            when (homeEnergyChart.runStateBat) {
                                BatteryRunState.Stand.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.idle)

                                BatteryRunState.Charging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_charging)

                                BatteryRunState.Discharging.value -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.state_discharging)

                                else -> binding?.layoutHomeEnergyGroup?.tvBatteryState?.text =
                                    getString(R.string.not_available)

                            }
                            //逆变器工作模式隐藏
                            binding?.tvWorkMode?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.VISIBLE
                            binding?.layoutHomeEnergyGroup?.tvSoc?.visibility = View.VISIBLE
                            // The text is written before the emptiness check, so it is shown even
                            // when socPack is empty.
                            binding?.layoutHomeEnergyGroup?.tvSoc?.text =
                                String.format("%.1f", homeEnergyChart.socPack.safeToFloat(0f) * 100) + "%"
                            if (!TextUtils.isEmpty(homeEnergyChart.socPack)) {
                                //SOC显示处理
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.VISIBLE
                                // The progress takes socPack × 100, as the text does, truncated
                                // to an int.
                                binding?.layoutHomeEnergyGroup?.socProgress?.progress =
                                    (homeEnergyChart.socPack.safeToFloat(0f) * 100).toInt()
                            } else {
                                binding?.layoutHomeEnergyGroup?.socProgress?.visibility = View.GONE
                            }
                            //清除能量链动效
                            //逆变器与市电链路
                            binding?.layoutHomeEnergyGroup?.lineEnergyGrid?.clearAnimation()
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
                            // Neither key present: only the meter icon and the SOC area are
                            // hidden.
                            binding?.layoutHomeEnergyGroup?.ivSmartMeter?.visibility = View.GONE
                            binding?.layoutHomeEnergyGroup?.llEnergySoc?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onError(msg: String?) {
                // Errors toast the server message on every failed manual refresh.
                Toaster.showShort(msg)
            }

        })
    }

    /**
     * Until polling has been requested, no timer is started here.
     */
    override fun onResume() {
        super.onResume()
        //非首次加载时重新创建Timer
        if (!isFirstLoad || pollingRequested) {
            updateTimer?.cancel()  // 确保旧的Timer被取消
            // The first run comes 50 ms after resuming, so returning to the screen refreshes
            // almost at once. The condition also holds when only a failed poll has run, because
            // errors clear isFirstLoad.
            updateTimer = getUpdateTimer()  // 重新创建Timer
        }
    }

    /**
     * Polling stops whenever the fragment leaves the resumed state; pollingRequested stays true,
     * so the next onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        updateTimer?.cancel()
        updateTimer = null
    }

    /**
     * configDetailDatas lives on InverterWebActivity rather than on this fragment, so it outlives
     * the fragment unless it is cleared here. A later screen starts from an empty menu until its
     * own menu response arrives.
     */
    override fun onDestroy() {
        // 清理Timer
        updateTimer?.cancel()
        updateTimer = null
        //清空配置详情数据
        InverterWebActivity.configDetailDatas.clear()
        super.onDestroy()
    }
}
