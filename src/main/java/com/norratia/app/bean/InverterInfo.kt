/*
 * Serializable inverter state: mode numbers, serial and id strings, status texts and alarm events,
 * all with non-null defaults except pPwr.
 */
package com.norratia.app.bean

import java.io.Serializable

class InverterInfo: Serializable {
    var isAdd :Boolean = false
    var slaveCount  = 0
    /**
     * Null means no power value was set, as distinct from zero.
     */
    var pPwr:Float? = null
    var workMode: Int = 0
    var workModeFlag = 0
    var workModeCmb = 0
    var pcsSn :String = ""
    var pcsDtuSn :String = ""
    var pcsId :String = ""
    var batSts: Int = 0
    var devStatus : String  =""
    var onlineStatus = ""
    var joinGridStatus = ""
    var exceptionStatus = ""
    var deviceStatusIndication = ""
    var events: ArrayList<AlarmEvent> = ArrayList()
    var supplier: String = "" // 制造商
    var parallel: String = "" // 并联
}
