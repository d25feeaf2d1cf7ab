/*
 * Serializable station profile with separate DeviceProfile lists for pcs and bms, a creation
 * timestamp defaulting to 0L and an Int existBindDevice starting at 0.
 */
package com.norratia.app.bean

import java.io.Serializable

class StationProfile: Serializable {
    var stationName : String = ""
    var stationId : String = ""
    var pcsList : MutableList<DeviceProfile> = ArrayList()
    var bmsList : MutableList<DeviceProfile> = ArrayList()
    var createTimestamp = 0L
    var existBindDevice : Int = 0
}
