/*
 * Serializable wrapper holding a mutable list of HistoryAccount entries, initially empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class HistoryAccounts : Serializable{
    var accounts: MutableList<HistoryAccount> = ArrayList()
}
