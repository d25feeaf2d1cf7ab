package com.norratia.app.bean

import java.io.Serializable

/**
 * Totals are Doubles defaulting to 0.0, so a missing total reads as zero.
 */
class CommonChargeInfo : Serializable {
    // 年 放电量
    var yearDischarge : Double = 0.0

    // 年 电池充电量
    var yearCharge : Double = 0.0

    // 月 放电量
    var monthDischarge : Double = 0.0

    // 月 电池充电量
    var monthCharge : Double = 0.0

    // 累计放电量
    var dischargeAll : Double = 0.0

    // 累计充电量
    var genAll: Double = 0.0
}
