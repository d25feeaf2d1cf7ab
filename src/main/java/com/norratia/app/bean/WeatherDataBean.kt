/*
 * Serializable weather entry holding a code, a cloud value and a charge level, all kept as
 * strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class WeatherDataBean :Serializable{
    var code:String = ""
    var cloud:String = ""
    var soc:String = ""   //充电量
}
