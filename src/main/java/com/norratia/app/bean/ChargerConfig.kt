/*
 * Serializable charger settings, all held as strings: max current, charge period, repeat cycle,
 * power mode and price mode.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerConfig : Serializable {

    var max_current: String = ""//最大电流
    var charge_period: String = ""//充电时段
    var charge_repeat: String = ""//重复周期
    var charging_mode: String = ""//功率模式
    var work_mode: String = ""//电价模式
}
