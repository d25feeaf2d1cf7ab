/*
 * Serializable self-use and green-source statistics as strings, with a hasDg flag and chart
 * entries; unset text reads as empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomeStatisticsAnalysis : Serializable {
    var selfTotal: String = ""
    var selfToGrid: String = ""
    var selfToHome: String = ""
    var greenTotal: String = ""
    var grrenFromPV: String = ""
    var hasDg: Boolean = false
    var charts: List<ChartInfo> = ArrayList()

}
