/*
 * Carries home energy and money statistics as Serializable string fields, each empty by default,
 * plus chart entries.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomePcsBmsStatics : Serializable {

    var pvDge: String = ""
    var loadEe: String = ""
    var gridTdFe: String = ""
    var gridTdEe: String = ""
    /**
     * Amount text only; its unit is held separately in profitUnit.
     */
    var profit: String = ""
    var profitUnit: String = ""
    var spending: String = ""
    var spendingUnit: String = ""
    var discharge: String = ""
    var charge: String = ""
    var selfTotal: String = ""
    var selfToGrid: String = ""
    var selfToHome: String = ""
    var greenTotal: String = ""
    var greenFromGrid: String = ""
    var grrenFromPV: String = ""
    var charts: List<ChartInfo> = ArrayList()

}
