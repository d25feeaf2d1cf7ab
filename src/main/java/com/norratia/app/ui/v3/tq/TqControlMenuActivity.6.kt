package com.norratia.app.ui.v3.tq

import android.text.TextUtils
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData

class TqControlMenuActivity : BaseActivity() {
    /**
     * Configuration items grouped into lists. The group containing the work_mode item also holds
     * the period entries, each with a start in readVal and an end in readValEnd.
     */
    private var invertItems: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>>? = null

    // Charge periods (L005, L007, L009) must not overlap or enclose any discharge period
    // (L011, L013, L015), and the other way round. A start or end of 0 means unset.
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Any exception while reading the configuration rejects the time rather than letting it
        // through.
        try {
            if (invertItems != null) {
                // If no group holds a work_mode item, index stays -1. The lookups below then
                // throw, and the catch turns that into false.
                var index = -1
                for (i in 0 until invertItems!!.size) {
                    // The first group that contains a work_mode item is used, and later groups are
                    // ignored.
                    val list = invertItems?.get(i)
                    val pos = list?.indexOfFirst { it.itemCode == "work_mode" } ?: -1
                    if (pos >= 0) {
                        index = i
                        break
                    }
                }
                // An absent code gives -1, and reading its values throws, so all six codes must be
                // present in the group for any result other than false.
                val l005_index = invertItems?.get(index)?.indexOfFirst { "L005" == it?.actCode } ?: -1
                val l007_index = invertItems?.get(index)?.indexOfFirst { "L007" == it?.actCode } ?: -1
                val l009_index = invertItems?.get(index)?.indexOfFirst { "L009" == it?.actCode } ?: -1
                val l011_index = invertItems?.get(index)?.indexOfFirst { "L011" == it?.actCode } ?: -1
                val l013_index = invertItems?.get(index)?.indexOfFirst { "L013" == it?.actCode } ?: -1
                val l015_index = invertItems?.get(index)?.indexOfFirst { "L015" == it?.actCode } ?: -1

                // An empty or null value reads as 0, meaning unset. A non-numeric value throws
                // NumberFormatException, which the catch turns into false.
                val l005_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l005_index)?.readVal)) invertItems?.get(index)?.get(l005_index)?.readVal!!.toInt() else 0
                val l005_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l005_index)?.readValEnd)) invertItems?.get(index)?.get(l005_index)?.readValEnd!!.toInt() else 0
                val l007_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l007_index)?.readVal)) invertItems?.get(index)?.get(l007_index)?.readVal!!.toInt() else 0
                val l007_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l007_index)?.readValEnd)) invertItems?.get(index)?.get(l007_index)?.readValEnd!!.toInt() else 0
                val l009_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l009_index)?.readVal)) invertItems?.get(index)?.get(l009_index)?.readVal!!.toInt() else 0
                val l009_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l009_index)?.readValEnd)) invertItems?.get(index)?.get(l009_index)?.readValEnd!!.toInt() else 0
                val l011_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l011_index)?.readVal)) invertItems?.get(index)?.get(l011_index)?.readVal!!.toInt() else 0
                val l011_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l011_index)?.readValEnd)) invertItems?.get(index)?.get(l011_index)?.readValEnd!!.toInt() else 0
                val l013_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l013_index)?.readVal)) invertItems?.get(index)?.get(l013_index)?.readVal!!.toInt() else 0
                val l013_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l013_index)?.readValEnd)) invertItems?.get(index)?.get(l013_index)?.readValEnd!!.toInt() else 0
                val l015_start_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l015_index)?.readVal)) invertItems?.get(index)?.get(l015_index)?.readVal!!.toInt() else 0
                val l015_end_hour = if (!TextUtils.isEmpty(invertItems?.get(index)?.get(l015_index)?.readValEnd)) invertItems?.get(index)?.get(l015_index)?.readValEnd!!.toInt() else 0

                when (actCode) {
                    "L005" -> {
                        // The hour being edited is replaced by the candidate time. The other bound
                        // keeps its stored value, so the enclosure test sees the period as it
                        // would be after the change.
                        val set_start_hour = if (isStart) time else l005_start_hour
                        val set_end_hour = if (isStart) l005_end_hour else time
                        // The point test rejects only times strictly inside a discharge period.
                        // Both of its boundary hours are allowed. For discharge 10 to 14, times 10
                        // and 14 pass and 11, 12 and 13 fail. Only the discharge periods L011,
                        // L013 and L015 are compared here, never the other charge periods.
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L007" -> {
                        val set_start_hour = if (isStart) time else l007_start_hour
                        val set_end_hour = if (isStart) l007_end_hour else time
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L009" -> {
                        val set_start_hour = if (isStart) time else l009_start_hour
                        val set_end_hour = if (isStart) l009_end_hour else time
                        if (!(((time >= l011_start_hour + 1) && (time < l011_end_hour))
                                || ((time >= l013_start_hour + 1) && (time < l013_end_hour))
                                || ((time >= l015_start_hour + 1) && (time < l015_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l011_start_hour && set_end_hour >= l011_end_hour && l011_end_hour > 0)
                                    && !(set_start_hour <= l013_start_hour && set_end_hour >= l013_end_hour && l013_end_hour > 0)
                                    && !(set_start_hour <= l015_start_hour && set_end_hour >= l015_end_hour && l015_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L011" -> {
                        val set_start_hour = if (isStart) time else l011_start_hour
                        val set_end_hour = if (isStart) l011_end_hour else time
                        // This mirrors the charge branches with the roles swapped. A discharge
                        // time is tested against L005, L007 and L009 with the same boundary and
                        // enclosure rules.
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L013" -> {
                        val set_start_hour = if (isStart) time else l013_start_hour
                        val set_end_hour = if (isStart) l013_end_hour else time
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    "L015" -> {
                        val set_start_hour = if (isStart) time else l015_start_hour
                        val set_end_hour = if (isStart) l015_end_hour else time
                        if (!(((time >= l005_start_hour + 1) && (time < l005_end_hour))
                                || ((time >= l007_start_hour + 1) && (time < l007_end_hour))
                                || ((time >= l009_start_hour + 1) && (time < l009_end_hour))
                                ) &&
                            (set_start_hour == 0 || set_end_hour == 0
                                    || (!(set_start_hour <= l005_start_hour && set_end_hour >= l005_end_hour && l005_end_hour > 0)
                                    && !(set_start_hour <= l007_start_hour && set_end_hour >= l007_end_hour && l007_end_hour > 0)
                                    && !(set_start_hour <= l009_start_hour && set_end_hour >= l009_end_hour && l009_end_hour > 0))
                                    )) {
                            return true
                        } else
                            return false
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
        // False is also the result when invertItems is null or actCode is not one of the six
        // period codes.
        return false
    }
}
