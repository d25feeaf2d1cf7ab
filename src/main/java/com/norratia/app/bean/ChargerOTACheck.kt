/*
 * Reports whether an upgrade is running and which file category applies.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerOTACheck : Serializable {

    // 功控、控制是否正在升级
    var upgrading : Boolean = false

    // 文件类别
    var fileCategory : Int = 0

}
