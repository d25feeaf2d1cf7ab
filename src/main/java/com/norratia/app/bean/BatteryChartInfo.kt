/*
 * Serializable battery chart point holding SOC, SOH, pack voltage and pack current, tagged with a
 * millisecond timestamp and a serial number.
 */
package com.norratia.app.bean

import java.io.Serializable

class BatteryChartInfo : Serializable {

    var socPack: Double = 0.0  //电池SOC%
    var vPack: Double = 0.0   // 电池组电压V
    var iPack: Double = 0.0   // 电池组电流A

    var dataTimeTs: Long = 0   // 系统数据监控时间, 毫秒时间戳
    var sn: String = ""

    var sohPack: Double = 0.0  //电池SOH%
}
