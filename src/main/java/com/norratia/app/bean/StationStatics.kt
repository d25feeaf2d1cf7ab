package com.norratia.app.bean

import java.io.Serializable

/**
 * 电站-全部统计数据
 */
class StationStatics : Serializable {
    /**
     * Every figure is text, empty until filled, so parse it before doing arithmetic; profit and
     * spending units are held separately.
     */
    var totalInstallBase: String = "" //总的装机容量
    var pcsTotalInstallBase: String = "" //住宅逆变器电站-储能逆变器装机功率柱状图数据，pcs总容量
    var genAll: String = "" //累计发电量
    var dischargeAll: String = "" //累计放电量
    var genLastMonth: String = "" //近30天 发电量
    var dischargeLastMonth: String = "" //近30天 放电量
    var allPvDge: String = "" // 累计太阳能发电量
    var allGridTdEe: String = "" //累计购电电量
    var allLoadEe: String = "" //累计负荷用电量
    var allGridTdFe: String = "" //累计售电电量
    var allProfit: String = "" //盈利总和
    var allSpending: String = "" //支出总和
    var profitUnit: String = "" //盈利单位
    var spendingUnit: String = "" //支出单位
    var hasBuyPrice: String = "" //购电电价
    var hasSellPrice: String = "" //售电电价
    /**
     * Text flag: "1" means a PCS is configured, "0" means none.
     */
    var hasPcs:String = "" //是否有配置PCS   0：未配置，1：已配置
}
