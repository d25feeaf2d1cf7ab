/*
 * Serializable entry of three text fields plus a selection flag that starts false.
 */
package com.norratia.app.bean

import java.io.Serializable

class ParallelDevice:Serializable{
    var sn=""
    var adr=""
    var type=""
    var isSelected=false
}
