/*
 * Shows live meter readings for one device as tabbed pages. On the first resume it posts a menu
 * request, rebuilds the nav list and the shared `InverterWebActivity.configDetailDatas` (one item
 * group per tab) from the reply, and then starts a timer. Every 15 seconds the timer requests
 * readings and writes them into the matching items. After each menu load, tab change and refresh,
 * the pager height is recomputed from the row count of the current page. `isFirstLoad` decides
 * whether a resume loads the menu or only restarts polling, and pause and destroy cancel the
 * timer.
 */
package com.norratia.app.ui.v3.meter

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentMeterRealTimeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.DensityUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MeterRealTimeFragment : BaseFragment<FragmentMeterRealTimeBinding>() {


    companion object {

        /**
         * Puts sn and devModel into the arguments bundle, where `initViews` reads them back; a
         * missing key becomes an empty string.
         */
        @JvmStatic
        fun newInstance(sn:String,devModel:String) =
            MeterRealTimeFragment().apply {
                arguments = Bundle().apply {
                    putString("sn", sn)
                    putString("devModel", devModel)
                }
            }

    }

    private var energyTimer : Timer?=null
    private var sn = ""
    private var devModel = ""
    /**
     * Shared by both requests, so the offline toast appears only for the first failure of either
     * request during this fragment's life.
     */
    private var isFirstError = true
    /**
     * Stays true until the first realtime reply or error, so a failed menu load leaves it set and
     * the next resume retries the menu.
     */
    private var isFirstLoad = true

    private var meterDatas: InvertsConfigTreeData? = null
    private var meterDetailPagerAdapter: InvertersDetailPagerAdapter? = null

    /**
     * This one list instance is given to the pager adapter. Later loads clear and refill it in
     * place and never reassign it.
     */
    private val navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()

    override fun initViews() {
        super.initViews()
        sn = arguments?.getString("sn") ?: ""
        devModel = arguments?.getString("devModel") ?: ""

        // With this behavior, only the fragment of the visible page is moved to the resumed state.
        meterDetailPagerAdapter =
            InvertersDetailPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, navDatas, true)
        binding?.viewPager?.adapter = meterDetailPagerAdapter

        binding?.viewPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Resize the pager to fit the rows of the selected page
                if (InverterWebActivity.configDetailDatas.size > position) {
                    val layoutParams = binding?.viewPager?.getLayoutParams()
                    if (layoutParams != null) {
                        // Height is 32dp per row converted to pixels, plus 20 raw pixels. At
                        // density 3, a page with 5 rows gives 96 * 5 + 20 = 500 px.
                        layoutParams.height =
                            DensityUtils.dp2px(context, 32f) * (InverterWebActivity.configDetailDatas[position] as List<*>).size + 20
                    }
                    binding?.viewPager?.setLayoutParams(layoutParams)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        binding?.slideTabLayout?.setViewPager(binding?.viewPager)
    }


    override fun addActions() {
        super.addActions()
    }


    // Runs the task on the UI thread right away and then every 15 seconds
    private fun getCheckTimer(runTask: () -> Unit) : Timer {
        // `Timer` runs tasks on its own background thread, so each run is posted to the UI thread
        // because the task changes views.
        val timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread{
                    runTask.invoke()
                }
            }
        }
        // No initial delay, then one run every 15000 ms. A cancelled `Timer` cannot be
        // rescheduled, which is why callers build a new one each time.
        timer.schedule(timerTask, 0,15 * 1000)

        return timer
    }

    override fun onResume() {
        super.onResume()

        // The menu load starts the timer itself once parsing succeeds, so later resumes only need
        // to restart polling.
        if (isFirstLoad) {
            loadCloudDataMenu()
        } else {
            // The old timer is cancelled first so that two timers never poll at once.
            energyTimer?.cancel()
            energyTimer = getCheckTimer {
                loadCloudRealtimeData()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the fragment is not in the foreground.
        energyTimer?.cancel()
    }

    private fun loadCloudDataMenu() {
        val request: JSONObject?
        request = JSONObject()
        val url = EssHttpApi.chargerMenu.getUrl()
        request.put("appVer", AppUtils.getAppVersionName())
        request.put("menuType", "1")
        request.put("devEnv", "cloud")
        request.put("sn", sn)
        EssHttp.post(url, request, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {}

            // `onResponse` is left empty; all the work uses the raw body passed here.
            override fun onOriginResponse(data: Any?) {
                if (data != null) {
                    try {
                        Log.d("luckylucky", "loadCloudDataMenu 11111111")
                        meterDatas = JSON.parseObject(data.toString(), InvertsConfigTreeData::class.java)
                        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data.toString())
                        val obj = jsonObject.get("data") as com.alibaba.fastjson.JSONObject
                        // Every key under "data" except "config" is parsed as one more config and
                        // appended. For example, `data = {"config":[A], "m1":{...}}` yields
                        // configs A and m1.
                        for (jsonKey in obj.keys) {
                            if ("config" != jsonKey) {
                                val config = JSON.parseObject(
                                    java.lang.String.valueOf(obj.get(jsonKey)),
                                    InvertsConfigTreeData.DataDTO.ConfigDTO::class.java
                                )
                                meterDatas?.data?.config?.add(config)

                            }
                        }

                        Log.d("luckylucky", "loadCloudDataMenu 222222")
                        // The shared list is emptied first so that its groups line up one to one
                        // with the nav entries built below.
                        InverterWebActivity.configDetailDatas.clear()

                        // Collect the first item group of each config in nav order
                        meterDatas?.data?.config?.apply {
                            meterDatas?.nav?.map {it.menuCode}?.forEach { navMenuCode ->
                                var index = this.indexOfFirst { it.menuCode == navMenuCode }
                                // A nav code with no matching config adds an empty group, so each
                                // group stays at its page index.
                                if (index >= 0) {
                                    // Only the first item group of the matching config is used. An
                                    // empty items list throws here, and the catch below then logs
                                    // it and skips the rest, including the timer start.
                                    InverterWebActivity.configDetailDatas.add(this[index].items[0])
                                } else {
                                    InverterWebActivity.configDetailDatas.add(ArrayList())
                                }
                            }

                        }
                        Log.d("luckylucky", "loadCloudDataMenu 3333")

                        navDatas.clear()
                        meterDatas?.nav?.apply {
                            navDatas.addAll(this)
                        }

                        // The pager is sized for page 0, which is the page shown after the adapter
                        // refresh.
                        if (InverterWebActivity.configDetailDatas.size > 0) {
                            val layoutParams = binding?.viewPager?.getLayoutParams()
                            if (layoutParams != null) {
                                layoutParams.height =
                                    DensityUtils.dp2px(context, 32f) * (InverterWebActivity.configDetailDatas[0] as List<*>).size + 20
                            }
                            binding?.viewPager?.setLayoutParams(layoutParams)
                        }

                        childFragmentManager.fragments.clear()
                        meterDetailPagerAdapter?.notifyDataSetChanged()

                        binding?.slideTabLayout?.notifyDataSetChanged()

                        // Keeps every page alive, so switching tabs never recreates page
                        // fragments.
                        binding?.viewPager?.offscreenPageLimit = navDatas.size

                        // Polling starts only when the whole menu parse has succeeded.
                        energyTimer?.cancel()
                        energyTimer = getCheckTimer {
                            loadCloudRealtimeData()
                        }
                    } catch (e: Exception) {
                        Log.d("luckylucky", "loadCloudDataMenu e : ${e.message}")
                    }
                }
            }

            // A failed menu request hides the realtime section.
            override fun onError(msg: String?) {
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }
                binding?.llRealTime?.visibility = View.GONE
            }
        })
    }


    fun loadCloudRealtimeData() {
        // The wait dialog and the success tip appear only until the first reply, not on every
        // 15-second poll.
        if (isFirstLoad) {
            WaitDialog.show(StringUtils.getString(R.string.load_ing))
        }

        val request = JSONObject()
        request.put("devId", sn)
        val url = EssHttpApi.meterRealtimeData.url
        EssHttp.post(url, request, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                if (isFirstLoad) {
                    isFirstLoad = false
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS, 800
                    )
                }

                // Each top-level key of the reply is matched, ignoring case, against `itemCode` in
                // every group, and the first match in each group gets the value as a string. For
                // example, key "ua" with 230.1 sets `readVal` "230.1" on an item coded "UA". Keys
                // with no match are ignored.
                val jsonObject = JSON.parseObject(java.lang.String.valueOf(data))
                for (jsonKey in jsonObject.keys) {
                    InverterWebActivity.configDetailDatas.forEach {
                        var index = it.indexOfFirst { item ->  item.itemCode.equals(jsonKey, true)}
                        if (index >= 0) {
                            it[index].readVal = java.lang.String.valueOf(jsonObject.get(jsonKey))
                        }
                    }
                }

                // The section is shown again after a successful poll, including after a menu error
                // hid it.
                binding?.llRealTime?.visibility = View.VISIBLE

                // The nav list is refilled from the parsed menu, so it is unchanged unless
                // `meterDatas` changed.
                navDatas.clear()
                meterDatas?.nav?.apply {
                    navDatas.addAll(this)
                }

                val layoutParams = binding?.viewPager?.getLayoutParams()
                // The pager is sized for whatever page is current, since the row counts can differ
                // between tabs.
                var position = binding?.viewPager?.currentItem ?: 0

                if (InverterWebActivity.configDetailDatas.size > position) {
                    if (layoutParams != null) {
                        layoutParams.height = DensityUtils.dp2px(context, 32f) * (
                                InverterWebActivity.configDetailDatas[position] as List<*>).size + 20
                    }
                    binding?.viewPager?.setLayoutParams(layoutParams)
                }

                // The timestamp is the device's local time when the reply was handled, not a time
                // taken from the reply.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                binding?.lastUpdate?.text =
                    StringUtils.getString(R.string.last_update_time) + ":" + simpleDateFormat.format(
                        Date()
                    )

                // Posts a `BleInverterDataSuccess` event with no payload to the default EventBus
                // after every successful poll.
                EventBus.getDefault()
                    .post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
            }

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }

                // An error also clears the first-load state, so later polls show no wait dialog
                // and later resumes only restart polling.
                isFirstLoad = false
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer here too, for when destroy happens without a pause first.
        energyTimer?.cancel()
    }



}
