package com.norratia.app.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AlarmEvent : Parcelable {
    /**
     * All values default to empty strings, so absent fields read as "".
     */
    var code: String = ""
    var eventLevel: String = "" //  当前告警等级,告警等级：1-通告告警；2-较轻故障；3-严重故障
    var eventName: String = ""
    var des: String = ""
}
