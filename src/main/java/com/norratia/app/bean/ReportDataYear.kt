/*
 * Serializable charging totals keyed by a month string, with the same three measures as
 * ReportDataMonth.
 */
package com.norratia.app.bean

import java.io.Serializable

class ReportDataYear : Serializable {
    var reportMonth : String = ""
    var chargeCapacity = 0f
    var chargeTimes : Int = 0
    var chargeDuration:Int = 0
}
