/*
 * Serializable charge interval with Long start and end, buy and sell values with and without VAT,
 * statuses and timezone, all strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusChargeDetail: Serializable {
    var chargeStart: Long = 0L
    var chargeEnd: Long = 0L
    var valueExcVat: String = ""
    var valueIncVat: String = ""
    var valueExcVatSell: String = ""
    var valueIncVatSell: String = ""
    var chargeStatus: String = ""
    var disChargeStatus: String = ""
    var timezone: String = ""
}
