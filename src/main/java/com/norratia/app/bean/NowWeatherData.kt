/*
 * Serializable current-weather snapshot whose six fields are all strings, empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class NowWeatherData : Serializable {
    var temp: String = ""

    var text: String = ""

    var icon: String = ""
    var cloud: String = ""
    var vis: String = ""
    var dew: String = ""
}
