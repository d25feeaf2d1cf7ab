package com.norratia.app.ui.parallel

import android.text.TextUtils
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentParallelLocalInverterDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.ui.fragment.LocalInverterDataFragment
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.safeToFloat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class ParallelLocalInverterDataFragment : BaseFragment<FragmentParallelLocalInverterDataBinding?>() {

    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null
    private val navDatas = mutableListOf<InvertsConfigTreeData.NavDTO>()

    private var isFirtstLoad = true

    /**
     * cmdData and navItemLists are filled in step, so index i of each refers to the same item.
     */
    var cmdData: MutableList<BleCmdBean.DataDTO> = ArrayList()

    var navItemLists: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList()

    override fun onResume() {
        super.onResume()
        if (navDatas.size == 0) {
            navDatas.clear()
            if (ParallelLocalConfigurationFragment.invertsAppData?.nav != null) {
                navDatas.addAll(ParallelLocalConfigurationFragment.invertsAppData?.nav!!)
            }

            // Runs only while navDatas is empty, so the pager and listeners are set up once per
            // fragment instance.
            inverterDetailPagerAdapter = InvertersDetailPagerAdapter(childFragmentManager, 1, navDatas)
            // Keeps every page alive so none is rebuilt on swipe.
            binding?.viewPager?.setOffscreenPageLimit(navDatas.size)


            binding?.viewPager?.adapter = inverterDetailPagerAdapter
            if (LocalInverterDataFragment.configDetailDatas.size > 0) {
                val layoutParams: ViewGroup.LayoutParams? = binding?.viewPager?.getLayoutParams()
                // Height is 32dp per row of the first page plus 20px. For example, 10 rows at
                // density 2 give 64 * 10 + 20 = 660px.
                layoutParams?.height = DensityUtils.dp2px(context, 32f) * LocalInverterDataFragment.configDetailDatas.get(0).size + 20
                binding?.viewPager?.setLayoutParams(layoutParams)
            }
            binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (LocalInverterDataFragment.configDetailDatas.size > position) {
                        val layoutParams: ViewGroup.LayoutParams? = binding?.viewPager?.getLayoutParams()
                        layoutParams?.height = DensityUtils.dp2px(context, 32f) * LocalInverterDataFragment.configDetailDatas.get(position).size + 20
                        binding?.viewPager?.setLayoutParams(layoutParams)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            binding?.slideTabLayout?.setViewPager(binding?.viewPager)
        }
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
    }

    override fun addActions() {
        super.addActions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event == null)
            return
        when (event.type) {
            MessageEvent.Type.RefreshParallelDetailData -> {
                readDataByCommon()
            }
        }
    }


    /**
     * The four totals must arrive before readDataByNav, because P077 and P078 are derived from
     * them.
     */
    private fun readDataByCommon() {
        val itemsDTOs = ArrayList<BleCmdBean.DataDTO>()
        for (curItem in arrayOf(
            "P640",   //并联系统总电网购买
            "P641",  //并联系统总电网出售
            "P642",   // 并联系统昨日总电网购买
            "P643"  // 并联系统昨日总电网出售
        )) {
            val data1 = BleCmdBean.DataDTO()
            data1.k = curItem
            itemsDTOs.add(data1)
        }
        EssBleManager.instance.writeCommonCMD(
            BleCmdUtils.getReadCmd(
                "local",
                "10001",
                "1",
                itemsDTOs
            ).toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {

                    for (dataDTO in blecmd.data) {
                        when (dataDTO.k) {
                            "P640" -> {
                                // An unparsable value becomes 0f. A key missing from the reply
                                // leaves the previous companion value in place.
                                totalGridBuy = dataDTO.v.safeToFloat(0f)    //并联系统总电网购买
                            }

                            "P641" -> {
                                totalGridSell = dataDTO.v.safeToFloat(0f)    //并联系统总电网出售
                            }

                            "P642" -> {
                                totalYesterdayGridBuy = dataDTO.v.safeToFloat(0f)    //并联系统昨日总电网购买
                            }

                            "P643" -> {
                                totalYesterdayGridSell = dataDTO.v.safeToFloat(0f)    //并联系统昨日总电网出售
                            }
                        }
                    }
                    reloadData()
                }


            })
    }

    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // This delayed dismiss closes the dialog even if no page ever replies.
        ThreadUtils.runOnUiThreadDelayed({ WaitDialog.dismiss() }, 5000)

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        binding?.lastUpdate?.text =
            StringUtils.getString(R.string.last_update_time) + ":" + sdf.format(Date())
        readDataByNav()
    }

    fun readDataByNav() {
        cmdData.clear()
        navItemLists.clear()
        for (dataDTOList in LocalInverterDataFragment.configDetailDatas!!) {
            for (dataDTO in dataDTOList) {
                val itemsDTO = BleCmdBean.DataDTO()
                itemsDTO.setK(dataDTO.getActCode())
                // P077 and P078 are never requested. They are filled locally as total minus
                // yesterday's total. For example, 120.5 - 118.25 gives "2.25".
                if (itemsDTO.getK() == "P077") {
                    val daytotalBuy =
                        String.format("%.2f", totalGridBuy - totalYesterdayGridBuy)
                    dataDTO.setReadVal(daytotalBuy)
                    continue
                } else if (itemsDTO.getK() == "P078") {
                    val daytotalSell =
                        String.format("%.2f", totalGridSell - totalYesterdayGridSell)
                    dataDTO.setReadVal(daytotalSell)
                    continue
                }
                // Items with an empty actCode are neither requested nor tracked.
                if (!TextUtils.isEmpty(dataDTO.getActCode())) {
                    itemsDTO.setK(dataDTO.getActCode())
                    cmdData.add(itemsDTO)
                    navItemLists.add(dataDTO)
                }
            }
        }
        processDataRecursively()
    }


    /**
     * currentIndex is a page number, not an item index. The next page is sent only after the
     * current reply, so a write failure stops the chain.
     */
    fun processDataRecursively(currentIndex: Int = 0) {
        if (currentIndex >= cmdData.size) {
            return
        }
        // commands are sent in pages of 15 items
        val startindex: Int = currentIndex * 15
        // With 32 items the pages are 0–15, 15–30 and 30–32.
        val endIndex: Int = min(startindex + 15, cmdData.size)
        val pageCmdData = cmdData.subList(startindex, endIndex)
        EssBleManager.instance.writeCommonCMD(
            BleCmdUtils.getReadCmdBySN(
                "local",
                "10001",
                "1",
                InverterParallelActivity.selectedInverterSN,
                pageCmdData
            ).toByteArray(),
            object : EssBleManager.OnWriteCmdListener {
                override fun onWriteSuccess() {

                }

                override fun onWriteFail() {
                    WaitDialog.dismiss()
                    Toaster.showShort(StringUtils.getString(R.string.load_failed))
                }

                override fun onReplySuccess(blecmd: BleCmdBean) {
                    WaitDialog.dismiss()
                    // The success tip appears only on the first reply for this fragment instance.
                    if (isFirtstLoad) {
                        isFirtstLoad = false
                        TipDialog.show(
                            StringUtils.getString(R.string.read_success),
                            WaitDialog.TYPE.SUCCESS,
                            1000
                        );
                    }
                    for (dataDTO in blecmd.data) {
                        // Only the first item with a matching actCode receives the value.
                        val navindex = navItemLists.indexOfFirst { it.actCode == dataDTO.k }
                        if (navindex >= 0) {
                            navItemLists[navindex].readVal = dataDTO.v
                        }
                    }
                    EventBus.getDefault()
                        .post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                    // Continues until the last page has been answered.
                    if (endIndex != cmdData.size) {
                        processDataRecursively(currentIndex + 1)
                    }
                }

            })
    }


    companion object {

        /**
         * These totals are shared by every instance and keep their values after the fragment is
         * recreated.
         */
        var totalGridBuy = 0f        //并联系统总电网购买
        var totalGridSell = 0f        //并联系统总电网出售
        var totalYesterdayGridBuy = 0f        //并联系统昨日总电网购买
        var totalYesterdayGridSell = 0f        //并联系统昨日总电网出售


        @JvmStatic
        fun getInstance(): ParallelLocalInverterDataFragment {
            return ParallelLocalInverterDataFragment()
        }
    }
}
