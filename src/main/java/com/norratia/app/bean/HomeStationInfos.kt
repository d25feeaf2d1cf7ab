/*
 * Holds a list of station profiles and an integer total, zero by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomeStationInfos : Serializable {

    var total: Int = 0
    var records: List<StationProfile> = ArrayList()

}
