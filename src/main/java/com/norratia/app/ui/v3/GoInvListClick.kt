/*
 * Posts a GOINVLIST MessageEvent with a null payload on the default EventBus whenever the clicked
 * view fires.
 */
package com.norratia.app.ui.v3

import android.view.View
import com.norratia.app.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

internal object GoInvListClick : (View) -> Unit {
    override fun invoke(p1: View) {
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOINVLIST, null))
    }
}
