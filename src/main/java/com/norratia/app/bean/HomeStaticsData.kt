/*
 * Serializable home statistics with flow, money, battery, pv and load values, all as strings
 * starting empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomeStaticsData : Serializable {

    var toHome: String = ""
    var toGrid: String = ""
    var fromGreen: String = ""
    var fromGrid: String = ""
    var total: String = ""
    /**
     * Amount only; read profitUnit for its unit.
     */
    var profit: String = ""
    var profitUnit: String = ""
    var spending: String = ""
    var spendingUnit: String = ""
    var batteryDischarge: String = ""
    var batteryCharge: String = ""
    var pv: String = ""
    var load: String = ""
    var charts: List<ChartInfo> = ArrayList()

}
