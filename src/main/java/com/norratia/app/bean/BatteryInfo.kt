/*
 * Serializable battery record holding identity, model, status and pack readings, plus warranty
 * length and warranty end timestamp.
 */
package com.norratia.app.bean

import java.io.Serializable

class BatteryInfo : Serializable {
    var adr: String = ""
    var belongingCountryCode: String = ""
    var bmsType: String = ""
    var devId: String = ""
    var devModel: String = ""
    var devStatus: String = ""
    var exceptionStatus: String = ""  //电池故障状态
    /**
     * iPack, vPack and socPack are strings, while sohPack and runStateBat are Ints, so callers
     * must parse the strings before doing arithmetic.
     */
    var iPack: String = ""   //电池组电流A
    var isAdd: Boolean = false    //是否是手动添加的
    var onlineStatus: String = ""      //电池在线状态  0=离线；1=在线
    var runStateBat: Int = 0            //电池运行状态 0-待机，1-充电，2-放电，3-故障，4-其他
    var sn: String = ""
    var socPack: String = ""      //电池SOC%
    var sohPack: Int = 0               //电池SOH%
    var softwareVer: String = ""
    var vPack: String = ""    //电池组电压V

    var warrantyYear: Int = 0             //质保年限
    var warrantyEndTimestamp: Long = 0     //保修截止时间

}
