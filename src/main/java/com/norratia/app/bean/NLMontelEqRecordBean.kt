/*
 * Serializable stored record with Long command and creation timestamps and every other field, from
 * ids to detailData, as an empty-by-default string.
 */
package com.norratia.app.bean

import java.io.Serializable

//Montel
class NLMontelEqRecordBean: Serializable {
    var id: String = ""
    /**
     * Both timestamps start at 0L, so an unset time reads as zero rather than null.
     */
    var cmdTimestamp: Long = 0L
    var createTimestamp: Long = 0L
    var nWeatherCode: String = ""
    var devId: String = ""
    var sn: String = ""
    var belongingCountryCode: String = ""
    var timezone: String = ""
    var status: String = ""
    var chargePower: String = ""
    var timeStart: String = ""
    var timeEnd: String = ""
    var minSoc: String = ""
    var msgCode: String = ""
    var msg: String = ""
    var setTime: String = ""
    var peakTime: String = ""
    var result: String = ""
    var detailData: String = ""
}
