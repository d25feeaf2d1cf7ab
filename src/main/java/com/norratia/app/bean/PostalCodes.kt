/*
 * Serializable record of nine String fields starting empty; lat and lng are text, so numeric use
 * needs parsing.
 */
package com.norratia.app.bean

import java.io.Serializable

class PostalCodes:Serializable{
    var adminName1=""
    var adminName2=""
    var adminName3=""
    var adminCode1=""
    var adminCode2=""
    var adminCode3=""
    var postalCode=""
    var lat=""
    var lng=""
}
