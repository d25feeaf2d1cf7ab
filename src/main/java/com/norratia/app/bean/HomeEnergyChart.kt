/*
 * Serializable snapshot of energy readings, status codes and alarm events; most readings are kept
 * as text, often paired with a separate unit string.
 */
package com.norratia.app.bean

import java.io.Serializable

class HomeEnergyChart:Serializable{
    var batSts :Int=0
    var batSoc :String=""
    /**
     * Readings hold no unit inside the text, so read each with its matching Unit field.
     */
    var pvTtPwr:String=""
    var pvTtPwrUnit:String=""
    var loadEpsPwr:String=""
    var loadEpsPwrUnit:String=""
    var batP:String=""
    var batPUnit:String=""

    /**
     * Mode and state fields are plain Int codes defaulting to 0, so an unset value also reads as
     * 0.
     */
    var workMode:Int=0
    var workModeCmb:Int=0
    var deviceStatusIndication:Int=0
    var dgGridState:Int=0
    var runStateBat:Int=0
    var workModeFlag:Int=0
    var hasMt:Boolean=false
    var chargerP:String=""
    var chargerUnit:String=""
    var vPack: String = ""

    var socPack: String = ""

    var iPack: String = ""


    var exceptionStatus: String = ""


    var power:String=""
    var powerUnit:String=""

    /**
     * Starts as an empty mutable ArrayList, so events can be appended directly.
     */
    var events:ArrayList<AlarmEvent> =ArrayList<AlarmEvent>()
    var devStatus:String=""

    var devModel:String=""

    /**
     * These currents have no unit fields, unlike the power readings.
     */
    var iL1: String = ""
    var iL2: String = ""
    var iL3: String = ""

    var dgPAcTotal:String=""
    var dgPAcTotalUnit:String=""

    var meterPPwr: String = ""
    var meterPPwrUnit: String = ""

    var batI: String = ""

    var epsI: String = ""


    var gridIL1: String = ""

    var gridIL2: String = ""

    var gridIL3: String = ""

    var bypMeterSwitch: String = ""

    var bypMeterTotalPower: String = ""

    var bypMeterTotalPowerUnit: String = ""

    var heatP   : String = ""
    var heatPUnit:String=""

}
