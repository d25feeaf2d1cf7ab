/*
 * Serializable station summary whose fields, devNum and coordinates included, are all strings that
 * default to empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class StationInfo : Serializable {
    var stationName : String = ""
    var stationId : String = ""
    var stationType : String = ""
    var devNum : String = ""
    var createBy : String = ""
    var coordinates : String = ""
}
