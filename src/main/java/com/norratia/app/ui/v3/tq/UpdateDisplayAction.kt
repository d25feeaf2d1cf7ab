/*
 * Callback that only calls the activity's updateDisplayData when invoked.
 */
package com.norratia.app.ui.v3.tq

internal class UpdateDisplayAction(private val activity: TqControlMenuActivity) : () -> Unit {
    override fun invoke() = activity.updateDisplayData()
}
