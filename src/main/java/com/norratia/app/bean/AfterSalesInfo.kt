/*
 * Serializable holder of a business's name, contact person and phone, each empty by default.
 */
package com.norratia.app.bean

import java.io.Serializable

class AfterSalesInfo : Serializable {
    var businessName: String =""   // 厂商名字
    var businessContact: String ="" // 联系⼈
    var businessPhone: String =""  // 联系方式
}
