/*
 * Serializable alarm summary for a station: per-category counts and AlarmInfo lists, zero or empty
 * by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class StationAlarms :Serializable {
    var allCount : Int = 0
    var pcsCount : Int = 0
    var bmsCount : Int = 0
    var evCount : Int = 0
    var heatCount : Int = 0
    /**
     * The counts above are stored fields, not read from these list sizes, so the two can differ.
     */
    var deviceList : MutableList<AlarmInfo> = ArrayList()
    var bmsList : MutableList<AlarmInfo> = ArrayList()
    var pcsList : MutableList<AlarmInfo> = ArrayList()
    var evList : MutableList<AlarmInfo> = ArrayList()
    var heatList : MutableList<AlarmInfo> = ArrayList()
}
