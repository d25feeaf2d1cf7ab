/*
 * Serializable date range for one sn: active time, end timestamp and per-date timestamps.
 */
package com.norratia.app.bean

import java.io.Serializable

class HistoryDateRange : Serializable {
    var sn: String = ""
    var activeTime: Long = 0
    var endTimeStamp: Long = 0
    var dateTimeStampList: List<HistoryDateTime> = mutableListOf()
}
