/*
 * One check result as a pair of item and value strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class InvCheckBean : Serializable {

    var checkItem: String = ""
    var checkValue: String = ""
}
