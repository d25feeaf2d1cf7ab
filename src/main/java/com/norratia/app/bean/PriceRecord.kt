/*
 * Serializable price entry made of text fields that start empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class PriceRecord:Serializable{
    var timeType=""
    var price=""
    var start=""
    var end=""
    // 1表示充电时的价钱，2表示放电时的价格
    var chargeStatus=""
    /**
     * Private, so it is read and written only through isMaxPrice() and setMaxPrice(), which pass
     * the String through unchanged.
     */
    private var isMaxPrice=""

    fun isMaxPrice(): String {
        return isMaxPrice
    }

    fun setMaxPrice(maxPrice: String) {
        isMaxPrice = maxPrice
    }
}
