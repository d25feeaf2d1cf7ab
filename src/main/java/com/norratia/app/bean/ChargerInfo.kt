/*
 * Holds a charger's summary state, model and serial number as strings, each defaulting to empty so
 * a missing value never reads as null.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerInfo : Serializable {

    // SN码
    var sn : String = ""

    // 充电桩工作状态
    var chargerStatus : String = ""

    // 在线状态
    var onlineStatus : String = ""

    // 工作模式
    var workMode : String = ""

    // 异常状态
    var exceptionStatus : String = ""

    // 充电枪状态
    var chargerGunStatus : String = ""

    // 设备型号
    var devModel : String = ""

    // 设备型号信息
    var devModelInfo : String = ""
}
