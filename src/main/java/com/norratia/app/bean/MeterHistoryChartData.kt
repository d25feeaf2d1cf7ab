/*
 * Serializable chart point holding a time and power for three lines and their total, all zero by
 * default.
 */
package com.norratia.app.bean

import java.io.Serializable

class MeterHistoryChartData : Serializable {
    var time: Long = 0
    var pAcL1: Double = 0.0
    var pAcL2: Double = 0.0
    var pAcL3: Double = 0.0
    var pAcTt: Double = 0.0
}
