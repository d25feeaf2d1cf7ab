/*
 * Serializable record of one setting's result, failure message, weather and charge time as
 * strings, plus the three Long timestamps that SettingRecordBean also carries.
 */
package com.norratia.app.bean

import java.io.Serializable

class SettingRecordFormat : Serializable {
    var setTime: String = ""
    var weather: String = ""
    var weatherChargeSoc: String = ""
    var setResult: String = ""
    var failMsg: String = ""
    var chargeTime: String = ""
    var status: String = ""
    var chargeStartTimeStamp: Long = 0
    var chargeEndTimeStamp: Long = 0
    var cmdTimeStamp: Long = 0
}
