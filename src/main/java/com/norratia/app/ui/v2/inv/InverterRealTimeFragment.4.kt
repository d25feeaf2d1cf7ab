package com.norratia.app.ui.v2.inv

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentInverterRealTimeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.utils.AppTools
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.Utils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class InverterRealTimeFragment : BaseFragment<FragmentInverterRealTimeBinding>() {

    private var invertsAppData: InvertsConfigTreeData? = null
    private var updateTimer: Timer? = null
    private var navDatas: MutableList<InvertsConfigTreeData.NavDTO> = ArrayList()
    private var isFirstLoad: Boolean = true
    private var isFirstError: Boolean = true
    private var pcsSn: String = ""
    private var pcsDtuSn: String = ""

    companion object {
        @JvmStatic
        fun getInstance(pcsSn: String, pcsDtuSn: String): InverterRealTimeFragment {
            val fragment = InverterRealTimeFragment()
            val bundle = Bundle()
            // The serial numbers go into the arguments so they survive when the fragment is
            // recreated.
            bundle.putString("pcsSn", pcsSn)
            bundle.putString("pcsDtuSn", pcsDtuSn)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadPcsMeterType() {
        if (Utils.isAswThreePhaseInvertFromSN("HC:$pcsDtuSn")) {
            if (AppTools.isDemoForbid()) {
                // Demo mode: hide items P044-P049
                InverterWebActivity.configDetailDatas?.let { datas ->
                    datas[0]?.let { list ->
                        val newList = list.filter { it.actCode != "P044" && it.actCode != "P045" && it.actCode != "P046" && it.actCode != "P047" && it.actCode != "P048" && it.actCode != "P049" }
                        // The list is emptied and refilled in place, so the same list object kept
                        // in configDetailDatas shows the filtered rows.
                        list.clear()
                        list.addAll(newList)
                    }
                }
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                // The old timer is cancelled before a new one is made, so only one timer polls at
                // a time.
                updateTimer?.cancel()
                updateTimer = getUpdateTimer()
            } else {
                // Three phase ASW inverter: read the meter type to decide whether P044-P049 or P685-P690 are hidden
                val json = JSONObject()
                json.put("sn", pcsSn)
                json.put("protoSems", JSONArray().apply { put("METER_TYPE") })

                WaitDialog.show(StringUtils.getString(R.string.load_ing))
                EssHttp.post(EssHttpApi.realtimeData.getUrl(), json, object : EssHttp.RequestCallback {
                    override fun onResponse(data: Any?) {
                        WaitDialog.dismiss()
                        binding?.llRealTime?.visibility = View.VISIBLE
                        // fastjson's getIntValue gives 0 when METER_TYPE is absent, so a missing
                        // value takes the else branch and hides P044-P049.
                        val meterType = JSON.parseObject("$data").getIntValue("METER_TYPE")
                        
                        // If meterType == 3, hide P685-P690. Otherwise, hide P044-P049
                        InverterWebActivity.configDetailDatas?.let { datas ->
                            datas[0]?.let { list ->
                                val newList = if (meterType == 3) {
                                    list.filter { it.actCode != "P685" && it.actCode != "P686" && it.actCode != "P687" && it.actCode != "P688" && it.actCode != "P689" && it.actCode != "P690" }
                                } else {
                                    list.filter { it.actCode != "P044" && it.actCode != "P045" && it.actCode != "P046" && it.actCode != "P047" && it.actCode != "P048" && it.actCode != "P049" }
                                }
                                list.clear()
                                list.addAll(newList)
                            }
                        }

                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                        updateTimer?.cancel()
                        updateTimer = getUpdateTimer()
                    }

                    override fun onError(msg: String?) {
                        WaitDialog.dismiss()
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
                        updateTimer?.cancel()
                        updateTimer = getUpdateTimer()
                        // On error the realtime layout is hidden, but polling still starts.
                        binding?.llRealTime?.visibility = View.GONE
                    }
                })
            }
        } else {
            updateTimer?.cancel()
            updateTimer = getUpdateTimer()
        }
    }

    private fun loadCloudRealtimeData() {
        // The wait dialog shows only on the first load. Later timer polls refresh quietly.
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
                for (itemCode in infoModel.keys) {
                    // The same key can update one row in each list.
                    for (listData in InverterWebActivity.configDetailDatas) {
                        var index = -1
                        for ((i, nameDTO) in listData.withIndex()) {
                            // Underscores are dropped and case is ignored, so a row with itemCode
                            // "PV_1" takes the value under key "pv1". Only the first matching row
                            // in each list is updated, and keys with no matching row are skipped.
                            if (nameDTO.itemCode.replace("_", "").equals(itemCode, ignoreCase = true)) {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            listData[index].readVal = "${infoModel[itemCode]}"
                        }
                    }
                }
                binding?.llRealTime?.visibility = View.VISIBLE
                navDatas.clear()
                invertsAppData?.nav?.let { navDatas.addAll(it) }
                val position = binding?.viewPager?.currentItem ?: 0
                // This guard skips resizing when the current page has no matching list.
                if (InverterWebActivity.configDetailDatas.size > position) {
                    val layoutParams = binding?.viewPager?.layoutParams
                    // The height is 32 dp per row plus 20 px. For example, 10 rows at density 3
                    // give 96 × 10 + 20 = 980 px.
                    layoutParams?.height =
                        DensityUtils.dp2px(context, 32.0f) * InverterWebActivity.configDetailDatas[position].size + 20
                    binding?.viewPager?.layoutParams = layoutParams
                }
                val date = Date()
                // The time is shown as hour:minute followed by day/month.
                val sdf = SimpleDateFormat("HH:mm dd/MM")
                binding?.lastUpdate?.text =
                    "${StringUtils.getString(R.string.last_update_time)}:${sdf.format(date)}"
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
            }

            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                // The offline toast shows once per fragment instance, even if every poll fails.
                if (isFirstError) {
                    isFirstError = false
                    Toaster.showShort(StringUtils.getString(R.string.logger_offline))
                }
                // An error also ends the first-load state, so later polls show no wait dialog and
                // no success tip.
                isFirstLoad = false
            }
        })
    }

    // Refreshes the energy chart and the realtime data every 30 seconds
    private fun getUpdateTimer(): Timer {
        val timer = Timer()
        // The first run fires after 50 ms and then every 30 s on the Timer's own background
        // thread, not the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                loadHomeEnergyChart(pcsSn)
                loadCloudRealtimeData()
            }
        }, 50L, 30000L)
        return timer
    }

}
