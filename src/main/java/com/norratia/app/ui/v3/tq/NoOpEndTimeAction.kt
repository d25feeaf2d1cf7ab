/*
 * Shared () -> Unit passed when an end-time choice needs no follow-up.
 */
package com.norratia.app.ui.v3.tq

/**
 * 结束时间选择的空操作回调（无副作用）
 */
object NoOpEndTimeAction : () -> Unit {
    override fun invoke() {}
}
