/*
 * Serializable pair of a code id and an image string, both empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class CaptchaModel : Serializable {
    var codeId: String = ""
    var image: String = ""
}
