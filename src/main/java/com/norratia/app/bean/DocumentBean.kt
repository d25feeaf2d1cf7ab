/*
 * Describes one document entry by type, path, title, model and icon.
 */
package com.norratia.app.bean

import java.io.Serializable

class DocumentBean : Serializable {

    /**
     * Numeric ID, zero until set.
     */
    var id : Int = 0

    // 文档类型
    var docType : String = ""

    // 文档路径
    var path : String = ""

    // 文档标题
    var docDesc : String = ""

    // 逆变器型号
    var devModel : String = ""

    // 图标
    var icon : String = ""
}
