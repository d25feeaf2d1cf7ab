/*
 * Serializable pair of a date string and its Long timestamp.
 */
package com.norratia.app.bean

import java.io.Serializable

class HistoryDateTime : Serializable {
    var date: String = ""
    var dateTimeStamp: Long = 0
}
