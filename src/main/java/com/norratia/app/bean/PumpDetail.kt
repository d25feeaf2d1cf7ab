/*
 * Serializable snapshot of one unit in which every field is a String starting empty, including
 * temperatures and status codes.
 */
package com.norratia.app.bean

import java.io.Serializable

class PumpDetail:Serializable{

     var sn=""
     var devModel=""
     var mode=""
     var power=""
     //状态 0:待机  1：出水模式下预热 2：制冷 3：制热 4：热水恒温 5:防冻
     var currentStatus=""
     var rapidHotWaterFunction=""
     var bactericidalFunction=""
     var holidayFunction=""
     var sleepFunction=""
     /**
      * Temperatures are held as text, so arithmetic or ordering needs parsing first.
      */
     var inDoorTemp=""
     var outDoorTemp=""
     var hotWaterTemp=""
     var lowNoiseFunction=""
     var hotWaterSettingTemp=""
     var coldingSettingTemp=""
     var heatingSettingTemp=""
}
