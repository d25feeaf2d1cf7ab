/*
 * Serializable bean for today's PCS energy figures, each kept as text and empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

/**
 * PCS今日统计
 */
class TodayPcsStatics : Serializable {
    var todayPvDge:String = "" //今日PV发电量
    var todayLoadEe:String = "" //今日负载用电量
    var todayGridTdEe:String = "" //今日电网交易度数
    var todayGridTdFe:String = "" //今日电网售电电量
}
