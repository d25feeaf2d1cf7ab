/*
 * Serializable entry keyed by sn and devId whose settings, including times, minSoc and power, are
 * all strings defaulting to empty.
 */
package com.norratia.app.bean

import java.io.Serializable

//Montel
class NLMontelEqData : Serializable {
    var sn: String = ""
    var devId: String = ""
    var open: String = ""
    var timeStart: String = ""
    var timeEnd: String = ""
    var minSoc: String = ""
    var chargePower: String = ""
}
