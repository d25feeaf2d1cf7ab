package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.norratia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargerRecordActivityTest {

    @Test
    fun switchesBetweenTheSessionsAndTheStatistics() {
        // As EvChargerActivity opens the records.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChargerRecordActivity::class.java)
            .putExtra("sn", "E010H84810001")
            .putExtra("devModelInfo", "HC-EV-AC-07K-S1")
        val activity = Robolectric.buildActivity(ChargerRecordActivity::class.java, intent).setup().get()
        val records = activity.findViewById<View>(R.id.ll_charge_data)
        val statistics = activity.findViewById<View>(R.id.fl_statistics)
        assertEquals(View.VISIBLE, records.visibility)
        assertEquals(View.GONE, statistics.visibility)

        activity.findViewById<View>(R.id.tv_statistics).performClick()
        assertEquals(View.GONE, records.visibility)
        assertEquals(View.VISIBLE, statistics.visibility)

        activity.findViewById<View>(R.id.tv_charge_data).performClick()
        assertEquals(View.VISIBLE, records.visibility)
    }
}
