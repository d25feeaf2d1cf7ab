/*
 * A statistics card holding a value and a symbol, with its title, icon and unit taken from its
 * type.
 */
package com.norratia.app.bean.ui

import com.blankj.utilcode.util.StringUtils

class AnalysisCard(val type: AnalysisCardType, var value:Float=0f, var symbol: String = "",
                   var hasPcs: String = "1"

) {
    fun title(): String = StringUtils.getString(type.titleId)

    fun icon() = type.icon

    fun unit() = type.unit
}
