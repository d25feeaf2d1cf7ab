/*
 * Serializable holder whose text fields start as empty strings and whose two Int flags start at 0;
 * its list holds OctopusDataBean entries.
 */
package com.norratia.app.bean

import java.io.Serializable

class OctopusCloudData:Serializable{

    var id=""
    var pcsId=""
    var devId=""
    var octopusType=""
    var belongingCountryCode=""
    var octopusPrice=""
    var octopusDischargePrice=""
    var postalCode=""
    var weatherOctopusRepeatSelect=""
    var octopusOpen=""
    var octopusDischargeEnable:Int=0
    var octopusPriceEnable:Int=0
    var octopuses:MutableList<OctopusDataBean> =ArrayList()
}
