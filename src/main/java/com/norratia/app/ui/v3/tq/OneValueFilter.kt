/*
 * Predicate for list filtering that matches an option only when its value string equals "1"
 * exactly.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.ItemDefValBean

/**
 * 过滤出选项值等于 "1" 的 ItemDefValBean
 */
object OneValueFilter : (ItemDefValBean) -> Boolean {
    override fun invoke(it: ItemDefValBean): Boolean = it.value == "1"
}
