/*
 * Serializable holder for one time zone id, empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

/**
 * 时区key
 */
class Timezone : Serializable {
    var timeZoneId:String ="" //时区
}
