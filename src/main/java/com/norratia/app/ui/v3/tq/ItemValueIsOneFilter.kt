/*
 * Exact string match on value, so "01", " 1" or null never pass the filter.
 */
package com.norratia.app.ui.v3.tq

import com.norratia.app.bean.ItemDefValBean

/** value == "1" 的过滤条件 */
object ItemValueIsOneFilter : (ItemDefValBean) -> Boolean {
    override fun invoke(it: ItemDefValBean): Boolean = it.value == "1"
}
