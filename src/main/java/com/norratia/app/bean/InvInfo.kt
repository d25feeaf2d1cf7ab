/*
 * Describes one file with string name, version, type, category and ossUrl fields.
 */
package com.norratia.app.bean

import java.io.Serializable

class InvInfo : Serializable {

    var fileName: String = ""
    var fileVersion: String = ""
    var fileType: String = ""
    var fileCategory: String = ""
    var ossUrl: String = ""
}
