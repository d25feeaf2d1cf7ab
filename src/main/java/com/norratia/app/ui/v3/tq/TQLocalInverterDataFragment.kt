/*
 * Polls an inverter over BLE while this screen is resumed and shows the readings. Each poll first
 * sends one read request for a fixed set of T-codes, parses the reply into the companion-object
 * fields and refreshes the PV/EPS energy labels. It then reads every item code listed in
 * configDetailDatas in batches of 15, one batch per reply, and writes each value into its item's
 * readVal. Once the last batch is answered it posts BleInverterDataSuccess on EventBus. The pager
 * pages are built separately, whenever TQLocalConfigurationFragment.isMenuLoaded turns true.
 */
package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import android.util.Log
import android.view.View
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
import com.norratia.app.databinding.FragmentTqLocalInverterDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.InverterSettingActivity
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
import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.text.Charsets
import org.greenrobot.eventbus.EventBus

/**
 * 逆变器本地数据监控
 */
class TQLocalInverterDataFragment() : BaseFragment<FragmentTqLocalInverterDataBinding>() {
    /**
     * Built each time the menu-loaded observer fires true, from the current nav list.
     */
    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null
    /**
     * Copied from the device in initViews and falls back to 0 when no device is set.
     */
    private var parallelMode = 0 //默认0
    /**
     * Null before the first resume and after the view is destroyed; reloadData shows the waiting
     * dialog only in the null case. onPause cancels the timer but keeps the reference, so resuming
     * after a pause shows no dialog.
     */
    private var updateTimer: Timer? = null
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = mutableListOf()
    /**
     * Per fragment instance, so the success tip appears after the first answered batch of a new
     * instance and never again for it.
     */
    private var isFirtstLoad: Boolean = true; //读取成功提示 显示一次 即可


    companion object {
        /**
         * Shared static list of item lists; the pager-height code treats entry i as the items of
         * pager page i, and readDataByNav reads every entry.
         */
        var configDetailDatas: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()

        /**
         * Returns a new fragment on every call; nothing is cached.
         */
        @JvmStatic
        fun getInstance(): TQLocalInverterDataFragment {
            return TQLocalInverterDataFragment()
        }

        //刷新时间间隔
        var repeatTime: Int = 5


        //PV总功率(T079)
        var pvTtPwr: Float = 0.0f

        //EPS 有功功率 (T135)
        var epsPPwr: Float = 0.0f

        //EPS 无功功功率(T136)
        var epsQPwr: Float = 0.0f

        //电池功率(T149)
        var batP: Float = 0.0f

        //BMS功率(T073)
        var pPwr: Float = 0.0f

        //电表功率(T060 乘以 -1)
        var meterPPwr: Float = 0.0f

        //DTU是否在线
        var dtuOnlineStatus: String = "1"

        //光伏总发电量
        var pvTotalGeneration: Float = 0.0f

        //光伏当日发电量
        var pvDailyGeneration: Float = 0.0f

        //eps总发电量
        var epsTotalGeneration: Float = 0.0f

        //eps当日发电量
        var epsDailyGeneration: Float = 0.0f

        //L1相功率
        var pL1: Float = 0.0f

        //L2相功率
        var pL2: Float = 0.0f

        //L3相功率
        var pL3: Float = 0.0f

        //电网频率
        var gridRf: Float = 0.0f

        //负载功率
        var loadPwr: Float = 0.0f
    }

    /**
     * Restarts polling on every resume, because a cancelled Timer cannot be scheduled again.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    /**
     * Stops polling while the fragment is not visible.
     */
    override fun onPause() {
        super.onPause()
        updateTimer?.cancel()
    }

    /**
     * Clearing the reference makes the next reloadData show the waiting dialog again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun initViews() {
        super.initViews()
        val inverterDevice = InverterSettingActivity.inverterDevice

        parallelMode = inverterDevice?.parallelMode ?: 0

        // Parallel mode 3 hides the today/total energy bar; every other value, or no device at
        // all, shows it.
        if (inverterDevice != null && inverterDevice.parallelMode == 3) {
            //隐藏日期和累计栏
            binding?.slTotal?.visibility = View.GONE
        } else {
            //显示日期和累计栏
            binding?.slTotal?.visibility = View.VISIBLE
        }

        binding?.back?.clickWithLimit {
            activity?.finish()
        }
        // Tab 0 is today and tab 1 is total; onTabSelect and the reply handler both rely on this
        // order.
        binding?.segmentTab?.setTabData(
            arrayOf(
                getString(R.string.today), getString(
                    R.string.total
                )
            )
        )
    }

    override fun addActions() {
        super.addActions()
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Shows whatever the last reply stored, so before any reply the labels read 0.0
                // kWh.
                if (position == 0) {
                    binding?.pvPower?.text = "$pvDailyGeneration kWh"
                    binding?.epsPower?.text = "$epsDailyGeneration kWh"
                } else {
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
        // Tied to the view lifecycle, so the observer goes away with the view. Each true value
        // rebuilds the pages; if invertsAppData or its nav is null, the pager gets an empty list.
        TQLocalConfigurationFragment.isMenuLoaded.observe(viewLifecycleOwner) {
            Log.d("luckylucky", "addObserves isMenuLoaded : $it")
            if (it) {
                navDatas.clear()
                TQLocalConfigurationFragment.invertsAppData?.nav?.let { it1 -> navDatas.addAll(it1) }

                inverterDetailPagerAdapter = InvertersDetailPagerAdapter(
                    childFragmentManager, 1, navDatas
                )
                // Keeping as many off-screen pages as there are pages keeps every page alive while
                // swiping.
                binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
                binding?.viewPager?.adapter = inverterDetailPagerAdapter

                //按第一页的条目数设置高度
                if (configDetailDatas.size > 0) {
                    var params = binding?.viewPager?.layoutParams
                    // Example: the first page has 5 items and 32dp is 84px on a 2.625-density
                    // screen, so the height is 5 × 84 + 20 = 440px.
                    params?.height =
                        (configDetailDatas.get(0).size * DensityUtils.dp2px(
                            context, 32f
                        ) + 20)
                    binding?.viewPager?.layoutParams = params
                }

                // Clearing first stops repeated menu-loaded emissions from stacking several page
                // listeners.
                binding?.viewPager?.clearOnPageChangeListeners()
                binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        //按当前页的条目数设置高度
                        if (configDetailDatas.size > position) {
                            var params = binding?.viewPager?.layoutParams
                            params?.height =
                                (configDetailDatas.get(position).size * DensityUtils.dp2px(
                                    context, 32f
                                ) + 20)
                            binding?.viewPager?.layoutParams = params
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {

                    }
                })
                // The tab strip is bound only after the adapter is set.
                binding?.slideTabLayout?.let { binding?.viewPager?.let { it1 ->
                    it.setViewPager(it1)
                } }

            }
        }
    }

    /**
     * The first run starts at once and then repeats every 30000 ms. TimerTask runs on the timer's
     * own thread, so the label update and the BLE read are posted to the UI thread.
     */
    private fun getUpdateTimer() = Timer().apply {
        schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread {
                    val date = StringUtils.getString(R.string.last_update_time) + ":"
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    binding?.lastUpdate?.text = date + simpleDateFormat.format(Date())
                    //读取本地数据
                    readDataByCommon()
                }
            }
        }, 0, 30000)
    }

    /**
     * 轮询更新
     */
    private fun reloadData() {
        // The dialog closes after 10 seconds at the latest. A write failure or any answered batch
        // can close it sooner.
        if (updateTimer == null) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            }, 10000)
        }

        // The old timer is cancelled before it is replaced, so only one timer polls at a time.
        updateTimer?.cancel()
        updateTimer = getUpdateTimer()
    }

    /**
     * 第一个tab 页面数据读取 通用指令
     */
    fun readDataByCommon() {
        var dataAll: MutableList<BleCmdBean.DataDTO> = mutableListOf()
        // T244 is requested only to set the sign of the T149 battery power; its own case in the
        // reply does nothing.
        var datas = arrayOf(
            "T244",
            "T500",
            "T079",
            "T135",
            "T136",
            "T149",
            "T060",
            "T175",
            "T165",
            "T172",
            "T162",
            "T044",
            "T045",
            "T046",
            "T607",
            "T073",
            "T183"
        )
        for (a in datas.indices) {
            var itemData = BleCmdBean.DataDTO()
            itemData.k = datas[a]
            dataAll.add(itemData)
        }

        //通用指令
        val readCmd = BleCmdUtils.getReadCmd(
            "local", "10001", "1", dataAll
        )
        // The nav batch read starts only from the reply callback, so a failed write skips it for
        // this poll cycle.
        EssBleManager.instance.writeCommonCMD(
            readCmd.toByteArray(Charsets.UTF_8), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {
                }

                // The error toast can repeat every 30 seconds, because the timer keeps running
                // after a failure.
                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                // Each key in the reply updates its static field; keys not in the when are
                // ignored. After that the labels follow the selected tab and readDataByNav starts,
                // so the nav read follows each answered common read.
                override fun onReplySuccess(blecmd: BleCmdBean) {
                    blecmd.data.forEach {
                        when (it.k) {
                            "T244"->{}

                            "T500" -> {
                                //工作模式
                                TQInvertConfigFragment.workModeCmb = it.v
                            }

                            "T079" -> {
                                //PV总功率
                                pvTtPwr = it.v.safeToFloat(0.0f)
                            }

                            "T135" -> {
                                //EPS 有功功率
                                epsPPwr = it.v.safeToFloat(0.0f)
                            }

                            "T136" -> {
                                //EPS 无功功功率
                                epsQPwr = it.v.safeToFloat(0.0f)
                            }

                            "T149" -> {
                                //电池功率  (充电状态为 T149 数值的正数 ,  放电状态为T149 数值的负数)
                                var sign = 1
                                // T244 is looked up anywhere in the same reply, whatever the order
                                // of keys. If its value parses to 3, the battery power becomes
                                // negative. Example: T149 "-1200" with T244 "3" gives -1200.0;
                                // with T244 "1" or no T244 it gives 1200.0, because the absolute
                                // value is taken first.
                                val indexToRemove: Int =
                                    blecmd.data.indexOfFirst { find -> find.k == "T244" }
                                if (indexToRemove >= 0) {
                                    val v: String = blecmd.data.get(indexToRemove).v
                                    //放电
                                    if (v.safeToInt() == 3) {
                                        sign = -1
                                    }
                                }
                                batP = Math.abs(it.v.safeToFloat(0.0f)) * sign
                            }

                            "T060" -> {
                                //电表功率 (需要乘以 -1)
                                meterPPwr = it.v.safeToFloat(0.0f) * -1
                            }

                            "T175" -> {
                                //光伏总发电量
                                pvTotalGeneration = it.v.safeToFloat(0.0f)
                            }

                            "T165" -> {
                                //光伏当日发电量
                                pvDailyGeneration = it.v.safeToFloat(0.0f)
                            }

                            "T172" -> {
                                //eps总发电量
                                epsTotalGeneration = it.v.safeToFloat(0.0f)
                            }

                            "T162" -> {
                                //eps当日发电量
                                epsDailyGeneration = it.v.safeToFloat(0.0f)
                            }

                            "T044" -> {
                                //L1相功率
                                pL1 = it.v.safeToFloat(0.0f)
                            }

                            "T045" -> {
                                //L2相功率
                                pL2 = it.v.safeToFloat(0.0f)
                            }

                            "T046" -> {
                                //L3相功率
                                pL3 = it.v.safeToFloat(0.0f)
                            }

                            "T607" -> {
                                //电网频率
                                gridRf = it.v.safeToFloat(0.0f)
                            }

                            "T073" -> {
                                //bms功率
                                pPwr = it.v.safeToFloat(0.0f)
                            }

                            "T183" -> {
                                //负载功率
                                loadPwr = it.v.safeToFloat(0.0f)
                            }
                        }
                    }
                    //根据当前切换的tab 显示数据
                    var isSelect0: Boolean? = false
                    // If the binding is gone, currentTab is null, the comparison is false and the
                    // total branch runs; the null-safe calls then set nothing.
                    isSelect0 = binding?.segmentTab?.currentTab == 0
                    if (isSelect0) {
                        binding?.pvPower?.text = "$pvDailyGeneration kWh"
                        binding?.epsPower?.text = "$epsDailyGeneration kWh"
                    } else {
                        binding?.pvPower?.text = "$pvTotalGeneration kWh"
                        binding?.epsPower?.text = "$epsTotalGeneration kWh"
                    }

                    //界面下配置的读取 数据
                    readDataByNav()
                }
            })
    }

    //界面下配置的读取 数据
    var cmdData: MutableList<BleCmdBean.DataDTO> = mutableListOf()
    /**
     * Kept parallel to cmdData, so index i in both lists refers to the same item.
     */
    var navItemLists: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf()
    /**
     * Flattens all pages into one code list and drops items whose actCode is empty, so each kept
     * item has exactly one request entry.
     */
    fun readDataByNav() {
        cmdData.clear()
        navItemLists.clear()

        // The !! throws if any inner list in configDetailDatas is null.
        configDetailDatas.forEach { dataDTOS: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>? ->
            dataDTOS!!.forEach { itemsDTO: InvertsConfigTreeData.DataDTO.ItemsDTO ->
                val itemData = BleCmdBean.DataDTO()
                itemData.k = itemsDTO.actCode
                // TextUtils.isEmpty is true for both null and "", so neither kind of code is
                // requested.
                if (!TextUtils.isEmpty(itemData.k)) {
                    cmdData.add(itemData)
                    navItemLists.add(itemsDTO)
                }
            }
        }
        // Starts at batch 0; every later batch is sent from the previous batch's reply.
        processDataRecursively()
    }

    /**
     * currentIndex counts batches, not items. Example: with 40 codes, batch 0 covers 0–15, batch 1
     * covers 15–30 and batch 2 covers 30–40. When cmdData is empty it returns at once, so no event
     * is posted and the dialog waits for its 10-second timeout.
     */
    fun processDataRecursively(currentIndex: Int = 0) {
        if (currentIndex >= cmdData.size) {
            return // 终止递归
        }
        // 分割当前块数据，每批最多15条
        val chunkSize = 15
        val startIndex = currentIndex * chunkSize
        // min keeps the last batch from running past the end of the list.
        val endIndex = min(startIndex + chunkSize, cmdData.size)
        // 构建并发送请求
        val readCmd = BleCmdUtils.getReadCmd(
            "local", "10001", "1", cmdData.subList(
                startIndex, // 起始索引（包含）
                endIndex
            )
        )

        // Only one batch is in flight at a time. A failed write ends the chain, so no completion
        // event is posted for that cycle.
        EssBleManager.instance.writeCommonCMD(
            readCmd.toByteArray(Charsets.UTF_8), object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    // Dismissed after every batch; dismissing an already closed dialog is harmless
                    // here.
                    WaitDialog.dismiss()
                    if (isFirtstLoad) {
                        isFirtstLoad = false
                        TipDialog.show(
                            StringUtils.getString(R.string.read_success),
                            WaitDialog.TYPE.SUCCESS,
                            1000L
                        )
                    }

                    // Values are written onto the item objects taken from configDetailDatas, so
                    // pages that hold those items can see them. indexOfFirst means that when two
                    // items share an actCode, only the first one gets the value.
                    blecmd.data.forEach { blecmdData: BleCmdBean.DataDTO ->
                        val indexToBeRemoved = navItemLists.indexOfFirst { find ->
                            find.actCode == blecmdData.k
                        }
                        // Reply keys with no matching item are ignored.
                        if (indexToBeRemoved >= 0) {
                            navItemLists[indexToBeRemoved].readVal = blecmdData.v
                        }
                    }

                    // 当前批次处理完成后，继续处理下一批次
                    if (endIndex == cmdData.size) {
                        //全部处理完成，发送通知最终通知
                        EventBus.getDefault().post(
                            MessageEvent(
                                MessageEvent.Type.BleInverterDataSuccess, null
                            )
                        )
                    } else {
                        //递归读
                        processDataRecursively(currentIndex + 1)
                    }
                }
            })
    }
}
