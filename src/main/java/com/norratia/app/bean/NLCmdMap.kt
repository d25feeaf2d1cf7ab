/*
 * Serializable wrapper for a single command string, WORK_MODE_CMB, empty unless set.
 */
package com.norratia.app.bean

import java.io.Serializable

class NLCmdMap : Serializable {
    var WORK_MODE_CMB: String = ""
}
