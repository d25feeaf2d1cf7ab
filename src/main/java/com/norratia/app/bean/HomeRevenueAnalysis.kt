/*
 * Serializable revenue result: profit text, separate unit strings and chart entries.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomeRevenueAnalysis : Serializable {

    var profit: String = ""
    var profitUnit: String = ""
    var emissionReductionsUnit: String = ""
    var charts: List<ChartInfo> = ArrayList()

}
