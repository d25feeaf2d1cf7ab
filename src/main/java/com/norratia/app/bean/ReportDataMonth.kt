/*
 * Serializable charging totals for one reportDate: capacity, count and duration, all zero by
 * default.
 */
package com.norratia.app.bean

import java.io.Serializable

class ReportDataMonth : Serializable {
    var reportDate: String = ""
    var chargeCapacity = 0f
    var chargeTimes: Int = 0
    var chargeDuration: Int = 0
}
