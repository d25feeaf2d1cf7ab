package com.norratia.app.ui.v2

import android.text.TextUtils
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import java.text.SimpleDateFormat
import java.util.Date

class ControlMenuActivity: BaseActivity() {

    private var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>? = null

    // A start time must stay before the slot's end time and an end time after its start time;
    // a bound of 0 counts as unset. Unknown codes and lookup or parse failures yield false.
    fun checkStartAndEndTime(actCode: String, time: Int, isStart:Boolean):Boolean {
        var chargeFirst: Int
        var chargeFirstEnd: Int
        var chargeSecond: Int
        var chargeSecondEnd: Int
        var chargeThird: Int
        var chargeThirdEnd: Int
        var disChargeFirst: Int
        var disChargeFirstEnd: Int
        var disChargeSecond: Int
        var disChargeSecondEnd: Int
        var disChargeThird: Int
        var disChargeThirdEnd: Int
        try {
            if (invertItems != null) {
                // Group 0 must hold all six codes, even when only one is checked. indexOfFirst
                // gives -1 for a missing code, indexing with -1 throws, and the catch turns that
                // into false for every code.
                val chargeFirstIndex = invertItems!![0].indexOfFirst { "L005" == it?.actCode }
                val chargeSecondIndex = invertItems!![0].indexOfFirst { "L007" == it?.actCode }
                val chargeThirdIndex = invertItems!![0].indexOfFirst { "L009" == it?.actCode }
                val disChargeFirstIndex = invertItems!![0].indexOfFirst { "L011" == it?.actCode }
                val disChargeSecondIndex = invertItems!![0].indexOfFirst { "L013" == it?.actCode }
                val disChargeThirdIndex = invertItems!![0].indexOfFirst { "L015" == it?.actCode }

                // All twelve bounds are parsed before the code is matched. A non-numeric value in
                // any one slot therefore fails checks for the other slots too. An empty value
                // becomes 0, which means unset.
                chargeFirst =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeFirstIndex].readVal)) invertItems!![0][chargeFirstIndex].readVal.toInt() else 0
                chargeFirstEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeFirstIndex].readValEnd)) invertItems!![0][chargeFirstIndex].readValEnd.toInt() else 0

                chargeSecond =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeSecondIndex].readVal)) invertItems!![0][chargeSecondIndex].readVal.toInt() else 0
                chargeSecondEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeSecondIndex].readValEnd)) invertItems!![0][chargeSecondIndex].readValEnd.toInt() else 0

                chargeThird =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeThirdIndex].readVal)) invertItems!![0][chargeThirdIndex].readVal.toInt() else 0
                chargeThirdEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][chargeThirdIndex].readValEnd)) invertItems!![0][chargeThirdIndex].readValEnd.toInt() else 0

                disChargeFirst =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeFirstIndex].readVal)) invertItems!![0][disChargeFirstIndex].readVal.toInt() else 0
                disChargeFirstEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeFirstIndex].readValEnd)) invertItems!![0][disChargeFirstIndex].readValEnd.toInt() else 0

                disChargeSecond =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeSecondIndex].readVal)) invertItems!![0][disChargeSecondIndex].readVal.toInt() else 0
                disChargeSecondEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeSecondIndex].readValEnd)) invertItems!![0][disChargeSecondIndex].readValEnd.toInt() else 0

                disChargeThird =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeThirdIndex].readVal)) invertItems!![0][disChargeThirdIndex].readVal.toInt() else 0
                disChargeThirdEnd =
                    if (!TextUtils.isEmpty(invertItems!![0][disChargeThirdIndex].readValEnd)) invertItems!![0][disChargeThirdIndex].readValEnd.toInt() else 0
                // The first three codes are the charge slots and the last three are the discharge
                // slots. Each code's own start and end bounds are compared only with each other.
                when (actCode) {
                    "L005" -> {
                        if (isStart){
                            // Equal times are rejected. With an end of 600, a start of 600 gives
                            // false and 599 gives true.
                            if (chargeFirstEnd != 0 && time >= chargeFirstEnd) return false
                        }else{
                            // Mirrors the start check. With a start of 600, an end of 600 gives
                            // false and 601 gives true.
                            if (chargeFirst != 0 && time <= chargeFirst) return false
                        }
                        return true
                    }
                    "L007" -> {
                        if (isStart){
                            if (chargeSecondEnd != 0 && time >= chargeSecondEnd) return false
                        }else{
                            if (chargeSecond != 0 && time <= chargeSecond) return false
                        }
                        return true
                    }
                    "L009" -> {
                        if (isStart){
                            if (chargeThirdEnd != 0 && time >= chargeThirdEnd) return false
                        }else{
                            if (chargeThird != 0 && time <= chargeThird) return false
                        }
                        return true
                    }
                    "L011" -> {
                        if (isStart){
                            if (disChargeFirstEnd != 0 && time >= disChargeFirstEnd) return false
                        }else{
                            if (disChargeFirst != 0 && time <= disChargeFirst) return false
                        }
                        return true
                    }
                    "L013" -> {
                        if (isStart){
                            if (disChargeSecondEnd != 0 && time >= disChargeSecondEnd) return false
                        }else{
                            if (disChargeSecond != 0 && time <= disChargeSecond) return false
                        }
                        return true
                    }
                    "L015" -> {
                        if (isStart){
                            if (disChargeThirdEnd != 0 && time >= disChargeThirdEnd) return false
                        }else{
                            if (disChargeThird != 0 && time <= disChargeThird) return false
                        }
                        return true
                    }
                }
            }
        } catch (e: Exception) {

        }
        // Reached when the list is null, when the code is none of the six, or after any caught
        // exception.
        return false
    }

    /**
     * Formats as 24-hour hour and minute, for example 14:05, in the device's default time zone.
     */
    private fun getTime(date: Date?): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(date)
    }
}
