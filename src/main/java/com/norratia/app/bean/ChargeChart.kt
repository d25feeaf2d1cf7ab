/*
 * Serializable chart point with a Long time and two Float readings, chgV and workPwr.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargeChart : Serializable {
    var time: Long = 0
    var chgV: Float = 0f
    var workPwr: Float = 0f
}
