package com.norratia.app.ui.v2

import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData

class ControlMenuActivity : BaseActivity() {

    /**
     * The nested lists are rows of config items, and checkValidTime reads its period bounds from
     * them.
     */
    private var invertItems: List<List<InvertsConfigTreeData.DataDTO.ItemsDTO>>? = null

    // Checks that a charge or discharge period edited to [time] neither starts inside
    // a period of the opposite kind nor encloses one.
    fun checkValidTime(actCode: String, time: Int, isStart: Boolean): Boolean {
        // Every exception in the lookups or the parsing is swallowed, so the method reports false
        // instead of failing.
        try{
            // Stays -1 when no row has a work_mode item. Indexing with it then throws and ends in
            // false.
            var workModeIndex = -1
            // Only the first row that holds a work_mode item is read. The period items are looked
            // up in that row alone.
            if (invertItems != null) {
                for (row in invertItems!!.indices) {
                    val j = invertItems!![row]
                    for (col in j.indices) {
                        if (j[col].itemCode == "work_mode") {
                            workModeIndex = row
                            break
                        }
                    }
                    if (workModeIndex >= 0) {
                        break
                    }
                }
                // Counts the items that come before the first one with this actCode. If none
                // matches, the index equals the row size, and the lookups below throw. The catch
                // turns that into false.
                var charge1StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L005" == j?.actCode) {
                        break
                    }
                    charge1StartIndex++
                }
                var charge2StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L007" == j?.actCode) {
                        break
                    }
                    charge2StartIndex++
                }

                var charge3StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L009" == j?.actCode) {
                        break
                    }
                    charge3StartIndex++
                }

                var discharge1StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L011" == j?.actCode) {
                        break
                    }
                    discharge1StartIndex++
                }

                var discharge2StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L013" == j?.actCode) {
                        break
                    }
                    discharge2StartIndex++
                }

                var discharge3StartIndex = 0
                for (j in invertItems!![workModeIndex]) {
                    if ("L015" == j?.actCode) {
                        break
                    }
                    discharge3StartIndex++
                }
                // Each period is one item, with the start in readVal and the end in readValEnd. A
                // null or empty value reads as 0, which the checks treat as unset. A non-numeric
                // value throws and yields false.
                var charge1Start = if (!invertItems!![workModeIndex][charge1StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge1StartIndex]?.readVal!!
                ) else 0
                var charge1End =
                    if (!invertItems!![workModeIndex][charge1StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge1StartIndex]?.readValEnd!!
                    ) else 0

                var charge2Start = if (!invertItems!![workModeIndex][charge2StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge2StartIndex]?.readVal!!
                ) else 0
                var charge2End =
                    if (!invertItems!![workModeIndex][charge2StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge2StartIndex]?.readValEnd!!
                    ) else 0

                var charge3Start = if (!invertItems!![workModeIndex][charge3StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                    invertItems!![workModeIndex][charge3StartIndex]?.readVal!!
                ) else 0
                var charge3End =
                    if (!invertItems!![workModeIndex][charge3StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][charge3StartIndex]?.readValEnd!!
                    ) else 0

                var discharge1Start =
                    if (!invertItems!![workModeIndex][discharge1StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge1StartIndex]?.readVal!!
                    ) else 0
                var discharge1End =
                    if (!invertItems!![workModeIndex][discharge1StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge1StartIndex]?.readValEnd!!
                    ) else 0

                var discharge2Start =
                    if (!invertItems!![workModeIndex][discharge2StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge2StartIndex]?.readVal!!
                    ) else 0
                var discharge2End =
                    if (!invertItems!![workModeIndex][discharge2StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge2StartIndex]?.readValEnd!!
                    ) else 0
                var discharge3Start =
                    if (!invertItems!![workModeIndex][discharge3StartIndex]?.readVal.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge3StartIndex]?.readVal!!
                    ) else 0
                var discharge3End =
                    if (!invertItems!![workModeIndex][discharge3StartIndex]?.readValEnd.isNullOrEmpty()) Integer.parseInt(
                        invertItems!![workModeIndex][discharge3StartIndex]?.readValEnd!!
                    ) else 0


                // The candidate time replaces only the local copy of the chosen bound, so the
                // enclosure test sees the edited period. invertItems itself is left unchanged.
                when (actCode) {
                    "L005" -> {
                        if (isStart) {
                            charge1Start = time
                        } else {
                            charge1End = time
                        }
                        // The first clause rejects a time strictly inside a discharge period,
                        // since start + 1 <= time < end means start < time < end. With discharge1
                        // at 600..900, a time of 600 or 900 passes and 750 fails. An unset period
                        // of 0..0 can never match. The second clause skips the enclosure test when
                        // either bound of the edited period is 0. Otherwise it rejects the edit if
                        // the edited period covers a discharge period whose end is above 0. For
                        // example, charge1 at 500..1000 covers discharge2 at 600..900 and fails.
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge1Start == 0 || charge1End == 0 || (!(charge1Start <= discharge1Start && charge1End >= discharge1End && discharge1End > 0)) && (!(charge1Start <= discharge2Start && charge1End >= discharge2End && discharge2End > 0)) && (!(charge1Start <= discharge3Start && charge1End >= discharge3End && discharge3End > 0)))
                    }

                    "L007" -> {
                        if (isStart) {
                            charge2Start = time
                        } else {
                            charge2End = time
                        }
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge2Start == 0 || charge2End == 0 || (!(charge2Start <= discharge1Start && charge2End >= discharge1End && discharge1End > 0)) && (!(charge2Start <= discharge2Start && charge2End >= discharge2End && discharge2End > 0)) && (!(charge2Start <= discharge3Start && charge2End >= discharge3End && discharge3End > 0)))
                    }

                    "L009" -> {
                        if (isStart) {
                            charge3Start = time
                        } else {
                            charge3End = time
                        }
                        return !((discharge1Start + 1 <= time && time < discharge1End) || (discharge2Start + 1 <= time && time < discharge2End) || (discharge3Start + 1 <= time && time < discharge3End)) && (charge3Start == 0 || charge3End == 0 || (!(charge3Start <= discharge1Start && charge3End >= discharge1End && discharge1End > 0)) && (!(charge3Start <= discharge2Start && charge3End >= discharge2End && discharge2End > 0)) && (!(charge3Start <= discharge3Start && charge3End >= discharge3End && discharge3End > 0)))
                    }

                    "L011" -> {
                        if (isStart) {
                            discharge1Start = time
                        } else {
                            discharge1End = time
                        }
                        // This mirrors the charge cases with the roles swapped: a discharge time
                        // may not fall strictly inside a charge period, and a discharge period may
                        // not cover a charge period whose end is above 0.
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge1Start == 0 || discharge1End == 0 || (!(discharge1Start <= charge1Start && discharge1End >= charge1End && charge1End > 0)) && (!(discharge1Start <= charge2Start && discharge1End >= charge2End && charge2End > 0)) && (!(discharge1Start <= charge3Start && discharge1End >= charge3End && charge3End > 0)))
                    }

                    "L013" -> {
                        if (isStart) {
                            discharge2Start = time
                        } else {
                            discharge2End = time
                        }
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge2Start == 0 || discharge2End == 0 || (!(discharge2Start <= charge1Start && discharge2End >= charge1End && charge1End > 0)) && (!(discharge2Start <= charge2Start && discharge2End >= charge2End && charge2End > 0)) && (!(discharge2Start <= charge3Start && discharge2End >= charge3End && charge3End > 0)))
                    }

                    "L015" -> {
                        if (isStart) {
                            discharge3Start = time
                        } else {
                            discharge3End = time
                        }
                        return !((charge1Start + 1 <= time && time < charge1End) || (charge2Start + 1 <= time && time < charge2End) || (charge3Start + 1 <= time && time < charge3End)) && (discharge3Start == 0 || discharge3End == 0 || (!(discharge3Start <= charge1Start && discharge3End >= charge1End && charge1End > 0)) && (!(discharge3Start <= charge2Start && discharge3End >= charge2End && charge2End > 0)) && (!(discharge3Start <= charge3Start && discharge3End >= charge3End && charge3End > 0)))
                    }
                }
            }
        }catch (e: java.lang.Exception){
        }

        // Reached when invertItems is null, when actCode is none of the six period codes, or after
        // a caught exception.
        return false
    }
}
