/*
 * Serializable holder for one OTA task's progress; the rate, timestamps and status start at zero
 * and the strings start empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class RemoteDeviceOTAProgress: Serializable {
    var taskId: String = ""
    var fileVersion: String = ""
    var sendPkgRate: Float = 0f
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    var taskStatus: Int = 0
}
