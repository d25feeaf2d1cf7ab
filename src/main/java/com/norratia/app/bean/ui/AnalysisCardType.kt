/*
 * Lists the kinds of statistics card, each tying a title string resource and an icon image
 * resource to a unit.
 */
package com.norratia.app.bean.ui

import com.norratia.app.R

/**
 * The unit defaults to kWh and is a var, so changing it on one constant changes it for every card
 * of that type.
 */
enum class AnalysisCardType(val titleId: Int = 0,
                            val icon:Int = 0,
                            var unit:String = "kWh") {
    /**
     * Total passes no icon, so its icon stays 0.
     */
    Total(R.string.statics_total_install),

    TotalProfit(R.string.all_profit, R.mipmap.ic_total_profit),

    TotalSpend(R.string.all_spend, R.mipmap.ic_total_spend),

    TotalCharge(R.string.statics_gen_all, R.mipmap.ic_total_charge),

    TotalDischarge(R.string.statics_discharge_all, R.mipmap.ic_total_discharge),

    MonthCharge(R.string.statics_gen_last_month, R.mipmap.ic_month_charge),

    MonthDischarge(R.string.statics_discharge_last_month, R.mipmap.ic_month_discharge),

    PowerGeneration(R.string.power_generation, R.mipmap.ic_power_generation),

    PowerSold(R.string.power_sold, R.mipmap.ic_power_sold),

    PowerLoad(R.string.power_load, R.mipmap.ic_power_load),

    PowerFeed(R.string.month_feed, R.mipmap.ic_month_feed),

    /**
     * The yearly entries reuse the monthly charge and discharge icons.
     */
    YearCharge(R.string.statics_gen_current_year, R.mipmap.ic_month_charge),

    YearDischarge(R.string.statics_discharge_current_year, R.mipmap.ic_month_discharge)

}
