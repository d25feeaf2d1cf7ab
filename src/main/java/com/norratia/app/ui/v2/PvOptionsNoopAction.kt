/*
 * Single shared callback instance; invoking it has no effect.
 */
package com.norratia.app.ui.v2

// 无动作回调
object PvOptionsNoopAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
