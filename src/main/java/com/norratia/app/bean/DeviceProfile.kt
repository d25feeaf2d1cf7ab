/*
 * Describes a device's identity, supplier, BMS type and parallel setup; even the slave count is a
 * string, defaulting to empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class DeviceProfile : Serializable {

    // 设备ID
    var devId : String = ""

    // 设备型号
    var devModel : String = ""

    // SN码
    var sn : String = ""

    // 生产商
    var supplier : String = ""

    // BMS类型
    var bmsType : String = ""

    // 是否主从
    var parallel : String = ""

    // 从机数量
    var slaveCount : String = ""


}
