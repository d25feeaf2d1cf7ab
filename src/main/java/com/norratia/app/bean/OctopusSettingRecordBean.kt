/*
 * Serializable record with a Long id and timestamp starting at 0, text fields starting empty, and
 * an OctopusDataBean list.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusSettingRecordBean:Serializable {
    var id:Long=0
    var cmdTimeStamp:Long=0
    var status=""
    var msg=""
    var timezone=""
    var octopusType=""
    var octopusPrice=""
    var octopusDischargePrice=""
    var octopuses:MutableList<OctopusDataBean> =ArrayList()
    /**
     * This field and the next are Strings here but Ints in OctopusCloudData, so copying between
     * the two needs conversion.
     */
    var octopusDischargeEnable=""
    var octopusPriceEnable=""
}
