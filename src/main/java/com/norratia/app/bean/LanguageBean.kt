/*
 * Serializable holder of one text per language code, each empty until set.
 */
package com.norratia.app.bean

import java.io.Serializable

class LanguageBean : Serializable {
    var cn: String = ""
    var en: String = ""
    var de: String = ""
    var fr: String = ""
    var nl: String = ""
    var vi: String = ""


}
