package com.norratia.app.ui.v3.tq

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

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {
    private var tabIndex = 0
    var invertAdapter: InvertConfigGroupAdapter? = null
    private var isOctopusDataFinish: Boolean = false
    private var isWeatherDataFinish: Boolean = false
    private var isChargeOnTime: Boolean = false
    /**
     * 0 means no read requested yet, 1 means a read for this tab was posted, and 2 means its data
     * arrived. onResume posts a request only while this is 0.
     */
    private var bleReadState = 0

    companion object {
        /**
         * This lives in the companion object, so the last P651 value read is shared by every
         * instance of this fragment.
         */
        private var workModeCmb = ""
    }

    // 页面可见事件触发
    override fun onResume() {
        super.onResume()

        // The read request is posted at most once per instance. Later resumes do not post again,
        // even before the data arrives.
        if (bleReadState == 0) {
            bleReadState = 1
            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleReadTab, null))
        }
    }


    //时间格式转换
    private fun getTime(date: Date?): String {
        // Each call makes a new formatter, so no SimpleDateFormat state is shared. "HH" gives
        // 24-hour output in the default time zone, for example 14:05.
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(date)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        if (event != null) {
            if (event.type == MessageEvent.Type.BleReadDataSuccess) {
                // The event value carries a tab index. Events for any other tab are ignored.
                val value = event.value as Int
                if (tabIndex == value) {
                    bleReadState = 2
                    //判断是否有充电时间数据
                    val configDetailDatas = TQLocalConfigurationFragment.configDetailDatas
                    if (configDetailDatas != null) {
                        val configDetailDataCacheList = configDetailDatas[tabIndex]
                        if (configDetailDataCacheList != null) {
                            //工作模式数据
                            val num1 = configDetailDataCacheList[0].indexOfFirst { it?.actCode == "P651" }
                            if (num1 >= 0) {
                                isChargeOnTime = true
                                workModeCmb = configDetailDataCacheList[0][num1].readVal
                            } else {
                                isChargeOnTime = false
                            }
                        }
                    }

                    // The display data is rebuilt before the adapter is told to redraw.
                    updateDisplayData()
                    invertAdapter?.notifyDataChanged()

                    //天气数据
                    if (!isWeatherDataFinish) {
                        queryWeatherData()
                    }

                    //Octopus数据
                    if (!isOctopusDataFinish) {
                        queryNLMontelData()
                    }

                    // The wait dialog is closed only for an event that matches this tab.
                    WaitDialog.dismiss()
                }
            }
        }
    }


    /**
     * 检查时间是否有效（是否在充电时间内/重叠）
     * 充电时间段只与放电时间段比较，放电时间段只与充电时间段比较
     * @param actCode 时间段对应的控制代码
     * @param time 输入的时间
     * @param isStart 是否为开始时间
     */
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        try {
            val configDetailDataCacheList = TQLocalConfigurationFragment.configDetailDatas?.get(tabIndex) ?: return false

            //查询work_mode的位置集合
            val rowIndex = configDetailDataCacheList.indexOfFirst { list -> list.any { it.itemCode == "work_mode" } }

            //充放电开始时间
            val dstarttimeRowIndex = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L005" }
            val dstarttimeRowIndex1 = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L007" }
            //充放电开始时间
            val dstarttimeRowIndex2 = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L009" }
            //充放电开始时间
            val dstarttimeRowIndex3 = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L011" }

            //充放电开始时间
            val dstarttimeRowIndex4 = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L013" }

            //充放电开始时间
            val dstarttimeRowIndex5 = configDetailDataCacheList[rowIndex].indexOfFirst { it?.actCode == "L015" }

            // 充电时间段1
            var workTimeStart6 = 0
            // An empty readVal or readValEnd leaves 0, which the checks below treat as an unset
            // bound.
            var workTimeEnd6 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex].readVal)) {
                workTimeStart6 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex].readValEnd)) {
                workTimeEnd6 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex].readValEnd.toInt()
            }

            // 充电时间段2
            var workTimeStart11 = 0
            var workTimeEnd11 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex1].readVal)) {
                workTimeStart11 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex1].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex1].readValEnd)) {
                workTimeEnd11 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex1].readValEnd.toInt()
            }

            // 充电时间段3
            var workTimeStart21 = 0
            var workTimeEnd21 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex2].readVal)) {
                workTimeStart21 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex2].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex2].readValEnd)) {
                workTimeEnd21 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex2].readValEnd.toInt()
            }

            // 放电时间段1
            var workTimeStart31 = 0
            var workTimeEnd31 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex3].readVal)) {
                workTimeStart31 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex3].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex3].readValEnd)) {
                workTimeEnd31 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex3].readValEnd.toInt()
            }

            // 放电时间段2
            var workTimeStart41 = 0
            var workTimeEnd41 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex4].readVal)) {
                workTimeStart41 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex4].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex4].readValEnd)) {
                workTimeEnd41 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex4].readValEnd.toInt()
            }

            // 放电时间段3
            var workTimeStart52 = 0
            var workTimeEnd52 = 0
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex5].readVal)) {
                workTimeStart52 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex5].readVal.toInt()
            }
            if (!TextUtils.isEmpty(configDetailDataCacheList[rowIndex][dstarttimeRowIndex5].readValEnd)) {
                workTimeEnd52 = configDetailDataCacheList[rowIndex][dstarttimeRowIndex5].readValEnd.toInt()
            }

            // Only the slot being edited takes the new time; the other five keep their cached
            // values. Charge slots L005/L007/L009 are compared only with discharge slots
            // L011/L013/L015, and the reverse. Two charge slots may therefore overlap.
            when (actCode) {
                "L005" -> {

                    if (isStart) {
                        workTimeStart6 = time.toInt()
                    } else {
                        workTimeEnd6 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart31 + 1 <= time && time < workTimeEnd31) || (workTimeStart41 + 1 <= time && time < workTimeEnd41) || (workTimeStart52 + 1 <= time && time < workTimeEnd52)) {//重叠
                        return false
                    }
                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart6 != 0 && workTimeEnd6 != 0) {

                        if ((workTimeStart6 <= workTimeStart31 && workTimeEnd6 >= workTimeEnd31 && workTimeEnd31 > 0) || (workTimeStart6 <= workTimeStart41 && workTimeEnd6 >= workTimeEnd41 && workTimeEnd41 > 0) || (workTimeStart6 <= workTimeStart52 && workTimeEnd6 >= workTimeEnd52 && workTimeEnd52 > 0)) { // 包含关系
                            return false
                        }
                    }
                }

                "L007" -> {

                    if (isStart) {
                        workTimeStart11 = time.toInt()
                    } else {
                        workTimeEnd11 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart31 + 1 <= time && time < workTimeEnd31) || (workTimeStart41 + 1 <= time && time < workTimeEnd41) || (workTimeStart52 + 1 <= time && time < workTimeEnd52)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart11 != 0 && workTimeEnd11 != 0) {
                        if ((workTimeStart11 <= workTimeStart31 && workTimeEnd11 >= workTimeEnd31 && workTimeEnd31 > 0) || (workTimeStart11 <= workTimeStart41 && workTimeEnd11 >= workTimeEnd41 && workTimeEnd41 > 0) || (workTimeStart11 <= workTimeStart52 && workTimeEnd11 >= workTimeEnd52 && workTimeEnd52 > 0)) { // 包含关系
                            return false
                        }
                    }
                }

                "L009" -> {

                    if (isStart) {
                        workTimeStart21 = time.toInt()
                    } else {
                        workTimeEnd21 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart31 + 1 <= time && time < workTimeEnd31) || (workTimeStart41 + 1 <= time && time < workTimeEnd41) || (workTimeStart52 + 1 <= time && time < workTimeEnd52)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart21 != 0 && workTimeEnd21 != 0) {
                        if ((workTimeStart21 <= workTimeStart31 && workTimeEnd21 >= workTimeEnd31 && workTimeEnd31 > 0) || (workTimeStart21 <= workTimeStart41 && workTimeEnd21 >= workTimeEnd41 && workTimeEnd41 > 0) || (workTimeStart21 <= workTimeStart52 && workTimeEnd21 >= workTimeEnd52 && workTimeEnd52 > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L011" -> {

                    if (isStart) {
                        workTimeStart31 = time.toInt()
                    } else {
                        workTimeEnd31 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart6 + 1 <= time && time < workTimeEnd6) || (workTimeStart11 + 1 <= time && time < workTimeEnd11) || (workTimeStart21 + 1 <= time && time < workTimeEnd21)) { //重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart31 != 0 && workTimeEnd31 != 0) {
                        if ((workTimeStart31 <= workTimeStart6 && workTimeEnd31 >= workTimeEnd6 && workTimeEnd6 > 0) || (workTimeStart31 <= workTimeStart11 && workTimeEnd31 >= workTimeEnd11 && workTimeEnd11 > 0) || (workTimeStart31 <= workTimeStart21 && workTimeEnd31 >= workTimeEnd21 && workTimeEnd21 > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L013" -> {

                    if (isStart) {
                        workTimeStart41 = time.toInt()
                    } else {
                        workTimeEnd41 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart6 + 1 <= time && time < workTimeEnd6) || (workTimeStart11 + 1 <= time && time < workTimeEnd11) || (workTimeStart21 + 1 <= time && time < workTimeEnd21)) {//重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart41 != 0 && workTimeEnd41 != 0) {
                        if ((workTimeStart41 <= workTimeStart6 && workTimeEnd41 >= workTimeEnd6 && workTimeEnd6 > 0) || (workTimeStart41 <= workTimeStart11 && workTimeEnd41 >= workTimeEnd11 && workTimeEnd11 > 0) || (workTimeStart41 <= workTimeStart21 && workTimeEnd41 >= workTimeEnd21 && workTimeEnd21 > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                "L015" -> {

                    if (isStart) {
                        workTimeStart52 = time.toInt()
                    } else {
                        workTimeEnd52 = time.toInt()
                    }
                    // 检查新输入的数字是否在其他起始和结束时间中
                    if ((workTimeStart6 + 1 <= time && time < workTimeEnd6) || (workTimeStart11 + 1 <= time && time < workTimeEnd11) || (workTimeStart21 + 1 <= time && time < workTimeEnd21)) {//重叠
                        return false
                    }

                    // 检查结束时间是否在其他时间段内，并且其他起始时间是否大于当前起始时间
                    if (workTimeStart52 != 0 && workTimeEnd52 != 0) {
                        if ((workTimeStart52 <= workTimeStart6 && workTimeEnd52 >= workTimeEnd6 && workTimeEnd6 > 0) || (workTimeStart52 <= workTimeStart11 && workTimeEnd52 >= workTimeEnd11 && workTimeEnd11 > 0) || (workTimeStart52 <= workTimeStart21 && workTimeEnd52 >= workTimeEnd21 && workTimeEnd21 > 0)) {// 包含关系
                            return false
                        }
                    }
                }

                else -> {
                    // Reached only for codes outside the six slot codes, so no cached values are
                    // compared.
                    return false // 如果输入的actCode不在预定义组中，返回结果为false
                }
            }

            // true means the edited time and slot neither fall inside nor contain any slot of the
            // opposite type.
            return true
        } catch (e: Exception) {
            // Any failure while reading or parsing the cache counts as an invalid time.
            return false
        }
    }


}
