/*
 * Serializable bundle of nullable RemoteDeviceOTAInfo entries, one per component, plus an integer
 * parallel flag.
 */
package com.norratia.app.bean

import java.io.Serializable

class OTAInfos : Serializable {
    var pcsSv: RemoteDeviceOTAInfo? = null
    var pcsRv: RemoteDeviceOTAInfo? = null
    var pcsBlv: RemoteDeviceOTAInfo? = null
    var pcsArmv: RemoteDeviceOTAInfo? = null
    var dtuSv: RemoteDeviceOTAInfo? = null
    var pcsSvParallel: RemoteDeviceOTAInfo? = null
    var pcsArmvParallel: RemoteDeviceOTAInfo? = null
    /**
     * Plain Int starting at 0, unlike the nullable info fields above.
     */
    var parallelFlag: Int = 0
}
