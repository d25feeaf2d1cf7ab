package com.norratia.app.ui.v3.tq

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.OctopusCloudData
import com.norratia.app.bean.OctopusDataBean
import com.norratia.app.bean.TimePeriod
import com.norratia.app.bean.WeatherCloudData
import com.norratia.app.databinding.FragmentTqInvertConfigBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.NewConfirmDialog
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.toIntArrayList
import com.norratia.app.utils.toTimeString
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.time.LocalTime

class TQInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {
    // 用于判断字符串是否相同，或者包含另一单独字符串，例如：A1,B2,C2,D4 包含 B2
    fun areStringsEqualOrContains(strA: String, strB: String): Boolean {
        // An exact match is checked first. Otherwise each comma-separated part is trimmed and
        // compared, so "A1, B2" matches "B2". strB itself is not trimmed, so " B2" does not match.
        if (strA == strB) return true
        try {
            val sList = strA.split(",")
            for (i in sList.indices) {
                if (sList[i].trim() == strB) {
                    return true
                }
            }
        } catch (_: Exception) {
        }
        return false
    }

    // 根据itemCode来查找对象
    fun findItemCodeByItemCode(
        list: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>, itemCode: String
    ): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        for (subList in list) {
            for (item in subList) {
                // The lists are scanned in order and the first item with a matching itemCode wins.
                // Returns null when none match.
                if (item.itemCode == itemCode) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * 添加或修改新的气象云
     */
    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId before serialising, so both fields carry the same value in
        // the request.
        weatherCloudData.pcsId = weatherCloudData.devId

        val jsonString = JSON.toJSONString(weatherCloudData)
        EssHttp.postJsonString(EssHttpApi.addWeather.url,
            jsonString,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    // After a successful save, the weather, octopus and NL Montel data are all
                    // queried again.
                    queryWeatherData()
                    queryOctopusData()
                    queryNLMontelData()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            })
    }

    /**
     * 添加或修改新的章鱼云
     */
    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        octopusCloudData.pcsId = octopusCloudData.devId
        // For type "1", a null price is sent as an empty string. For type "2" with no periods, two
        // default periods with num 0 are sent: 00:00-08:00 and 12:00-19:00. Any other type is sent
        // unchanged.
        if (octopusCloudData.octopusType == "1") {
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = ""
            }
        } else if (octopusCloudData.octopusType == "2") {
            if (octopusCloudData.octopuses == null || octopusCloudData.octopuses?.size == 0) {
                octopusCloudData.octopuses = arrayListOf()
                val octopusData1 = OctopusDataBean().apply {
                    timeStr = "00:00-08:00"
                    num = 0
                }
                octopusCloudData.octopuses!!.add(octopusData1)
                val octopusData2 = OctopusDataBean().apply {
                    timeStr = "12:00-19:00"
                    num = 0
                }
                octopusCloudData.octopuses!!.add(octopusData2)
            }
        }

        val jsonString = JSON.toJSONString(octopusCloudData)
        EssHttp.postJsonString(EssHttpApi.addOctopus.url,
            jsonString,
            object : EssHttp.RequestCallback {
                override fun onResponse(data: Any?) {
                    WaitDialog.dismiss()
                    TipDialog.show(StringUtils.getString(R.string.set_successfully), WaitDialog.TYPE.SUCCESS, 800)
                    // The caller's callback runs before the octopus data is queried again.
                    onReplySuccess()
                    queryOctopusData()
                }

                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            }
        )
    }

    // 替换数组字符串中指定索引的元素，例如：将[0,1,2,3,4,0]中的索引2的元素2替换成1
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        try {
            // The first and last characters are dropped as brackets, and the result is joined with
            // the default ", " separator. For example, "[0,1,2,3,4,0]" with index 2 and value 1
            // gives "[0, 1, 1, 3, 4, 0]".
            val input = array.substring(1, array.lastIndex).split(",")
                .map{ it.trim()}.toMutableList()
            input[index] = value.toString()
            return input.joinToString(prefix = "[", postfix = "]")
        } catch (_: Exception) {}
        // A malformed string or an out-of-range index falls back to six zeros.
        return "[0,0,0,0,0,0]"
    }


    companion object {
        /**
         * Held in the companion, so the value is shared by every instance of this fragment.
         */
        var workModeCmb : String = ""

        @JvmStatic
        fun getInstance(index: Int): TQInvertConfigFragment {
            val fragment = TQInvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var FRAGMENT_TAB_INDEX: String
    private lateinit var invertDatas: List<InvertsConfigTreeData.DataDTO.ItemsDTO>



    private lateinit var miscPeriods: MutableList<TimePeriod>

    private fun updateMiscPeriods() {
        // Any exception aborts the remaining steps silently. This covers a short structure, a flag
        // list with fewer than six entries, or an unparsable time. miscPeriods then holds only the
        // periods added before the failure.
        try {
            // Each period is gated by its position in the flags from
            // TQLocalConfigurationFragment.termFlag: positions 0-2 gate TCT_CHG0-2 and 3-5 gate
            // TCT_DISCHG0-2. A period is kept only when its flag is 1.
            val iOct = toIntArrayList(TQLocalConfigurationFragment.termFlag)

            // 给miscPeriods赋值之前，要清空
            miscPeriods.clear()

            // 时间段 T558+0 --> TCT_CHG0
            val index1 = invertDatas.indexOfFirst { it.actCode == "T558+0" }
            if (index1 >= 0) {
                // The charge entries (T558+0..2) read start and end from structure[1] and
                // structure[2], but the discharge entries (T558+3..5) read them from structure[0]
                // and structure[1]. Keep that offset when editing either group.
                val startTime: String = toTimeString(invertDatas[index1].structure[1].readVal)
                val endTime: String = toTimeString(invertDatas[index1].structure[2].readVal)
                // A start or end of "00:00" is treated as unset, so a period with either bound at
                // midnight is never added.
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[0] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG0", startT, endT))
                    }
                }
            }

            // 时间段 T558+1 --> TCT_CHG1
            val index2 = invertDatas.indexOfFirst { it.actCode == "T558+1" }
            if (index2 >= 0) {
                val startTime: String = toTimeString(invertDatas[index2].structure[1].readVal)
                val endTime: String = toTimeString(invertDatas[index2].structure[2].readVal)
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[1] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG1", startT, endT))
                    }
                }
            }

            // 时间段 T558+2 --> TCT_CHG2
            val index3 = invertDatas.indexOfFirst { it.actCode == "T558+2" }
            if (index3 >= 0) {
                val startTime: String = toTimeString(invertDatas[index3].structure[1].readVal)
                val endTime: String = toTimeString(invertDatas[index3].structure[2].readVal)
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[2] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_CHG2", startT, endT))
                    }
                }
            }

            // 时间段 T558+3 --> TCT_DISCHG0
            val index4 = invertDatas.indexOfFirst { it.actCode == "T558+3" }
            if (index4 >= 0) {
                val startTime: String = toTimeString(invertDatas[index4].structure[0].readVal)
                val endTime: String = toTimeString(invertDatas[index4].structure[1].readVal)
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[3] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG0", startT, endT))
                    }
                }
            }

            // 时间段 T558+4 --> TCT_DISCHG1
            val index5 = invertDatas.indexOfFirst { it.actCode == "T558+4" }
            if (index5 >= 0) {
                val startTime: String = toTimeString(invertDatas[index5].structure[0].readVal)
                val endTime: String = toTimeString(invertDatas[index5].structure[1].readVal)
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[4] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG1", startT, endT))
                    }
                }
            }

            // 时间段 T558+5 --> TCT_DISCHG2
            val index6 = invertDatas.indexOfFirst { it.actCode == "T558+5" }
            if (index6 >= 0) {
                val startTime: String = toTimeString(invertDatas[index6].structure[0].readVal)
                val endTime: String = toTimeString(invertDatas[index6].structure[1].readVal)
                if (startTime != "00:00" && endTime != "00:00") {
                    if (iOct[5] == 1) {
                        val startT = LocalTime.parse(startTime)
                        val endT = LocalTime.parse(endTime)
                        miscPeriods.add(TimePeriod("TCT_DISCHG2", startT, endT))
                    }
                }
            }
        } catch (_: Exception) {}
    }

    // 添加新的时间段前，验证是否重复
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // An empty list accepts any period. Otherwise the new period is rejected as soon as it
        // overlaps any existing one, as decided by TimePeriod.overlaps.
        if (miscPeriods.isNotEmpty()) {
            for (existingPeriod in miscPeriods) {
                if (existingPeriod.overlaps(newPeriod)) {
                    return false
                }
            }
            return true
        }
        return true
    }

    // region 章鱼云 - 电价类型弹窗提醒
    /**
     * 电价类型弹窗
     */
    fun showPriceTypeDialog() {
        val content = getString(R.string.octopus_price_type_tips)
        val dialog = NewConfirmDialog(content)
        dialog.setOnListener(object : NewConfirmDialog.OnListener {
            override fun onConfirm() {
                // Confirming switches the station's priceType to "2". Dismissing the dialog leaves
                // it unchanged.
                setPriceType()
            }
        })
        dialog.show()
    }

    /**
     * 电价类型查询
     *
     * “priceType”为1时，弹窗提示
     */
    private fun queryPriceType() {
        // Without a station id no request is made.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) return

        val jsonObject = JSONObject().put("stationId", StationHomeFragment.homeStationId)
        EssHttp.post(EssHttpApi.queryElectricityPriceType.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                try {
                    val root = JSON.parseObject(data.toString())
                    val priceType = root.getString("priceType")
                    // Only priceType "1" shows the dialog. Parse failures and request errors are
                    // ignored without feedback.
                    if (priceType == "1") {
                        showPriceTypeDialog()
                    }
                } catch (e: Exception) {}
            }

            override fun onError(msg: String?) {}
        })
    }

    /**
     * 电价类型修改
     */
    private fun setPriceType() {
        // Without a station id no update is sent.
        if (TextUtils.isEmpty(StationHomeFragment.homeStationId)) return
        val jsonObject = JSONObject()
        jsonObject.put("stationId", StationHomeFragment.homeStationId)
        jsonObject.put("priceType", "2")
        EssHttp.post(
            EssHttpApi.updateElectricityPriceType.url,
            jsonObject,
            object : EssHttp.RequestCallback {
                // The outcome of the update is ignored in both callbacks.
                override fun onResponse(data: Any?) {}

                override fun onError(msg: String?) {}
            }
        )
    }
    // endregion
}
