package com.norratia.app.ui.v3.sr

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
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class SRInvertConfigFragment : BaseFragment<FragmentTqInvertConfigBinding>() {
    private val FRAGMENT_TAB_INDEX = "FRAGMENT_TAB_INDEX"

    companion object {
        var workModeCmb = ""

        @JvmStatic
        fun getInstance(index: Int): SRInvertConfigFragment {
            val fragment = SRInvertConfigFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.FRAGMENT_TAB_INDEX, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * True on an exact match, or when strB equals one trimmed entry of strA, so "1, 2,3" with "2"
     * matches; strB itself is not trimmed.
     */
    fun areStringsEqualOrContains(strA: String, strB: String): Boolean {
        if (strA == strB) {
            return true
        } else {
            try {
                val parts = strA.split(",")
                return parts.any { it.trim() == strB }
            } catch (e: Exception) {
            }
        }
        return false
    }

    // 遍历外部列表
    fun findItemCodeByItemCode(
        list: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>,
        itemCode: String
    ): InvertsConfigTreeData.DataDTO.ItemsDTO? {
        // Returns the first match in list order, or null.
        for (items in list) {
            for (dto in items) {
                if (dto.itemCode == itemCode) {
                    return dto
                }
            }
        }
        return null
    }

    fun addWeather(weatherCloudData: WeatherCloudData, onReplySuccess: () -> Unit) {
        // Both callbacks dismiss this dialog, so it never stays open after the request ends.
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId before serializing so the posted JSON carries both.
        weatherCloudData.pcsId = weatherCloudData.devId
        val jsonStr = JSON.toJSONString(weatherCloudData)
        val url = EssHttpApi.addWeather.url
        EssHttp.postJsonString(url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )

                // 重新查一下
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()
            }
        })
    }

    fun addOctopus(octopusCloudData: OctopusCloudData, onReplySuccess: () -> Unit) {
        WaitDialog.show(StringUtils.getString(R.string.set_data))
        // pcsId is copied from devId before serializing so the posted JSON carries both.
        octopusCloudData.pcsId = octopusCloudData.devId

        if (octopusCloudData.octopusType == "1") {
            // TextUtils.isEmpty also covers null, so type "1" always sends a non-null price.
            if (TextUtils.isEmpty(octopusCloudData.octopusPrice)) {
                octopusCloudData.octopusPrice = ""
            }
        } else {
            // Type "2" with no periods gets two default periods at num 0 so the request never
            // carries an empty list.
            if (octopusCloudData.octopusType == "2") {
                if (null == octopusCloudData.octopuses || octopusCloudData.octopuses.size == 0) {
                    octopusCloudData.octopuses = ArrayList<OctopusDataBean>()

                    // 每天默认2条时段
                    val item01 = OctopusDataBean()
                    item01.timeStr = "00:00-08:00"
                    item01.num = 0
                    octopusCloudData.octopuses.add(item01)

                    val item02 = OctopusDataBean()
                    item02.timeStr = "12:00-19:00"
                    item02.num = 0
                    octopusCloudData.octopuses.add(item02)
                }
            }
        }

        val jsonStr = JSON.toJSONString(octopusCloudData)
        val url = EssHttpApi.addOctopus.url
        EssHttp.postJsonString(url, jsonStr, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                TipDialog.show(
                    StringUtils.getString(R.string.set_successfully),
                    WaitDialog.TYPE.SUCCESS, 800
                )

                // 重新查一下
                queryWeatherData()
                queryOctopusData()
                queryNLMontelData()
            }
        })
    }

    /**
     * 字符串替换
     */
    fun replaceAtIndex(array: String, index: Int, value: Int): String {
        try {
            // Expects a bracketed comma list such as "[1, 2, 3]"; with index 1 and value 9 the
            // result is "[1, 9, 3]", rejoined with ", ".
            val numbersStr = array.substring(1, array.length - 1) // 去掉方括号
            val numbers = numbersStr.split(",")
            val mutableList = numbers.map { it.trim() }.toMutableList()

            mutableList[index] = value.toString()
            return "[${mutableList.joinToString()}]"
        } catch (e: Exception) {
        }
        // Any failure, such as an out-of-range index or a string too short to strip brackets from,
        // yields six zeros instead of the input.
        return "[0,0,0,0,0,0]"
    }

    private val miscPeriods = mutableListOf<TimePeriod>()

    /**
     * 检测时段是否有效
     */
    private fun checkPeriodsValid(newPeriod: TimePeriod): Boolean {
        // Rejects on the first overlap with any stored period; an empty list accepts every period.
        for (p in miscPeriods) {
            if (p.overlaps(newPeriod)) {
                return false
            }
        }
        return true
    }

}
