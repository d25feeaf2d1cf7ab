/*
 * Serializable holder of current and total charge and discharge figures, each starting at 0.0.
 */
package com.norratia.app.bean

import java.io.Serializable

class MeterHistoryOverviewData : Serializable {
    var currentCharge: Double = 0.0
    var currentDischarge: Double = 0.0
    var totalCharge: Double = 0.0
    var totalDischarge: Double = 0.0
}
