/*
 * Serializable holder of a date string with the battery's charge and discharge amounts for the day
 * before.
 */
package com.norratia.app.bean

import java.io.Serializable

class BatteryChargeInfo : Serializable {
    var date: String = ""       // 日期
    var yesterdayCharge: Double = 0.0   //昨天充电量
    var yesterdayDischarge: Double = 0.0    //昨天放电量


}
