/*
 * Pairs an integer grid state with an integer width, both zero by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChartWeight : Serializable {
    var dgGridState : Int = 0
    var width : Int = 0
}
