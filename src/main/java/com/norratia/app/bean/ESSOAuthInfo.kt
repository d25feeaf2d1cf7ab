/*
 * Holds an access token, auth code, user ID and country; each @JSONField maps its property to a
 * hyphenated key when fastjson reads or writes JSON.
 */
package com.norratia.app.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ESSOAuthInfo : Serializable {

    @JSONField(name = "Access-Token")
    var accessToken: String = ""

    @JSONField(name = "Auth-Code")
    var authCode: String = ""

    @JSONField(name = "User-Id")
    var userId: String = ""

    @JSONField(name = "FeiYan-Country")
    var feiYanCountry: String = ""
}
