package com.norratia.app.bean

import java.io.Serializable

/**
 * Every field defaults to empty, zero, false or an empty list, so a missing key never yields null;
 * evChargerConfig is the only nullable field.
 */
class ChargerDetailInfo : Serializable {

    // 充电启动时间的时间戳
    var chargeStartTimestamp: Long = 0

    // 是否充电中
    var isCharging: Boolean = false

    // SN码
    var sn: String = ""

    // 充电桩工作状态
    var chargerStatus: String = ""

    // 在线状态
    var onlineStatus: String = ""

    // 工作模式
    var workMode: String = ""

    // 充电电压
    var chgV: String = ""

    // 充电电流
    var chgC: String = ""

    // 充电功率
    var workPwr: String = ""

    // 充电量
    var chgCap: String = ""

    // 充电枪状态
    var chargerGunStatus: String = ""

    // 异常状态
    var expStatus: String = ""

    // 相位说明 三相，单相
    var phaseType: String = ""

    // 充电桩配置
    var evChargerConfig: ChargerConfig? = null

    // 硬件告警
    var events: List<AlarmEvent> = mutableListOf()
}
