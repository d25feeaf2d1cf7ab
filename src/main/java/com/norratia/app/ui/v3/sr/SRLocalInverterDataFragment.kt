/*
 * Polls an inverter over Bluetooth every 30 seconds while this fragment is visible, and shows the
 * results. Each tick sends one read request for a fixed list of register keys and stores the
 * replies in companion-object fields. It then refreshes the today/total generation text and reads
 * every configured item's actCode in batches of 15, chaining each batch from the previous reply.
 * The pager pages are built from SRLocalConfigurationFragment's nav list once its isMenuLoaded
 * flag turns true. The pager height follows the item count of the selected page in
 * configDetailDatas.
 */
package com.norratia.app.ui.v3.sr

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BleDevice
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentSrLocalInverterDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class SRLocalInverterDataFragment : BaseFragment<FragmentSrLocalInverterDataBinding>() {


    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null
    /**
     * Copied from the activity's static inverterDevice in initViews, with 0 when there is no
     * device; the value 3 hides the total panel.
     */
    private var parallelMode = 0
    /**
     * Every resume restarts polling. onPause cancels the timer but keeps the reference, so after a
     * plain pause reloadData skips the wait dialog.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun onPause() {
        super.onPause()
        updateTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun initViews() {
        super.initViews()
        val inverterDevice: BleDevice? = InverterSettingActivity.Companion.inverterDevice
        parallelMode = inverterDevice?.parallelMode ?:0
        if (inverterDevice?.parallelMode == 3) {
            binding?.slTotal?.visibility = View.GONE
        } else {
            binding?.slTotal?.visibility = View.VISIBLE
        }

        binding?.back?.clickWithLimit {
                activity?.finish()
            }

        // Tab index 0 is today and index 1 is total; onTabSelect and readDataByCommon both rely on
        // this order.
        binding?.segmentTab?.setTabData(
            arrayOf(getString(R.string.today), getString(R.string.total))
        )


    }

    override fun addActions() {
        super.addActions()
        binding?.segmentTab?.setOnTabSelectListener(object : OnTabSelectListener {
            // Shows the stored values at once instead of waiting for the next poll; for example,
            // tab 1 with pvTotalGeneration 12.5 shows "12.5 kWh".
            override fun onTabSelect(i: Int) {
                if (i == 0) {
                    binding?.pvPower?.text = pvDailyGeneration.toString() + " kWh"
                    binding?.epsPower?.text = epsDailyGeneration.toString() + " kWh"
                } else {
                    binding?.pvPower?.text = pvTotalGeneration.toString() + " kWh"
                    binding?.epsPower?.text = epsTotalGeneration.toString() + " kWh"
                }
            }

            override fun onTabReselect(i: Int) {
            }
        })
    }

    /**
     * Handed to every adapter built below, and cleared and refilled each time the menu flag
     * reports true.
     */
    private var navDatas: java.util.ArrayList<InvertsConfigTreeData.NavDTO> =
        java.util.ArrayList<InvertsConfigTreeData.NavDTO>()
    override fun addObserves() {
        super.addObserves()
        val isMenuLoaded = SRLocalConfigurationFragment.isMenuLoaded
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again with the next view.
        isMenuLoaded.observe(viewLifecycleOwner) { b ->
            Log.d("luckylucky", "addObserves isMenuLoaded : " + b)
            if (b) {
                Log.d("luckylucky", "addObserves done add")
                navDatas.clear()
                var callback: InvertsConfigTreeData? = SRLocalConfigurationFragment.invertsAppData
                if (null != callback && null != callback.nav) {
                    navDatas.addAll(callback.nav!!)
                }


                // A fresh adapter is built on each true emission; with this behavior only the
                // visible page's fragment reaches the resumed state.
                inverterDetailPagerAdapter = InvertersDetailPagerAdapter(
                    getChildFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas
                )
                binding?.viewPager?.setAdapter(inverterDetailPagerAdapter)
                // Setting the offscreen limit to the page count keeps the fragments of all pages
                // alive instead of recreating them on swipe.
                binding?.viewPager?.setOffscreenPageLimit(navDatas.size)
                // The height is 32 dp per row of the first page, plus 20 added after conversion,
                // so in pixels. For example, if dp2px returns 64 and the page has 6 items, the
                // height is 64*6+20 = 404.
                if (configDetailDatas.size > 0) {
                    var layoutParams = binding?.viewPager?.getLayoutParams()
                    layoutParams?.height =
                        DensityUtils.dp2px(
                            getContext(),
                            32f
                        ) * configDetailDatas.get(0).size + 20
                    binding?.viewPager?.setLayoutParams(layoutParams)
                }

                // Without this, each new true emission would stack one more listener on the same
                // ViewPager.
                binding?.viewPager?.clearOnPageChangeListeners()
                binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        i: Int,
                        v: Float,
                        i1: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // If the page has no entry in configDetailDatas, the pager keeps its
                        // previous height.
                        if (configDetailDatas.size > position) {
                            var layoutParams = binding?.viewPager?.getLayoutParams()
                            layoutParams?.height =
                                DensityUtils.dp2px(
                                    getContext(),
                                    32f
                                ) * configDetailDatas.get(position).size + 20
                            binding?.viewPager?.setLayoutParams(layoutParams)
                        }
                    }

                    override fun onPageScrollStateChanged(i: Int) {
                    }
                })
                binding?.slideTabLayout?.setViewPager(binding?.viewPager)

            }
        }
    }


    /**
     * Per instance, so the success tip appears once per fragment instance, on the first batch
     * reply.
     */
    private var isFirtstLoad = true
    private var updateTimer: Timer? = null

    /**
     * A cancelled Timer cannot be rescheduled, so each call builds a new one. It fires at once
     * (delay 0) and then every 30000 ms, and posts its work to the main thread before touching the
     * binding.
     */
    private fun getUpdateTimer(): Timer {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        // Formats in the device's default locale and time zone.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        binding?.lastUpdate?.text =
                            StringUtils.getString(R.string.last_update_time) +
                                    ":" + format.format(Date())
                        readDataByCommon()
                    }
                }
            }, 0, 30000)
            return timer
        }

    /**
     * The wait dialog appears only when no timer reference exists, which is on the first start or
     * after onDestroyView. It closes itself after 10 s even without a reply. The old timer is
     * cancelled first so two timers never poll at the same time.
     */
    private fun reloadData() {
        if (updateTimer == null) {
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            }, 10000)
        }
        updateTimer?.cancel()
        updateTimer = getUpdateTimer()
    }


    /**
     * Sends one read request for these 16 keys. Its reply fills the companion fields, and the
     * batched nav reads start only after that reply arrives.
     */
    fun readDataByCommon(){
        val dataDTOS :java.util.ArrayList<BleCmdBean.DataDTO>  = ArrayList<BleCmdBean.DataDTO>()

         val lkArray = arrayOf(
             "R030",
             "R066", "R506", "R097","R416",
             "R410","R417","R411","R060","R058","R103","R104","R105","R419","R428","R507")
        for (key in lkArray) {
            val dto = BleCmdBean.DataDTO()
            dto.k = key
            dataDTOS.add(dto)
        }

        val readCmd = BleCmdUtils.getReadCmd("local",
            "10001",
            "1",
            dataDTOS)
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object :
            EssBleManager.OnWriteCmdListener{

            // A failed write only reports the error; the next timer tick tries again.
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            override fun onWriteSuccess() {
            }

            // Each reply entry is matched by key and parsed with safeToFloat and a default of 0f;
            // keys not listed here are ignored.
            override fun onReplySuccess(blecmd: BleCmdBean) {
                    for (replydto in blecmd.data){
                        when(replydto.k){
                            "R030" -> pvTtPwr = replydto.v.safeToFloat(0f)
                            "R066" -> epsPPwr = replydto.v.safeToFloat(0f)
                            "R506" -> batP = replydto.v.safeToFloat(0f)
                            "R097" -> {
                                // Stores the absolute value, so the sign is dropped; for example,
                                // -350 is stored as 350.
                                meterPPwr = abs(replydto.v.safeToFloat(0f))
                            }
                            "R416" -> pvTotalGeneration = replydto.v.safeToFloat(0f)
                            "R417" -> epsTotalGeneration = replydto.v.safeToFloat(0f)

                            "R410" -> pvDailyGeneration = replydto.v.safeToFloat(0f)
                            "R411" -> epsDailyGeneration = replydto.v.safeToFloat(0f)

                            "T136" -> epsQPwr = replydto.v.safeToFloat(0f)
                            "R060" -> gridRf = replydto.v.safeToFloat(0f)

                            "R058" -> gridVoltage = replydto.v.safeToFloat(0f)
                            "R103" -> loadPwrA = replydto.v.safeToFloat(0f)
                            "R104" -> loadPwrB = replydto.v.safeToFloat(0f)
                            "R105" -> loadPwrC = replydto.v.safeToFloat(0f)

                            "R419" -> gridBuy1 = replydto.v.safeToFloat(0f)

                            "R428" -> gridBuy2 = replydto.v.safeToFloat(0f)


                            "R507" -> {
                                pPwr = replydto.v.safeToFloat(0f)
                            }


                        }

                    }


                if(binding?.segmentTab?.currentTab ==0 ){
                    binding?.pvPower?.text = pvDailyGeneration.toString()  + " kWh"
                    binding?.epsPower?.text =  epsDailyGeneration.toString() + " kWh"
                }else{
                    binding?.pvPower?.text = pvTotalGeneration.toString()  + " kWh"
                    binding?.epsPower?.text = epsTotalGeneration.toString() + " kWh"
                }
                // The nav reads start from inside this reply, so a failed common read also skips
                // the nav reads for this tick.
                readDataByNav()

            }

        })
    }

    /**
     * The two lists are not index-aligned: gridTdEe items are in navItemLists but have no command,
     * so replies are matched by actCode.
     */
    var cmdData: MutableList<BleCmdBean.DataDTO>  = ArrayList()
    var navItemLists: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>  = ArrayList()
    fun readDataByNav(){
        cmdData.clear()
        navItemLists.clear()
        for (itemList in configDetailDatas){
            for (item in itemList){
                // gridTdEe is not read over Bluetooth; it is the sum of the two stored grid
                // values, for example 2.5 + 1.25 gives "3.75". Items with an empty actCode are
                // left out of both lists.
                if(item.itemCode =="gridTdEe"){
                    item.readVal = (gridBuy1 +  gridBuy2).toString()
                    // navItemLists holds the same item objects as configDetailDatas, so the values
                    // written later are visible in those lists.
                    navItemLists.add(item)
                }else{
                    val dto = BleCmdBean.DataDTO()
                    dto.k = item.actCode
                    if(!TextUtils.isEmpty(dto.k)){
                        cmdData.add(dto)
                        navItemLists.add(item)
                    }
                }
            }
        }

        // Starts the chain at batch 0.
        processDataRecursively(0)

    }

    /**
     * currentIndex counts batches, not items; batch n covers commands 15n up to 15n+14. For
     * example, 32 commands are sent as 0–14, 15–29 and 30–31. With no commands, the method returns
     * at once and no event is posted.
     */
    fun processDataRecursively(currentIndex: Int = 0) {
        // 递归的退出条件
        if (currentIndex >= cmdData.size) {
            return
        }

        // 计算当前批次的起止索引，每批 15 条
        val startIndex = currentIndex * 15
        val endIndex = Math.min(startIndex + 15, cmdData.size)


        // 执行批量命令发送
        val readCmd = BleCmdUtils.getReadCmd("local", "10001", "1",  cmdData.subList(startIndex, endIndex))
        EssBleManager.instance.writeCommonCMD(readCmd.toByteArray(),object :
            EssBleManager.OnWriteCmdListener{
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }

            override fun onWriteSuccess() {
            }

            // The wait dialog is dismissed on every batch reply, so it closes as soon as the first
            // batch answers.
            override fun onReplySuccess(blecmd: BleCmdBean) {
                WaitDialog.dismiss()
                if (isFirtstLoad) {
                    isFirtstLoad = false
                    TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000)
                }

                    for (replydto in blecmd.data){
                        //找到 navItemLists 里面 replydto 对应的 index

                        var index = navItemLists.indexOfFirst {
                            it.actCode == replydto.k
                        }
                        if(index>=0) navItemLists[index].readVal = replydto.v
                    }
                // The success event is posted only after the final batch; a failed write ends the
                // chain, so no event is posted for that round.
                if(endIndex == cmdData.size){
                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                }else{
                    // 处理完当前数据，递归调用下一批处理
                    processDataRecursively(currentIndex + 1)
                }

            }

        })

    }



    /**
     * These values live in the companion object, so they outlast any single fragment instance and
     * are overwritten by each poll.
     */
    companion object {
        var epsPPwr = 0f
        var batP = 0f
        var pvTtPwr =0f
        var gridVoltage =0f
        var gridRf =0.0f
        var loadPwrA = 0f
        var loadPwrB = 0f
        var loadPwrC = 0f
        var gridBuy1 = 0f
        var gridBuy2 = 0f
        /**
         * Only read in this class, by readDataByNav and the pager height logic; each inner list is
         * one pager page's items.
         */
        var configDetailDatas: MutableList<List< InvertsConfigTreeData.DataDTO.ItemsDTO>> = ArrayList()
        @JvmStatic
        fun getInstance(): SRLocalInverterDataFragment {
            return SRLocalInverterDataFragment()
        }
        var repeatTime = 5
        var dtuOnlineStatus = "1"

        var epsQPwr = 0f

        //并网端口功率
        var meterPPwr = 0f

        //用户负载的输出功率
        var pPwr = 0f

        /**
         * Lifetime totals, shown in kWh when tab 1 is selected.
         */
        var pvTotalGeneration = 0f
        var epsTotalGeneration = 0f


        /**
         * Today's values, shown in kWh when tab 0 is selected.
         */
        var pvDailyGeneration = 0f
        var epsDailyGeneration = 0f

    }
}
