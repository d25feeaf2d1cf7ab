/*
 * Polls an inverter over Bluetooth once a minute while the screen is resumed, and spreads the
 * readings to shared fields and a paged detail view. Each timer tick runs a fixed chain on the
 * main thread: readDataByCommon sends one batch of fixed point codes, and its reply triggers
 * readCommonData2 with a second batch. That reply refreshes the PV and EPS energy labels and calls
 * readDataByNav, which turns the menu-driven lists in configDetailDatas into read requests.
 * processDataRecursively then sends those requests fifteen at a time, writes each reply value into
 * the matching item, and posts BleInverterDataSuccess after the last batch. Parsed values are kept
 * in public companion fields shared by every instance, and a write failure at any stage stops the
 * chain until the next tick.
 */
package com.norratia.app.ui.fragment

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentLocalInverterDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.safeToInt
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

/**
 * onResume starts or restarts the polling timer and onPause cancels it. onDestroyView also drops
 * the timer, so the next resume shows the loading dialog again. The pager is built only when the
 * menu LiveData emits true.
 */
class LocalInverterDataFragment : BaseFragment<FragmentLocalInverterDataBinding>() {

    /**
     * Recreated each time isMenuLoaded emits true; it holds one page per nav entry.
     */
    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null

    /**
     * Null until the first resume and again after onDestroyView. onPause cancels the timer but
     * keeps the reference, and reloadData uses that difference to decide whether to show the
     * loading dialog.
     */
    private var updateTimer: Timer? = null
    /**
     * Copy of the nav entries from LocalConfigurationFragment, handed to the adapter. It is
     * cleared and refilled on every true emission rather than replaced.
     */
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()

    /**
     * Cleared on the first successful batch reply, so the success tip appears once per fragment
     * instance and not on each minute's refresh.
     */
    private var isFirtstLoad = true //是否第一次加载数据，提示需要长时间读取

    /**
     * Read requests built by readDataByNav, one per menu item with a non-empty point code.
     * Position i here pairs with position i in navItemLists.
     */
    var cmdData: MutableList<BleCmdBean.DataDTO> = ArrayList() // 单次一组读取
    /**
     * Menu items whose values come from the device, kept in the same order as cmdData so replies
     * can be matched back by actCode.
     */
    var navItemLists: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList() // 单次一组读取

    companion object {
        // Returns a new fragment on every call; no instance is cached.
        @JvmStatic
        fun getInstance(): LocalInverterDataFragment {
            return LocalInverterDataFragment()
        }

        // One list of detail items per pager page. Its sizes set the pager height, and its items
        // receive readVal from readDataByNav and from the batch replies.
        var configDetailDatas: MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>> =
            ArrayList()

        var repeatTime: Int = 5

        private val INVERTER_JSON = "INVERTER_JSON"
        var dtuOnlineStatus = "1"

        // This and the following reading fields start at 0 and change only when a reply carries
        // their code, so a key missing from a reply leaves the older value in place. Every
        // assignment passes 0f as the fallback to safeToFloat.
        var pvTtPwr: Float = 0f // pv 总功率
        var pvDailyGeneration: Float = 0f
        var pvTotalGeneration: Float = 0f
        var batP: Float = 0f
        var vL1: Float = 0f
        var vL2: Float = 0f
        var vL3: Float = 0f
        var iL1: Float = 0f
        var pPwr: Float = 0f
        var epsPPwr: Float = 0f
        var epsQPwr: Float = 0f
        var meterPPwr: Float = 0f
        var gridRf: Float = 0f
        var gridVoltage: Float = 0f
        var epsDailyGeneration: Float = 0f
        var epsTotalGeneration: Float = 0f

        // readDataByNav subtracts each yesterday total from its running total to fill items P077
        // and P078.
        var totalGridBuy: Float = 0f //购电总量 kwh
        var totalGridSell: Float = 0f //卖电总量 kwh
        var totalYesterdayGridBuy: Float = 0f //购电昨日总量 kwh
        var totalYesterdayGridSell: Float = 0f //卖电昨日总量 kwh

        var coupledMeterPwr = 0F //耦合表功率
        var coupledMeterLocation = 0F //耦合表位置
        var coupledSwitch: Float = 0f
        var meterV1: Float = 0f //A
        var meterV2: Float = 0f //B
        var meterV3: Float = 0f //C
        var meteredCurrent: Float = 0f

        // Filled from P691, P692 and P693; P693 is requested only in the second batch.
        var pL1 = 0F
        var pL2 = 0F
        var pL3 = 0F
    }

    /**
     * Each resume restarts polling, and the first tick fires at once rather than after a minute.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    /**
     * Cancelling stops future ticks only. A BLE request chain already in flight keeps running
     * through its callbacks and can still update the fields.
     */
    override fun onPause() {
        super.onPause()
        updateTimer?.cancel()
    }

    /**
     * Nulling the timer here, unlike onPause, makes the next reloadData treat the view as fresh
     * and show the loading dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun initViews() {
        super.initViews()
        binding?.back?.clickWithLimit {
            getActivity()?.finish()
        }
        // Tab order matters: position 0 is today and any other position is total, both in the tab
        // listener and in readCommonData2.
        binding?.segmentTab?.setTabData(
            arrayOf(
                getString(R.string.today),
                getString(R.string.total)
            )
        )
    }

    override fun addActions() {
        super.addActions()
        // Switching tabs only swaps label text using the last stored values; it sends no new read.
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    // 日发电
                    binding?.pvPower?.text = "$pvDailyGeneration kWh"
                    binding?.epsPower?.text = "$epsDailyGeneration kWh"
                } else {
                    // 总发电
                    binding?.pvPower?.text = "$pvTotalGeneration kWh"
                    binding?.epsPower?.text = "$epsTotalGeneration kWh"
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun addObserves() {
        super.addObserves()
        // The observer is tied to viewLifecycleOwner, so it is removed with the view and added
        // again for a new one. Each true emission rebuilds the adapter and listeners; false
        // emissions do nothing.
        LocalConfigurationFragment.isMenuLoaded.observe(viewLifecycleOwner) {
            Log.d("luckylucky", "addObserves isMenuLoaded : $it")
            if (it) {
                //本地配置读取了菜单数据
                navDatas.clear()
                LocalConfigurationFragment.invertsAppData?.nav?.let { it1 ->
                    navDatas.addAll(
                        it1
                    )
                }
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the
                // resumed state while the other pages stay started.
                inverterDetailPagerAdapter = InvertersDetailPagerAdapter(
                    childFragmentManager,
                    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                    navDatas
                )
                // Keeping as many off-screen pages as there are nav entries keeps every page
                // alive. ViewPager raises a limit below 1 to 1, so an empty nav list still works.
                binding?.viewPager?.offscreenPageLimit = navDatas.size
                binding?.viewPager?.adapter = inverterDetailPagerAdapter

                // The height is sized to the first page's rows at 32 dp per row plus 20 px. For
                // example, 6 rows on a 2.0 density screen give 64 × 6 + 20 = 404 px. If
                // configDetailDatas is empty, the laid-out height is kept.
                if (configDetailDatas.size > 0) {
                    //更新下viewpager高度
                    val layoutParams = binding?.viewPager?.layoutParams
                    if (layoutParams != null) {
                        //20为viewpager多余下边距
                        layoutParams.height = DensityUtils.dp2px(
                            context,
                            32f
                        ) * configDetailDatas.get(0).size + 20
                    }
                    // Setting the params back requests a new layout, so the changed height takes
                    // effect.
                    binding?.viewPager?.layoutParams = layoutParams
                }

                // Clearing first stops repeated emissions from stacking several listeners on the
                // same pager.
                binding?.viewPager?.clearOnPageChangeListeners()
                binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // A page without a matching entry in configDetailDatas keeps the height of
                        // the page shown before it.
                        if (configDetailDatas.size > position) {
                            //更新下viewpager高度
                            val layoutParams = binding?.viewPager?.layoutParams
                            if (layoutParams != null) {
                                //20为viewpager多余下边距
                                layoutParams.height = DensityUtils.dp2px(
                                    context,
                                    32f
                                ) * configDetailDatas.get(position).size + 20
                            }
                            binding?.viewPager?.layoutParams = layoutParams
                        }

                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // Bound after the adapter is set, because the tab strip reads its titles from the
                // pager's adapter.
                binding?.slideTabLayout?.setViewPager(binding?.viewPager)
            }
        }
    }

    /**
     * Builds a new Timer on each call, since a cancelled java.util.Timer cannot schedule again.
     * The initial delay is 0 and the period is 60 × 1000 = 60000 ms.
     */
    private fun getUpdateTimer(): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {

            override fun run() {
                // Timer tasks run on the timer's own background thread. Posting to the main thread
                // keeps view updates and the BLE chain on the same thread as the rest of the
                // fragment.
                ThreadUtils.runOnUiThread {
                    // The timestamp records when the read starts, not when its replies arrive.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    binding?.lastUpdate?.text =
                        StringUtils.getString(R.string.last_update_time) + ":" + sdf.format(
                            Date()
                        )
                    readDataByCommon()
                }
            }
        }, 0, 60 * 1000)
        return timer
    }

    /**
     * The wait dialog is shown only when no timer exists, meaning the first resume or a resume
     * after the view was destroyed. It closes on the first batch reply, on any write failure, or
     * after 10 s at the latest.
     */
    private fun reloadData() {
        if (updateTimer == null) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                WaitDialog.dismiss()
            }, 10000L)
        }
        // Cancelling before replacing keeps a single timer ticking even if onResume runs twice
        // without a pause in between.
        updateTimer?.cancel()
        updateTimer = getUpdateTimer()
    }

    /**
     * 读取常规数据
     */
    fun readDataByCommon() {
        // First stage of each polling cycle: one read command for 19 fixed codes, and on reply the
        // chain moves on to readCommonData2. P064 is included so the P069 branch can find the
        // battery sign in the same reply.
        var dataLists = mutableListOf<BleCmdBean.DataDTO>();
        val commonCmds =
            arrayOf(
                "P060",
                "P064",
                "P082",
                "P083",
                "P069",
                "P055",
                "P644",
                "P045",
                "P044",
                "P062",
                "P061",
                "P085",
                "P084",
                "P640",
                "P641",
                "P642",
                "P643",
                "P691",
                "P692"
            );

        // Each code becomes a DataDTO with only k set; no value is sent for a read.
        run {
            var i = 0
            while (i < commonCmds.size) {
                val commonCmdsItem = commonCmds[i]
                val dataDTO = BleCmdBean.DataDTO()
                dataDTO.k = commonCmdsItem
                dataLists.add(dataDTO)
                i++
            }
        }
        // The command string from getReadCmd is sent as UTF-8 bytes.
        var readCmd =
            BleCmdUtils.getReadCmd("local", "10001", "1", dataLists)
        EssBleManager.instance.writeCommonCMD(
            readCmd.toByteArray(Charsets.UTF_8),
            object : EssBleManager.OnWriteCmdListener {
                // A failed write ends this cycle: readCommonData2 and the menu reads are skipped
                // until the next tick.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                // The branches cover codes from both batches, so any of them present in this reply
                // are stored. Keys that match no branch are ignored.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    for (item in blecmd.data) {
                        when (item.k) {
                            //--------------------------------------begin 读取数据fragment都要用的采集常规点位------------------------------------
                            "P060" -> { //PV Total Power 输入总功率
                                pvTtPwr = item.v.safeToFloat(0f)
                            }

                            "P061" -> {  //PV Daily Generation 日发电
                                pvDailyGeneration = item.v.safeToFloat(0f)
                            }
                            "P062" -> {  //PV Total Generation  总发电
                                pvTotalGeneration = item.v.safeToFloat(0f)
                            }
                            "P064" -> { //电池功率的符号

                            }
                            "P069" -> { //电池功率(W)
                                // The sign of the battery power comes from the first item in the
                                // same reply whose key is P064.
                                val replyItems = blecmd.data;
                                var value = -1;
                                var count = 0;
                                for (item2 in replyItems) {
                                    if (item2.k == "P064") {
                                        value = count;
                                        break;
                                    }
                                    count++;
                                }
                                // A P064 value of 3 makes the power negative; any other value, or
                                // no P064 in the reply, makes it positive. For example, P064 "3"
                                // with P069 "-250" gives batP = -250, while P064 "1" with the same
                                // P069 gives 250.
                                if (value >= 0) {
                                    var batteryState = blecmd.data[value].v;
                                    value =
                                        if (batteryState.safeToInt() != 3) 1 else -1;
                                } else {
                                    value = 1;
                                }
                                // abs discards the sign of the P069 value itself, so only P064
                                // decides the sign.
                                batP = value * abs(item.v.safeToFloat(0f));
                            }
                            "P044" -> {  //VL1　输出电压
                                vL1 = item.v.safeToFloat(0f);
                            }
                            "P046" -> {  //VL2　输出电压
                                vL2 = item.v.safeToFloat(0f);
                            }
                            "P048" -> {  //VL3 输出电压
                                vL3 = item.v.safeToFloat(0f);
                            }
                            "P045" -> {  //IL1　电流
                                iL1 = item.v.safeToFloat(0f);
                            }
                            "P055" -> {  //逆变器功率
                                pPwr = item.v.safeToFloat(0f);
                            }
                            "P082" -> {  //PO EPS 功率
                                epsPPwr = item.v.safeToFloat(0f);
                            }
                            "P083" -> {  //Q EPS 功率
                                epsQPwr = item.v.safeToFloat(0f);
                            }
                            "P084" -> {  //EPS日发电
                                epsDailyGeneration = item.v.safeToFloat(0f);
                            }
                            "P085" -> {  //EPS总发电
                                epsTotalGeneration = item.v.safeToFloat(0f);
                            }
                            "P644" -> {  //外部表有功功率
                                meterPPwr = item.v.safeToFloat(0f);
                            }
                            "P640" -> {  //购电总量
                                totalGridBuy = item.v.safeToFloat(0f);
                            }
                            "P641" -> {  //卖电总量
                                totalGridSell = item.v.safeToFloat(0f);
                            }
                            "P642" -> {  //购电昨日总量
                                totalYesterdayGridBuy = item.v.safeToFloat(0f);
                            }
                            "P643" -> {  //卖电昨日总量
                                totalYesterdayGridSell = item.v.safeToFloat(0f);
                            }
                            "P691" -> {
                                pL1 = item.v.safeToFloat(0f)
                            }
                            "P692" -> {
                                pL2 = item.v.safeToFloat(0f)
                            }
                            "P693" -> {
                                pL3 = item.v.safeToFloat(0f)
                            }
                            "P011" -> { //电网频率
                                gridRf = item.v.safeToFloat(0f)
                            }
                            "P498" -> { //计量电流
                                meteredCurrent = item.v.safeToFloat(0f)
                            }
                            "P499" -> { //计量电压
                                gridVoltage = item.v.safeToFloat(0f)
                            }
                            "P651" -> { //工作模式
                                // The working mode is stored as raw text in InvertConfigFragment,
                                // without parsing.
                                InvertConfigFragment.workModeCmb =
                                    item.v;
                            }
                            //耦合表相关
                            "P236" -> {
                                coupledSwitch = item.v.safeToFloat(0f);
                            }
                            "P237" -> {
                                coupledMeterPwr = item.v.safeToFloat(0f);
                            }
                            "P238" -> {
                                coupledMeterLocation = item.v.safeToFloat(0f);
                            }
                            "P685" -> {  //外部表 V1
                                meterV1 = item.v.safeToFloat(0f)
                            }
                            "P686" -> { //外部表 V2
                                meterV2 = item.v.safeToFloat(0f)
                            }
                            "P687" -> { //外部表 V3
                                meterV3 = item.v.safeToFloat(0f)
                            }
                        }
                    }
                    // Sent only after this reply arrives, so the second batch follows the first
                    // instead of running alongside it.
                    readCommonData2();
                }

                override fun onWriteSuccess() {

                }
            })
    }

    /**
     * 读取常规数据欧卡电网点位
     */
    fun readCommonData2() {
        // Second stage: 14 further codes in one command. P499 is listed twice, and whatever the
        // reply returns for it goes through the same branch.
        var dataLists = mutableListOf<BleCmdBean.DataDTO>();
        val commonCmds =
            arrayOf(
                "P046",
                "P693",
                "P048",
                "P011",
                "P498",
                "P499",
                "P499",
                "P685",
                "P686",
                "P687",
                "P236",
                "P237",
                "P238",
                "P651"
            );

        // Builds the request items the same way as the first stage: code only, no value.
        for (i in commonCmds.indices) {
            val commonCmdsItem = commonCmds[i]

            val dataDTO = BleCmdBean.DataDTO()
            dataDTO.k = commonCmdsItem
            dataLists.add(dataDTO)
        }
        var readCmd =
            BleCmdUtils.getReadCmd("local", "10001", "1", dataLists)
        EssBleManager.instance.writeCommonCMD(
            readCmd.toByteArray(Charsets.UTF_8),
            object : EssBleManager.OnWriteCmdListener {
                // The same failure rule as the first stage applies, and the cycle stops here.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                // The dispatch table is identical to the first stage, so a reply to either batch
                // updates the same fields.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    for (item in blecmd.data) {
                        when (item.k) {
                            //--------------------------------------begin 读取数据fragment都要用的采集常规点位------------------------------------
                            "P060" -> { //PV Total Power 输入总功率
                                pvTtPwr = item.v.safeToFloat(0f)
                            }

                            "P061" -> {  //PV Daily Generation 日发电
                                pvDailyGeneration = item.v.safeToFloat(0f)
                            }
                            "P062" -> {  //PV Total Generation  总发电
                                pvTotalGeneration = item.v.safeToFloat(0f)
                            }
                            "P064" -> { //电池功率的符号

                            }
                            "P069" -> { //电池功率(W)
                                // P069 is not requested in this batch, so this branch runs only if
                                // the reply carries it anyway. The loop variable hides the outer
                                // item only inside the loop, so item.v below is again the P069
                                // entry.
                                val replyItems = blecmd.data;
                                var value = -1;
                                var count = 0;
                                for (item in replyItems) {
                                    if (item.k == "P064") {
                                        value = count;
                                        break;
                                    }
                                    count++;
                                }
                                if (value >= 0) {
                                    var batteryState = blecmd.data[value].v;
                                    value =
                                        if (batteryState.safeToInt() != 3) 1 else -1;
                                } else {
                                    value = 1;
                                }
                                batP = value * abs(item.v.safeToFloat(0f));
                            }
                            "P044" -> {  //VL1　输出电压
                                vL1 = item.v.safeToFloat(0f);
                            }
                            "P046" -> {  //VL2　输出电压
                                vL2 = item.v.safeToFloat(0f);
                            }
                            "P048" -> {  //VL3 输出电压
                                vL3 = item.v.safeToFloat(0f);
                            }
                            "P045" -> {  //IL1　电流
                                iL1 = item.v.safeToFloat(0f);
                            }
                            "P055" -> {  //逆变器功率
                                pPwr = item.v.safeToFloat(0f);
                            }
                            "P082" -> {  //PO EPS 功率
                                epsPPwr = item.v.safeToFloat(0f);
                            }
                            "P083" -> {  //Q EPS 功率
                                epsQPwr = item.v.safeToFloat(0f);
                            }
                            "P084" -> {  //EPS日发电
                                epsDailyGeneration = item.v.safeToFloat(0f);
                            }
                            "P085" -> {  //EPS总发电
                                epsTotalGeneration = item.v.safeToFloat(0f);
                            }
                            "P644" -> {  //外部表有功功率
                                meterPPwr = item.v.safeToFloat(0f);
                            }
                            "P640" -> {  //购电总量
                                totalGridBuy = item.v.safeToFloat(0f);
                            }
                            "P641" -> {  //卖电总量
                                totalGridSell = item.v.safeToFloat(0f);
                            }
                            "P642" -> {  //购电昨日总量
                                totalYesterdayGridBuy = item.v.safeToFloat(0f);
                            }
                            "P643" -> {  //卖电昨日总量
                                totalYesterdayGridSell = item.v.safeToFloat(0f);
                            }
                            "P691" -> {
                                pL1 = item.v.safeToFloat(0f)
                            }
                            "P692" -> {
                                pL2 = item.v.safeToFloat(0f)
                            }
                            "P693" -> {
                                pL3 = item.v.safeToFloat(0f)
                            }
                            "P011" -> { //电网频率
                                gridRf = item.v.safeToFloat(0f)
                            }
                            "P498" -> { //计量电流
                                meteredCurrent = item.v.safeToFloat(0f)
                            }
                            "P499" -> { //计量电压
                                gridVoltage = item.v.safeToFloat(0f)
                            }
                            "P651" -> { //工作模式
                                InvertConfigFragment.workModeCmb =
                                    item.v;
                            }
                            //耦合表相关
                            "P236" -> {
                                coupledSwitch = item.v.safeToFloat(0f);
                            }
                            "P237" -> {
                                coupledMeterPwr = item.v.safeToFloat(0f);
                            }
                            "P238" -> {
                                coupledMeterLocation = item.v.safeToFloat(0f);
                            }
                            "P685" -> {  //外部表 V1
                                meterV1 = item.v.safeToFloat(0f)
                            }
                            "P686" -> { //外部表 V2
                                meterV2 = item.v.safeToFloat(0f)
                            }
                            "P687" -> { //外部表 V3
                                meterV3 = item.v.safeToFloat(0f)
                            }
                        }
                    }

                    // A null binding makes the comparison false, and the label writes below are
                    // then skipped by their null-safe calls.
                    val today = when (binding?.segmentTab?.currentTab == 0) {
                        true -> true
                        false -> false
                    }

                    // Repeats what the tab listener does, so after each cycle the visible numbers
                    // match the selected tab.
                    if (today) {
                        // 日发电
                        binding?.pvPower?.text = "$pvDailyGeneration kWh"
                        binding?.epsPower?.text = "$epsDailyGeneration kWh"
                    } else {
                        // 总发电
                        binding?.pvPower?.text = "$pvTotalGeneration kWh"
                        binding?.epsPower?.text = "$epsTotalGeneration kWh"
                    }
                    // Third stage. It starts only after both fixed batches are stored, because
                    // readDataByNav computes some items from those values.
                    readDataByNav()
                }

                override fun onWriteSuccess() {

                }
            })
    }

    /**
     *  根据菜单完整读取逻辑
     */
    fun readDataByNav() {
        // Both lists are rebuilt each cycle so they stay aligned index for index and do not grow
        // on every tick.
        cmdData.clear()
        navItemLists.clear()
        // Each item falls into one of three cases: P077 and P078 are computed locally, an item
        // with a code is queued for reading, and an item without a code gets a computed power
        // value.
        for (innerList in configDetailDatas) {
            for (item in innerList) {
                val dataDTO = BleCmdBean.DataDTO()
                dataDTO.k = item.actCode

                if (dataDTO.k == "P077") {
                    // P077 is shown as totalGridBuy minus totalYesterdayGridBuy with two decimals.
                    // For example, 1250.50 − 1240.25 gives "10.25".
                    val s = String.format("%.2f", totalGridBuy - totalYesterdayGridBuy)
                    item.readVal = s
                } else if (dataDTO.k == "P078") {
                    // P078 uses the same difference on the sell side.
                    val s =
                        String.format("%.2f", totalGridSell - totalYesterdayGridSell)
                    item.readVal = s
                } else {
                    // TextUtils.isEmpty is true for both null and "", so items with either kind of
                    // code are never sent to the device.
                    if (!TextUtils.isEmpty(dataDTO.k)) {
                        cmdData.add(dataDTO)
                        navItemLists.add(item)
                    } else {
                        //没有点位的项由已读取的功率计算
                        var powerAll = pPwr + meterPPwr - epsPPwr - epsQPwr
                        // Uses the values stored by the two fixed stages. For example, pPwr 3000,
                        // meterPPwr 500, epsPPwr 800 and epsQPwr 200 give 3000 + 500 − 800 − 200 =
                        // "2500.00".
                        val s = String.format("%.2f", powerAll)
                        item.readVal = s
                    }

                }
            }
        }

        // 启动处理第一次批次
        processDataRecursively()
    }

    /**
     *  读取点位15个一次
     */
    fun processDataRecursively(currentIndex: Int = 0) {
        // currentIndex counts batches, not items: batch n covers cmdData from n × 15 up to the
        // smaller of n × 15 + 15 and the list size. With 32 queued items, batches 0, 1 and 2 cover
        // 0–15, 15–30 and 30–32, and the third reply posts the event. An empty cmdData sends
        // nothing and posts no event.
        val maxCmdLength = 15
        // 检查是否已处理完所有批次
        if (currentIndex < cmdData.size) {
            // 处理当前索引范围内的命令
            val nowJ = currentIndex * maxCmdLength // 计算起始索引
            val endJ =
                min((nowJ + maxCmdLength), cmdData.size) // 计算结束索引，避免越界

            // subList is a view over cmdData, passed straight to getReadCmd for this batch.
            var readCmd = BleCmdUtils.getReadCmd(
                "local",
                "10001",
                "1",
                cmdData.subList(nowJ, endJ) // 确保只读取有效范围的命令
            )

            // 发送命令
            EssBleManager.instance.writeCommonCMD(
                readCmd.toByteArray(Charsets.UTF_8),
                object : EssBleManager.OnWriteCmdListener {
                    // A failed batch stops the remaining batches and the completion event for this
                    // cycle.
                    override fun onWriteFail() {
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean) {
                        // Called on every batch reply; the wait dialog from reloadData is normally
                        // gone after the first.
                        WaitDialog.dismiss()
                        // 第一次收到数据时提示
                        if (isFirtstLoad) {
                            isFirtstLoad = false
                            TipDialog.show(
                                StringUtils.getString(R.string.read_success),
                                WaitDialog.TYPE.SUCCESS,
                                1000
                            )
                        }
                        // 更新数据
                        for (item in blecmd.data) {
                            // Replies are matched by code, not by position. Only the first menu
                            // item with that actCode gets the value, and codes with no matching
                            // item are dropped.
                            val index = navItemLists.indexOfFirst { it.actCode == item.k }
                            if (index >= 0) {
                                navItemLists[index].readVal = item.v
                            }
                        }

                        // The last batch is the one whose end reaches the list size, and only its
                        // reply posts BleInverterDataSuccess with a null payload. Otherwise the
                        // next batch is sent from inside this reply, so batches run strictly one
                        // after another.
                        if (endJ == cmdData.size) {
                            EventBus.getDefault().post(
                                MessageEvent(
                                    MessageEvent.Type.BleInverterDataSuccess,
                                    null
                                )
                            )
                        }else{
                            // 继续处理下一个批次
                            processDataRecursively(currentIndex + 1)
                        }
                    }

                    override fun onWriteSuccess() {
                    }
                })
        }
    }
}
