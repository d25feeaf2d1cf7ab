/*
 * Serializable flat record: a Long id, two Int values starting at 0, and text fields starting as
 * empty strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusSettingRecordFormat:Serializable {
    var chargeTimeRangeId:Long=0L
    var amPoint:Int=0
    var pmPoint:Int=0
    var setTime=""
    var setResult=""
    var type=""
    var chargePrice=""
    var dischargePrice=""
    var detailData=""
    var octopusDischargeEnable=""
    var octopusPriceEnable=""
}
