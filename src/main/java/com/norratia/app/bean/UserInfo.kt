/*
 * Serializable user profile bean whose fields default to empty strings, or to null where they are
 * optional. It also turns the numeric account type into a localized label.
 */
package com.norratia.app.bean

import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R

import java.io.Serializable

class UserInfo : Serializable {
    var id: String = ""
    var account: String = ""
    var userName: String = ""
    var userType: Int = 0
    /**
     * The avatar, password, phone, email and area are nullable, so readers must handle null here,
     * unlike the empty-string defaults of the other fields.
     */
    var avaterUrl : String? = null
    var pwd: String? = null
    var superiorInvitationCode:String = ""
    var userTimezone:String = ""
    var phone:String? = null
    var email:String? = null
    var area:String? = null
    var businessName:String = ""
    var businessContact:String = ""
    var businessPhone:String = ""
    var belongingCountryCode:String = ""

    /**
     * 用户账号类型（1：总经销商 2：经销商 3：装机商 100：超级管理员 110：高级操作员 120：开发者 其他：普通用户）
     */
    fun userTypeStr():String {
        // The type codes 1, 2, 3, 100, 110 and 120 each map to their own string resource. Any
        // other value, including the default 0, falls to the ordinary user label.
        return when (userType) {
            1 -> {
                StringUtils.getString(R.string.user_type_general_distributor)
            }

            2 -> {
                StringUtils.getString(R.string.user_type_distributor)
            }

            3 -> {
                StringUtils.getString(R.string.user_type_installer)
            }

            100 -> {
                StringUtils.getString(R.string.user_type_super_admin)
            }

            110 -> {
                StringUtils.getString(R.string.user_type_senior_operator)
            }

            120 -> {
                StringUtils.getString(R.string.user_type_developer)
            }

            else -> {
                StringUtils.getString(R.string.user_type_user)
            }
        }
    }
}
