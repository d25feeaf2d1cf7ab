package com.norratia.app.ui.v3.sr

import android.text.TextUtils
import com.norratia.app.adapter.InvertConfigGroupAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>(){
    var invertAdapter: InvertConfigGroupAdapter? = null
    private var bleReadState =0
    private var tabIndex =0//用于切换tab
    private var isChargeOnTime = false
    private var isOctopusDataFinish = false
    private var isWeatherDataFinish = false
    companion object{
        private var workModeCmb: String = ""
    }

    /**
     * This gives 24-hour "HH:mm" in the default time zone and locale, for example 14:05 rather
     * than 2:05 PM.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("HH:mm")
        val pd = format.format(date)
        return pd
    }

    override fun onResume() {
        super.onResume()
        // The tab read is posted only when bleReadState is 0. After that it becomes 1, and 2 once
        // data arrives, so later resumes do not post it again.
        if(bleReadState ==0){
            bleReadState = 1
            EventBus.getDefault()
                .post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event != null && event.type === MessageEvent.Type.BleReadDataSuccess) {
            // Reads for other tabs are ignored, so only this fragment's tab updates the view and
            // closes the wait dialog.
            if(tabIndex == event.value as Int) {
                bleReadState = 2
                val configDetailData =
                    SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                // If there is no data for this tab, isChargeOnTime and workModeCmb keep their
                // earlier values.
                if (configDetailData != null) {
                    // R173 is searched for only in the first group. Its presence alone switches
                    // isChargeOnTime on.
                    val workModeIndex = configDetailData[0].indexOfFirst { it?.actCode == "R173" }
                    if (workModeIndex >= 0) {
                        isChargeOnTime = true
                        // workModeCmb lives in the companion object, so the value is shared by
                        // every instance of this fragment and outlives a single one.
                        workModeCmb = configDetailData[0][workModeIndex].readVal
                    } else {
                        isChargeOnTime = false
                    }
                }
                updateDisplayData()
                invertAdapter?.notifyDataChanged()
                // The weather and market data queries run only while their finish flags are still
                // false.
                if (!isWeatherDataFinish) {
                    queryWeatherData()
                }
                if (!isOctopusDataFinish) {
                    queryNLMontelData()
                }
                WaitDialog.dismiss()
            }
        }
    }
    //检查充电/放电时间段是否与另一类时间段重叠（0表示未设置）
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Any failure yields false, so the time is treated as invalid. That covers a missing
        // work_mode group or act code (index -1), a non-numeric value, or an absent tab entry.
        try {

            val configDetailData =
                SRLocalConfigurationFragment.configDetailDatas?.get(tabIndex)
                    ?: return false
            val workModeIndex =
                configDetailData.indexOfFirst { group -> group.indexOfFirst { "work_mode" == it.itemCode } >= 0 }
            val timePeriodOneStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L005" == it?.actCode }
            val timePeriodTwoStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L007" == it?.actCode }
            val timePeriodThreeStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L009" == it?.actCode }
            val disTimePeriodOneStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L011" == it?.actCode }
            val disTimePeriodTwoStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L013" == it?.actCode }
            val disTimePeriodThreeStartIndex =
                configDetailData[workModeIndex].indexOfFirst { "L015" == it?.actCode }

            // An empty or null stored value counts as 0, meaning the period is not set. The same
            // holds for every start and end below.
            var timePeriodOneStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodOneStartIndex].readVal)){
                timePeriodOneStart= configDetailData[workModeIndex][timePeriodOneStartIndex].readVal!!.toInt()
            }
            var timePeriodOneEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodOneStartIndex].readValEnd)){
                timePeriodOneEnd=  configDetailData[workModeIndex][timePeriodOneStartIndex].readValEnd!!.toInt()
            }
            var timePeriodTwoStart  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodTwoStartIndex].readVal)){
                timePeriodTwoStart = configDetailData[workModeIndex][timePeriodTwoStartIndex].readVal!!.toInt()
            }
            var timePeriodTwoEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodTwoStartIndex].readValEnd)){
                timePeriodTwoEnd =configDetailData[workModeIndex][timePeriodTwoStartIndex].readValEnd!!.toInt()
            }
            var timePeriodThreeStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodThreeStartIndex].readVal)){
                timePeriodThreeStart = configDetailData[workModeIndex][timePeriodThreeStartIndex].readVal!!.toInt()
            }
            var timePeriodThreeEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][timePeriodThreeStartIndex].readValEnd)){
                timePeriodThreeEnd = configDetailData[workModeIndex][timePeriodThreeStartIndex].readValEnd!!.toInt()
            }

            var disTimePeriodOneStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodOneStartIndex].readVal)){
                disTimePeriodOneStart = configDetailData[workModeIndex][disTimePeriodOneStartIndex].readVal!!.toInt()
            }
            var disTimePeriodOneEnd  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodOneStartIndex].readValEnd)){
                disTimePeriodOneEnd  = configDetailData[workModeIndex][disTimePeriodOneStartIndex].readValEnd!!.toInt()
            }
            var disTimePeriodTwoStart  = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readVal)){
                disTimePeriodTwoStart  = configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readVal!!.toInt()
            }
            var disTimePeriodTwoEnd   =0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readValEnd)){
                disTimePeriodTwoEnd  =  configDetailData[workModeIndex][disTimePeriodTwoStartIndex].readValEnd!!.toInt()
            }
            var disTimePeriodThreeStart = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readVal)){
                disTimePeriodThreeStart = configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readVal!!.toInt()
            }
            var disTimePeriodThreeEnd = 0
            if(!TextUtils.isEmpty(configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readValEnd)){
                disTimePeriodThreeEnd = configDetailData[workModeIndex][disTimePeriodThreeStartIndex].readValEnd!!.toInt()
            }

            // Each branch runs two checks. The first rejects a time strictly inside any period of
            // the other kind. "start+1 <= time < end" means start < time < end, so touching an
            // endpoint is allowed. With discharge period one at 600..900, a charge time of 700 is
            // rejected, but 600 or 900 is accepted. A period of the other kind with end 0 makes
            // "time < 0" false, so unset periods never block. The second check rejects the edited
            // period if it fully covers a set period of the other kind. For example, charge
            // 500..1000 covering discharge 600..900 fails. That check is skipped while either
            // endpoint of the edited period is still 0.
            return when (actCode) {
                "L005" -> {
                    // The new value replaces only this endpoint, so the coverage check sees the
                    // period as it would be after the edit. The strict-inside test uses the raw
                    // time and is unaffected.
                    if (isStart) {
                        timePeriodOneStart = time
                    } else {
                        timePeriodOneEnd = time
                    }
                    //在放电时间段内？

                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodOneStart == 0 || timePeriodOneEnd == 0 || !((timePeriodOneStart <= disTimePeriodOneStart && timePeriodOneEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodOneStart <= disTimePeriodTwoStart && timePeriodOneEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodOneStart <= disTimePeriodThreeStart && timePeriodOneEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))
                }

                "L007" -> {
                    if (isStart) {
                        timePeriodTwoStart = time
                    } else {
                        timePeriodTwoEnd = time
                    }
                    //在放电时间段内？
                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodTwoStart == 0 || timePeriodTwoEnd == 0 || !((timePeriodTwoStart <= disTimePeriodOneStart && timePeriodTwoEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodTwoStart <= disTimePeriodTwoStart && timePeriodTwoEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodTwoStart <= disTimePeriodThreeStart && timePeriodTwoEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))
                }

                "L009" -> {
                    if (isStart) {
                        timePeriodThreeStart = time
                    } else {
                        timePeriodThreeEnd = time
                    }
                    //在放电时间段内？
                       (!((disTimePeriodOneStart+1 <= time && time < disTimePeriodOneEnd)
                                || (disTimePeriodTwoStart+1 <= time && time < disTimePeriodTwoEnd)
                                || (disTimePeriodThreeStart+1 <= time && time < disTimePeriodThreeEnd))
                                && (timePeriodThreeStart == 0 || timePeriodThreeEnd == 0 || !((timePeriodThreeStart <= disTimePeriodOneStart && timePeriodThreeEnd >= disTimePeriodOneEnd && disTimePeriodOneEnd > 0)
                                    || (timePeriodThreeStart <= disTimePeriodTwoStart && timePeriodThreeEnd >= disTimePeriodTwoEnd && disTimePeriodTwoEnd > 0)
                                    || (timePeriodThreeStart <= disTimePeriodThreeStart && timePeriodThreeEnd >= disTimePeriodThreeEnd && disTimePeriodThreeEnd > 0))))

                }

                "L011" -> {
                    if (isStart) {
                        disTimePeriodOneStart = time
                    } else {
                        disTimePeriodOneEnd = time
                    }
                       (!((timePeriodOneStart+1 <= time && time< timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodOneStart == 0 || disTimePeriodOneEnd == 0 || !((disTimePeriodOneStart <= timePeriodOneStart && disTimePeriodOneEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodOneStart <= timePeriodTwoStart && disTimePeriodOneEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodOneStart <= timePeriodThreeStart && disTimePeriodOneEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))
                }

                "L013" -> {
                    if (isStart) {
                        disTimePeriodTwoStart = time
                    } else {
                        disTimePeriodTwoEnd = time
                    }

                      (!( (timePeriodOneStart+1 <= time && time<timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodTwoStart == 0 || disTimePeriodTwoEnd == 0 || !((disTimePeriodTwoStart <= timePeriodOneStart && disTimePeriodTwoEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodTwoStart <= timePeriodTwoStart && disTimePeriodTwoEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodTwoStart <= timePeriodThreeStart && disTimePeriodTwoEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))

                }

                "L015" -> {
                    if (isStart) {
                        disTimePeriodThreeStart = time
                    } else {
                        disTimePeriodThreeEnd = time
                    }

                      (!((timePeriodOneStart+1 <= time && time<timePeriodOneEnd)
                                || (timePeriodTwoStart+1 <= time && time<timePeriodTwoEnd)
                                || (timePeriodThreeStart+1 <= time && time<timePeriodThreeEnd))
                                && (disTimePeriodThreeStart == 0 || disTimePeriodThreeEnd == 0 || !((disTimePeriodThreeStart <= timePeriodOneStart && disTimePeriodThreeEnd >= timePeriodOneEnd && timePeriodOneEnd > 0)
                                    || (disTimePeriodThreeStart <= timePeriodTwoStart && disTimePeriodThreeEnd >= timePeriodTwoEnd && timePeriodTwoEnd > 0)
                                    || (disTimePeriodThreeStart <= timePeriodThreeStart && disTimePeriodThreeEnd >= timePeriodThreeEnd && timePeriodThreeEnd > 0))))
                }
                else -> {
                    // An act code outside the six period codes is never accepted.
                    false
                }
            }
        }catch (e: Exception){
            return false
        }
    }

}
