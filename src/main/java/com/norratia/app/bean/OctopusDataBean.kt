/*
 * Serializable pair of a text value and an Int, starting empty and zero.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusDataBean:Serializable {
    var timeStr=""
    var num:Int=0
}
