/*
 * Callback handed to setRemoteControl that only refreshes the activity's display data.
 */
package com.norratia.app.ui.v3.tq

internal class ClearTimeConfirmAction(private val activity: TqControlMenuActivity) : () -> Unit {
    override fun invoke() = activity.updateDisplayData()
}
