/*
 * Serializable power analysis result: string totals, a hasDg flag that starts false, and chart
 * entries.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomePowerAnalysis : Serializable {

    var hasDg: Boolean = false
    var pvDge: String = ""
    var home: String = ""
    var gridTdFe: String = ""
    var discharge: String = ""
    var charts: List<ChartInfo> = ArrayList()
}
