package com.norratia.app.ui.v3.charger

import android.view.View
import android.widget.TextView
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
import com.norratia.app.DeviceScreens.devicesTab
import com.norratia.app.DeviceScreens.open
import com.norratia.app.DeviceScreens.tap
import com.norratia.app.R
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 44: a charger's records and its statistics, from the Devices list through the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChargerRecordActivityTest {

    @get:Rule
    val cloud = CloudStandIn()

    @Test
    fun switchesBetweenTheSessionsAndTheStatistics() {
        val activity = tap(open(devicesTab(), R.id.tab_charger, "E0070000000001", R.id.rl_charger_area), R.id.rl_record)
        val records = activity.findViewById<View>(R.id.ll_charge_data)
        val statistics = activity.findViewById<View>(R.id.fl_statistics)
        assertEquals(View.VISIBLE, records.visibility)
        assertEquals(View.GONE, statistics.visibility)
        assertTrue("11.04kWh" in AppHost.texts(records))
        // The statistics chart's units show and hide with it: none stray under the records.
        val units = listOf(R.id.tv_power_unit, R.id.tv_power_unit2).map { statistics.findViewById<View>(it) }
        assertTrue(units.none { it.isShown })

        tap(activity, R.id.tv_statistics)
        assertEquals(View.GONE, records.visibility)
        assertEquals(View.VISIBLE, statistics.visibility)
        assertTrue(units.all { it.isShown })
        // The chart is energy per day: its one unit is kWh, on the left.
        assertEquals(listOf("kWh", ""), units.map { (it as TextView).text.toString() })
        assertNotNull(statistics.findViewById<AAChartView>(R.id.aa_chart_view).chartOptions)

        tap(activity, R.id.tv_charge_data)
        assertEquals(View.VISIBLE, records.visibility)
    }
}
