/*
 * Serializable pair of an account string and its pwd value.
 */
package com.norratia.app.bean

import java.io.Serializable

class HistoryAccount:Serializable{
    var account = ""
    var pwd = ""
}
