/*
 * A single shared no-argument function that does nothing when called.
 */
package com.norratia.app.ui.v3.tq

/** 开始时间选择后的空操作回调 */
object StartTimeNoOpAction : () -> Unit {
    override fun invoke() {}
}
