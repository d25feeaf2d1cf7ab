/*
 * Shared () -> Unit for callers that must pass an action.
 */
package com.norratia.app.ui.v3.tq

/**
 * 空操作回调（无副作用）
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
