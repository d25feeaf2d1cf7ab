/*
 * Serializable charge session record with start, end and chargeStatus strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargeRecord : Serializable {
    var start: String = ""
    var end: String = ""
    var chargeStatus: String = ""
}
