/*
 * Serializable meter record holding serial, model and online status strings, empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class MeterInfo : Serializable {
    var sn: String = ""
    var devModel: String = ""
    var onlineStatus: String = ""
}
