/*
 * Opens ChargerRemoteControlActivity with a serial and a model as extras and checks the serial
 * line. It then sets the static chargerConfigTreeData by hand and expects destroying the activity
 * to null it.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargerRemoteControlActivityTest {

    @Test
    fun showsTheChargerAndDropsItsMenuOnClose() {
        // As EvChargerActivity opens the charger settings.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChargerRemoteControlActivity::class.java)
            .putExtra("sn", "E010H84810001")
            .putExtra("devModelInfo", "HC-EV-AC-07K-S1")
        val controller = Robolectric.buildActivity(ChargerRemoteControlActivity::class.java, intent).setup()

        // endsWith leaves room for label text before the serial.
        assertTrue(controller.get().findViewById<TextView>(R.id.tv_sn).text.endsWith("SN: E010H84810001"))

        // The value is set after setup, so a null after destroy shows the destroy path cleared it.
        ChargerRemoteControlActivity.chargerConfigTreeData = BmsConfigTreeData()
        controller.pause().stop().destroy()
        assertNull(ChargerRemoteControlActivity.chargerConfigTreeData)
    }
}
