/*
 * Opens BindDeviceActivity with the extras a web page passes, and checks that the static fromH5
 * mark reads 1 while it runs and that the bind button starts disabled. It then checks the mark is
 * 0 again once pause, stop and destroy have run.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.norratia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindDeviceActivityTest {

    @Test
    fun fromAWebPageItKeepsTheMarkWhileOpenAndBindsNothingUnpicked() {
        // As JsApi.bindDevice opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), BindDeviceActivity::class.java)
            .putExtra("fromH5", 1)
            .putExtra("stationId", "st-1")
        val controller = Robolectric.buildActivity(BindDeviceActivity::class.java, intent).setup()

        assertEquals(1, BindDeviceActivity.getFromH5())
        // Nothing scanned yet: nothing to bind.
        assertFalse(controller.get().findViewById<View>(R.id.bindButton).isEnabled)

        controller.pause().stop().destroy()
        // The mark is read on the class rather than on an instance, so this checks shared state
        // after the instance is gone.
        assertEquals(0, BindDeviceActivity.getFromH5())
    }
}
