/*
 * Serializable holder of device identifiers, mode, online status, indoor temperature and a head
 * flag.
 */
package com.norratia.app.bean

import java.io.Serializable

class HeatPumpInfo : Serializable {
    var serialNumber = ""
    var sn = ""
    var devId = ""
    var modeCode = ""

    var modeDes = ""
    var onlineStatus = ""

    var inDoorTemp = ""
    var isHead = true

}
