/*
 * Serializable manual tab with a name, a selection flag and documents held as a list of
 * DocumentBean lists.
 */
package com.norratia.app.bean

import java.io.Serializable

class UserManualBean : Serializable {
    var isSelected: Boolean = false
    var docs: MutableList<MutableList<DocumentBean>> = mutableListOf()
    var tabName: String = ""
}
