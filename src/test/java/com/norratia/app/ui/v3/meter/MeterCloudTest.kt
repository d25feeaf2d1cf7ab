/*
 * Drives a smart meter's detail screen from the Devices tab in two tests. One picks a past day in
 * the history and checks each phase's power against the grid curve. The other writes a setting,
 * then clears energy and resets the meter, checking the statistics and history read again
 * afterwards. page switches the segmented tab and returns that fragment's view, and series
 * snapshots the history chart. Both are called again after each action, because the held views
 * refresh in place.
 */
package com.norratia.app.ui.v3.meter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
import com.norratia.app.DeviceScreens.devicesTab
import com.norratia.app.DeviceScreens.open
import com.norratia.app.DeviceScreens.row
import com.norratia.app.DeviceScreens.tap
import com.norratia.app.DeviceScreens.tapDay
import com.norratia.app.DeviceScreens.tapShows
import com.norratia.app.DeviceScreens.type
import com.norratia.app.R
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

/** Jobs 48 and 49: the smart meter's data and its remote settings, from the Devices list through the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeterCloudTest {

    @get:Rule
    val cloud = CloudStandIn()

    /**
     * This taps the tab at the given index in the strip's first child, then returns the view of
     * the first attached fragment of type T; reified lets the is T check run at run time, and
     * first throws if no such fragment is attached.
     */
    private inline fun <reified T : Fragment> Activity.page(tab: Int): View {
        val tabs = findViewById<ViewGroup>(R.id.segment_tab)
        tap((tabs.getChildAt(0) as ViewGroup).getChildAt(tab))
        return (this as FragmentActivity).supportFragmentManager.fragments.first { it is T }.requireView()
    }

    /** The history chart's series by name. */
    private fun series(history: View): Map<String, List<Double>> =
        history.findViewById<AAChartView>(R.id.aa_chart_view).chartOptions!!.series.map { it as AASeriesElement }
            .associate { it.name to it.data.map { v -> (v as Number).toDouble() } }

    @Test
    fun aDayPickedInTheCalendarLoadsAndEachPhaseShowsItsOwnPower() {
        val detail = open(devicesTab(), R.id.tab_meter, "M0030000000001", R.id.shadow_area)
        val history = detail.page<MeterHistoryFragment>(1)
        // This snapshot of today's series is compared with the picked day's below.
        val today = series(history)

        tap(history.findViewById(R.id.tv_current_date))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        tapDay(yesterday)
        // Here confirm is looked up inside the date dialog now shown.
        tap(AppHost.dialog()!!.findViewById(R.id.confirm))
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(yesterday.time), history.findViewById<TextView>(R.id.tv_current_date).text)
        val picked = series(history)
        // A whole day (today's may hold only the night's hours, with no grid power yet)
        val grid = picked.getValue("Grid")
        assertTrue(grid.any { it != 0.0 })
        // Each phase must be a fixed share of the grid at every point, with shares adding to 1:
        // for a grid value of 1000, L1 must be 500, L2 300 and L3 200, each within 0.01.
        for ((phase, share) in listOf("L1" to 0.5, "L2" to 0.3, "L3" to 0.2)) {
            picked.getValue(phase).forEachIndexed { i, w -> assertEquals(share * grid[i], w, 0.01) }
        }
        val bought = history.findViewById<TextView>(R.id.tv_buy_electricity).text
        assertNotEquals(today, picked)
        tap(history.findViewById(R.id.iv_chart_pre))
        tap(history.findViewById(R.id.iv_chart_next)) // the arrows back to the picked day load the same
        assertEquals(picked, series(history))
        // The bought-energy label is compared too, so the arrows must refresh the summary as well
        // as the chart.
        assertEquals(bought, history.findViewById<TextView>(R.id.tv_buy_electricity).text)
    }

    @Test
    fun aValueIsWrittenAndClearEnergyAndResetActOnTheMeter() {
        val detail = open(devicesTab(), R.id.tab_meter, "M0030000000001", R.id.shadow_area)
        val statistics = detail.page<MeterStatisticFragment>(2)
        assertTrue(statistics.findViewById<TextView>(R.id.tv_total_charge).text.toString().toDouble() > 0)
        val menus = tap(detail, R.id.remote_control)
        val settings = tap(row(menus.findViewById(R.id.rv_menu), "Meter settings"))
        val list = settings.findViewById<RecyclerView>(R.id.rv_content)
        type(tap(row(list, "CT ratio")), "5000")
        // 5000 is refused with this toast, and the 200 typed next is accepted.
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast())
        type(tap(row(list, "CT ratio")), "200")
        tap(settings, R.id.re_read)
        assertTrue("200" in AppHost.texts(row(list, "CT ratio")))
        val clear = tap(row(list, "Clear energy"))
        assertTrue(tapShows(clear.findViewById(R.id.cmd_confirm), "Set successfully"))
        tap(clear, R.id.back)
        // Two back taps leave the settings list and the menus, returning to the detail, whose
        // statistics view is still the one held.
        tap(tap(settings, R.id.back), R.id.back)
        val year = statistics.findViewById<ViewGroup>(R.id.segment_tab)
        tap((year.getChildAt(0) as ViewGroup).getChildAt(1)) // the year, read again
        assertEquals("0.0", statistics.findViewById<TextView>(R.id.tv_total_charge).text)
        // After Clear energy, both totals read 0.0.
        assertEquals("0.0", statistics.findViewById<TextView>(R.id.tv_charge_this_date).text)
        val history = detail.page<MeterHistoryFragment>(1)
        // Clearing energy leaves the history with data, so the no-data label stays hidden.
        assertEquals(View.GONE, history.findViewById<View>(R.id.tv_no_data).visibility)

        // Reopens remote control, Meter settings and Reset meter data in one chain, each tap
        // passing on the screen it opened.
        val reset = tap(row(tap(row(tap(detail, R.id.remote_control).findViewById(R.id.rv_menu), "Meter settings")).findViewById(R.id.rv_content), "Reset meter data"))
        assertTrue(tapShows(reset.findViewById(R.id.cmd_confirm), "Set successfully"))
        // Three back taps unwind the reset, settings and menus screens to the detail.
        tap(tap(tap(reset, R.id.back), R.id.back), R.id.back)
        tap(history.findViewById(R.id.iv_chart_pre))
        tap(history.findViewById(R.id.iv_chart_next)) // today, read again
        // Only the reset empties the history: today, read again, now shows the no-data label.
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.tv_no_data).visibility)
    }
}
