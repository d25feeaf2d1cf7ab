/*
 * Serializable record of one charge entry: station and device ids, date, start and end as text and
 * timestamps, duration, status, total and chart points.
 */
package com.norratia.app.bean

import java.io.Serializable

class HistoryChargeData : Serializable {
    var id: Long = 0
    var stationId: String = ""
    var devId: String = ""

    var date: String = ""
    var startTime: String = ""
    var endTime: String = ""

    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    /**
     * Inferred as Int from its 0 default, unlike the Long timestamps above.
     */
    var chargeDuration = 0
    var chargeStatus: String = ""
    var totalCharge: String = ""
    var charts: List<ChargeChart> = mutableListOf()

    var isExpanded = false // false:collapsed , true:expanded
}
