/*
 * Serializable holder pairing a station name with price and charge lists.
 */
package com.norratia.app.bean

import java.io.Serializable

class ExcuteRecordChart : Serializable {
    var stationName: String = ""
    var priceList: MutableList<PriceRecord> = ArrayList()
    var chargeList: MutableList<ChargeRecord> = ArrayList()
}
