/*
 * Serializable holder of OTA file and version strings, each mutable and empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class RemoteDeviceOTAInfo : Serializable {
    var fileId: String = ""
    var fileVersion: String = ""
    var currentFileVersion: String=""
    var latestVersion: String = ""
    var ota : String = ""
}
