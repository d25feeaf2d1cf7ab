/*
 * A single shared no-argument function whose call has no effect.
 */
package com.norratia.app.ui.v3.tq

/** 结束时间选择后的空操作回调 */
object EndTimeNoOpAction : () -> Unit {
    override fun invoke() {}
}
