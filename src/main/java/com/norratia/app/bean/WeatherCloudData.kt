/*
 * Serializable settings for weather-based charging of one device: a charge window, a timezone, an
 * on/off string and a list of weather entries.
 */
package com.norratia.app.bean

import java.io.Serializable

class WeatherCloudData :Serializable{
    var id:String = ""
    var pcsId:String = ""
    var devId:String = ""
    var weatherChargeTimeStart:String = ""  //天气云朵充电时间开始
    var weatherChargeTimeEnd:String = ""   //天气云朵充电时间结束
    var timezone:String = ""  //时区
    var weatherOpen:String = ""  //是否开启
    var weathers:List<WeatherDataBean> = ArrayList()   //天气
}
