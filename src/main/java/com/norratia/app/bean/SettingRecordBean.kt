/*
 * Serializable charge-setting record with status, message, timezone and weather strings, all empty
 * or zero by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class SettingRecordBean : Serializable {
    var status: String = ""
    var msg: String = ""
    var timezone: String = ""
    var chargeStart: String = ""
    var chargeEnd: String = ""
    /**
     * Kept apart from the chargeStart and chargeEnd strings; nothing here keeps the two forms in
     * step.
     */
    var chargeStartTimeStamp: Long = 0
    var chargeEndTimeStamp: Long = 0
    var cmdTimeStamp: Long = 0
    var weatherCode: String = ""
    var weatherCloud: String = ""
    var weatherChargeSoc: String = ""
}
