/*
 * Serializable result of a command run, with message code, optional NLCmdMap, Long start and end
 * timestamps, and status strings.
 */
package com.norratia.app.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

//Montel
class NLMontelEqExcuteRecordBean : Serializable {
    var msgCode: String = ""
    /**
     * Nullable, so readers must handle a result that carries no command map.
     */
    var cmdMap : NLCmdMap? = null
    var cmdStartTimeStamp: Long = 0L
    var cmdEndTimeStamp: Long = 0L
    var msg: String = ""
    var status: String = ""
    var chargeState: String = ""
    var workMode: String = ""
    var setTime: String = ""
    var timezone: String = ""
    var merge: Boolean = false
    /**
     * The fastjson annotation declares "0" as default, while the Kotlin initializer sets an empty
     * string.
     */
    @JSONField(defaultValue = "0")
    var isMaxPrice: String = ""
    var chargeStatus: String = ""

}
