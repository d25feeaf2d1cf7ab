package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.TimePeriod
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.toIntArrayList
import com.norratia.app.utils.toTimeString
import java.time.LocalTime
import org.json.JSONObject

class TqControlMenuActivity : BaseActivity() {

    private var invertDatas: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = ArrayList()

    private val miscPeriods = mutableListOf<TimePeriod>()   // 杂项时间段

    companion object {
        var termCode = "FLAG_ENABLE_CYCLE"  // 启用循环标志(终端标志)
        var termFlag = "[0,0,0,0,0,0]" // 0-禁止，1-启用对应的时间段
    }



    // ##############################

    /**
     * 更新杂项时间段列表
     * 解析 T558+0 ~ T558+5 的时间参数，按启用标志生成TimePeriod对象并添加到列表中
     */
    private fun updateMiscPeriods() {
        // Any exception here ends the scan, so miscPeriods keeps only the periods added before the
        // failing step, such as a flag string shorter than six entries or a time that LocalTime
        // cannot parse.
        try {
            // 解析启用标志数组
            val invertCodeStatus = termFlag.toIntArrayList()
            // The clear runs after the flags are parsed, so if termFlag cannot be parsed the
            // previous list stays unchanged.
            miscPeriods.clear()

            // T558+0
            val indexT558Plus0 = invertDatas.indexOfFirst {  it.actCode == "T558+0" }
            if (indexT558Plus0 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus0].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus0].structure[2].readVal.toTimeString()
                // A period is skipped when either bound reads "00:00", so a period that starts or
                // ends at midnight is never added and never checked for overlap.
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第一个启用标志位
                    if (invertCodeStatus[0] == 1) {
                        // 创建并添加第一个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG0",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+1
            val indexT558Plus1 = invertDatas.indexOfFirst { it.actCode == "T558+1" }
            if (indexT558Plus1 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus1].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus1].structure[2].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第二个启用标志位
                    if (invertCodeStatus[1] == 1) {
                        // 创建并添加第二个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG1",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+2
            val indexT558Plus2 = invertDatas.indexOfFirst { it.actCode == "T558+2" }
            if (indexT558Plus2 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus2].structure[1].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus2].structure[2].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第3个启用标志位
                    if (invertCodeStatus[2] == 1) {
                        // 创建并添加第3个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_CHG2",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+3
            val indexT558Plus3 = invertDatas.indexOfFirst {it.actCode == "T558+3"}
            // The discharge entries T558+3 to T558+5 take start and end from structure[0] and [1],
            // while the charge entries above use [1] and [2].
            if (indexT558Plus3 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus3].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus3].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第4个启用标志位
                    if (invertCodeStatus[3] == 1) {
                        // 创建并添加第4个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG0",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+4
            val indexT558Plus4 = invertDatas.indexOfFirst { it.actCode == "T558+4" }
            if (indexT558Plus4 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus4].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus4].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第5个启用标志位
                    if (invertCodeStatus[4] == 1) {
                        // 创建并添加第5个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG1",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

            // T558+5
            val indexT558Plus5 = invertDatas.indexOfFirst { it.actCode == "T558+5" }
            if (indexT558Plus5 >= 0) {
                // 获取开始时间和结束时间
                val timeStr1 = invertDatas[indexT558Plus5].structure[0].readVal.toTimeString()
                val timeStr2 = invertDatas[indexT558Plus5].structure[1].readVal.toTimeString()
                if (timeStr1 != "00:00" && timeStr2 != "00:00") {
                    // 检查第6个启用标志位
                    if (invertCodeStatus[5] == 1) {
                        // 创建并添加第6个时间段
                        miscPeriods.add(
                            TimePeriod(
                                "TCT_DISCHG2",
                                LocalTime.parse(timeStr1),
                                LocalTime.parse(timeStr2)
                            )
                        )
                    }
                }
            }

        } catch (e: Exception) {
            // 捕获并忽略异常
        }
    }

    /**
     * 检查新时间段是否与现有时间段重叠
     * @param newPeriod 要检查的新时间段
     * @return Boolean 如果没有重叠返回true，否则返回false
     */
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // With no enabled periods this returns true. The overlap rule itself belongs to
        // TimePeriod.overlaps.
        return miscPeriods.none { it.overlaps(newPeriod) }
    }

    /**
     * 根据itemCode从二维列表的DataDTO中查找item
     */
    fun findItemCodeByItemCode(list: MutableList<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        // Lists are searched in order and the first matching itemCode wins. The result is null
        // when nothing matches.
        for (subList in list) {
            for (item in subList) {
                if (item.itemCode == itemCode) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * 替换字符串中指定下标的值
     */
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        // For "[0,1,0,0,0,0]" with index 2 and value 1, the result is "[0, 1, 1, 0, 0, 0]".
        // joinToString puts ", " between entries, so the output has spaces the input may lack.
        try {
            // 1. 去掉最外层的方括号
            val trimmed = array.substring(1, array.length - 1)
            // 2. 按逗号分割
            val elements = trimmed.split(",").map { it.trim() }.toMutableList()
            // 3. 替换指定下标的值
            elements[index] = value.toString()
            // 4. 重新包装成数组字符串
            return elements.joinToString(prefix = "[", postfix = "]")
        }catch (e : Exception){
            // On a malformed string or an index out of range, every flag is reset to 0, not just
            // the one being changed.
            val tempElements = "[0,0,0,0,0,0]"
            return tempElements
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // termFlag lives in the companion object and outlives this activity, so it is reset here
        // to keep old flags from carrying into the next instance.
        termFlag = "[0,0,0,0,0,0]"
    }

    // =====================================
    /**
     * 显示电价类型提示对话框，确认后修改电价类型
     */
    fun showPriceTypeDialog() {
        val msg = getString(R.string.octopus_price_type_tips)
        val dialog = NewConfirmDialog(msg)
        dialog.setOnListener(object : NewConfirmDialog.OnListener {
            override fun onConfirm() {
                // 设置更新
                setPriceType()
            }
        })
        dialog.show()
    }

    /**
     * 查询电价的价格类型，为 1 时弹出提示对话框
     */
    fun queryPriceType() {
        // Without a station id no request is sent and no dialog can appear.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) {
            return
        }
        val requestParam = JSONObject()
        requestParam.put("stationId", StationHomeFragment.homeStationId)
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, requestParam, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try{
                    val resData = data.toString()
                    // Parse failures, and a missing priceType (which gives null), are ignored
                    // silently, so no dialog is shown.
                    val response: com.alibaba.fastjson.JSONObject = JSON.parseObject(resData)
                    val priceType = response.getString("priceType")
                    // priceType is compared as text, so only the string "1" triggers the dialog.
                    if (priceType == "1") {
                        showPriceTypeDialog()
                    }
                }catch (e: Exception) { }
            }

            override fun onError(msg: String?) {
                // nothing

            }
        })
    }

    /**
     * 将电价类型修改为 2
     */
    private fun setPriceType() {
        // Without a station id the update is silently skipped.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) {
            return
        }
        val requestParam = JSONObject()
        requestParam.put("stationId", StationHomeFragment.homeStationId)
        // priceType is sent as the string "2", matching the string form read back in
        // queryPriceType.
        requestParam.put("priceType", "2")
        EssHttp.post(EssHttpApi.updateElectricityPriceType.url, requestParam, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                // nothing
            }

            // Failures are not reported, so the user gets no feedback if the update does not go
            // through.
            override fun onError(msg: String?) {
                // nothing
            }
        })
    }

}
