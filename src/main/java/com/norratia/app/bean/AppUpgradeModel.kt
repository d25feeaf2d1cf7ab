/*
 * Serializable upgrade notice holding an id, a version string, timing values, a show flag, and a
 * title and content in three language variants each.
 */
package com.norratia.app.bean

import java.io.Serializable

class AppUpgradeModel : Serializable {
    var id: String = ""
    var versionNo: String = ""
    var showDateTimestamp: Long = 0
    var showWay: Long = 0

    var isShow: Boolean = false

    //title
    var titleZhCn: String = ""
    var titleEnUs: String = ""
    var titleDe: String = ""

    //内容
    var contentZhCn: String = ""
    var contentEnUs: String = ""
    var contentDe: String = ""

    /**
     * Prints all eleven fields. A field added to the class will not appear here unless it is also
     * added to this string.
     */
    override fun toString(): String {
        return "AppUpgradeModel(id='$id', versionNo='$versionNo', isShow=$isShow, showDateTimestamp=$showDateTimestamp, showWay=$showWay, titleZhCn='$titleZhCn', titleEnUs='$titleEnUs', titleDe='$titleDe', contentZhCn='$contentZhCn', contentEnUs='$contentEnUs', contentDe='$contentDe')"
    }


}
