/*
 * Serializable display row pairing a charge time with charge and discharge prices and statuses,
 * all strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusChargeFormat : Serializable {
    var chargeTime: String = ""
    var chargePrice: String = ""
    var chargeStatus: String = ""
    var dischargePrice: String = ""
    var dischargeStatus: String = ""
}
