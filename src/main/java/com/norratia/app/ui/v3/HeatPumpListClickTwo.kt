/*
 * Posts a GOHEATPUMPLIST message on the default EventBus whenever a view is clicked.
 */
package com.norratia.app.ui.v3

import android.view.View
import com.norratia.app.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

object HeatPumpListClickTwo : Function1<View, Unit> {
    override fun invoke(it: View) {
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOHEATPUMPLIST, null))
    }
}
