/*
 * Serializable chart point pairing a day or month label with two doubles that start at zero.
 */
package com.norratia.app.bean

import java.io.Serializable

class MeterStatisticChartData : Serializable {
    var day: String = ""
    var month: String = ""
    var bypCharge: Double = 0.0
    var bypDischarge: Double = 0.0
}
