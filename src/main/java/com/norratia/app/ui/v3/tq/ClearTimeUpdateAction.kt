/*
 * Refreshes the activity's display data each time it is invoked.
 */
package com.norratia.app.ui.v3.tq

/** 清除时间确认后刷新显示的回调 */
class ClearTimeUpdateAction(private val activity: TqControlMenuActivity) : () -> Unit {
    override fun invoke() {
        activity.updateDisplayData()
    }
}
