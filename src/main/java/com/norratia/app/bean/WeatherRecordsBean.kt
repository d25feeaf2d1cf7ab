/*
 * Serializable record of one weather charging command: its timestamp, weather code, charge level,
 * result status and message, timezone and charge window.
 */
package com.norratia.app.bean

import java.io.Serializable

class WeatherRecordsBean:Serializable {
    var cmdTimeStamp:Long = 0
    var weatherCode:String = ""
    var weatherChargeSoc:String = ""
    var status:String = ""
    var msg:String = ""
    var timezone:String = ""
    var chargeStart:String = ""
    var chargeEnd:String = ""
}
