package com.norratia.app.bean

import java.io.Serializable

class AlarmInfo : Serializable {
    var code: String = ""                //告警代码
    var eventName: String = ""           //告警名称
    var des: String = ""
    /**
     * Numeric level kept as a string; levelName holds the display text.
     */
    var level: String = ""               // 当前告警等级,告警等级：1-通告告警；2-较轻故障；3-严重故障
    var levelName: String = ""

    var devType: String = ""              // 设备类型:L-光伏逆变器; H-储能机; C-电⽹设备; B-蓄电池; P-充电桩
    var sn: String = ""
    var stationName: String = ""         // 电⻅名称

    var startTimestamp: Long = 0         //startTime 告警开始时间戳
    /**
     * May differ from devType when a sub-device raised the alarm; only this field allows X.
     */
    var realDevType: String = ""         //当前告警所对应的设备类型, 有可能是⼦设备:  L-光伏逆变器; H-储能机; C-电⽹设备; B-蓄电池; P-充电桩; X-直流模块;

    var reason: String = ""              // 故障原因
    var advice: String = ""              // 处置建议

}
