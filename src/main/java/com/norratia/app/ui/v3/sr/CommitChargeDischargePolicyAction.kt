/*
 * A no-argument action that only asks the activity to refresh its displayed data.
 */
package com.norratia.app.ui.v3.sr

internal class CommitChargeDischargePolicyAction(private val activity: SRControlMenuActivity) : () -> Unit {
    override fun invoke() {
        activity.updateDisplayData()
    }
}
