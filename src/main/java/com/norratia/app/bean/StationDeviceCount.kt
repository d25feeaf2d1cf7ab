/*
 * Serializable per-type device tally for a station; count is stored, not summed from the other
 * fields.
 */
package com.norratia.app.bean

import java.io.Serializable

class StationDeviceCount : Serializable {
    var count : Int = 0
    var pcsCount = 0
    var bmsCount : Int = 0
    var evChargerCount : Int = 0
    var hpCount : Int = 0
    var rmkMeterCount : Int = 0
}
