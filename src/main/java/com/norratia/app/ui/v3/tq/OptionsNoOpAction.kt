/*
 * A single shared no-argument callback that changes no state.
 */
package com.norratia.app.ui.v3.tq

/** 选项选择后的空操作回调 */
object OptionsNoOpAction : () -> Unit {
    override fun invoke() {}
}
