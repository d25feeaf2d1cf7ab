/*
 * Serializable page of weather command records, with page count, page size, total and current
 * page.
 */
package com.norratia.app.bean

import java.io.Serializable

class WeatherSetRecords:Serializable {
    var pages:Int  = 0
    var size:Int  = 0
    var total:Int  = 0
    /**
     * Page numbering starts at 1 by default.
     */
    var current:Int = 1
    var searchCount:Boolean = true
    var records:List<WeatherRecordsBean> = ArrayList()
}
