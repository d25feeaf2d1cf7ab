/*
 * Serializable update notice with a version, a timestamp, who made the update, and a title and
 * content in five languages.
 */
package com.norratia.app.bean

import java.io.Serializable

class UpdateMessage : Serializable {
    var versionDateTimestamp:Long = 0
    var updateBy:String= ""
    var versionNo:String = ""
    var titleZhCn:String = ""
    var titleEnUs:String = ""
    var titleDe:String = ""
    var titleIt:String = ""
    var titleEs:String = ""
    var contentZhCn:String = ""
    var contentEnUs:String = ""
    var contentDe:String = ""
    var contentIt:String = ""
    var contentEs:String = ""
}
