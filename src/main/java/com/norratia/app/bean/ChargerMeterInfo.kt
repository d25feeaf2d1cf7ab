/*
 * Carries meter status and total active power as strings, defaulting to empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerMeterInfo : Serializable {

    // 电表状态
    var meterStatus : String = ""

    // 总有功功率
    var totalActivePower : String = ""


}
