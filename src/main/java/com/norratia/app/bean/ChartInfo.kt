package com.norratia.app.bean

import java.io.Serializable

/**
 * One chart sample: energy and power values are strings, while dataTimeTs is a Long and
 * dgGridState an Int. An absent dgGridState reads as 0, the same as a real state 0.
 */
class ChartInfo : Serializable {

    // 时间戳
    var dataTimeTs : Long = 0

    // 时间
    var date : String = ""

    // 光伏 发电量
    var pvDge : String = ""

    // 电池放电量
    var discharge : String = ""

    // 电池充电量
    var charge : String = ""

    // 负载用电量
    var loadEe : String = ""

    // 电网回馈
    var gridTdFe : String = ""

    // 电网导入
    var gridTdEe : String = ""

    // 收益
    var profit : String = ""

    // 支出
    var spending : String = ""

    // 减排量
    var emissionReductions : String = ""

    // 光伏总功率
    var pVTtPwr : String = ""

    // 电池功率
    var batP : String = ""

    // EPS负载功率
    var loadEpsPwr : String = ""

    // 电网功率
    var pwrGridSum : String = ""

    // 电池电量
    var batSoc : String = ""

    // 大电网（主网）状态
    var dgGridState : Int = 0

    // 大电网（主网）总有功功率
    var dgPAcTotal : String = ""

    // 大电网（主网）有功总电能
    var dgEp : String = ""


}
