/*
 * Parcelable alarm record with four string fields, whose companion Parceler writes and reads them
 * by hand.
 */
package com.norratia.app.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class AlarmEvent : Parcelable {
    var code: String = ""
    var eventLevel: String = "" //  当前告警等级,告警等级：1-通告告警；2-较轻故障；3-严重故障
    var eventName: String = ""
    var des: String = ""

    // The fields live in the body, which @Parcelize alone would skip; fastjson needs the no-argument constructor.
    companion object : Parceler<AlarmEvent> {
        /**
         * write and create must keep the same field order (code, eventLevel, eventName, des), or
         * the values are read into the wrong fields.
         */
        override fun AlarmEvent.write(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(eventLevel)
            parcel.writeString(eventName)
            parcel.writeString(des)
        }

        override fun create(parcel: Parcel) = AlarmEvent().apply {
            // A null string read from the parcel becomes empty, which matches the field defaults.
            code = parcel.readString() ?: ""
            eventLevel = parcel.readString() ?: ""
            eventName = parcel.readString() ?: ""
            des = parcel.readString() ?: ""
        }
    }
}
