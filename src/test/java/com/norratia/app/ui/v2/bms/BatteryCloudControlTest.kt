/*
 * Runs one long scenario across a low-voltage and a high-voltage battery, starting from the
 * Devices tab and tapping through the screens in order. Each DeviceScreens tap returns the screen
 * it opens, and the next call acts on that screen. The order of taps therefore follows the
 * navigation stack, and back taps must unwind it before another device is opened. A typed or
 * switched value counts as kept only once a re_read shows it again, and a confirmed command is
 * checked by the values read after it.
 */
package com.norratia.app.ui.v2.bms

import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
import com.norratia.app.DeviceScreens.answer
import com.norratia.app.DeviceScreens.devicesTab
import com.norratia.app.DeviceScreens.flip
import com.norratia.app.DeviceScreens.open
import com.norratia.app.DeviceScreens.pick
import com.norratia.app.DeviceScreens.row
import com.norratia.app.DeviceScreens.tapShows
import com.norratia.app.DeviceScreens.button
import com.norratia.app.DeviceScreens.tap
import com.norratia.app.DeviceScreens.tapDay
import com.norratia.app.DeviceScreens.type
import com.norratia.app.R
import com.norratia.app.ui.v2.bms.analysis.BatteryHistoryFragment
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** Jobs 41 and 42: the battery history, the LV and HV battery settings and commands, from the Devices list through the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class BatteryCloudControlTest {

    /**
     * The annotation goes on the getter because JUnit reads rules from public fields or methods,
     * and a Kotlin val keeps its backing field private.
     */
    @get:Rule
    val cloud = CloudStandIn()

    @Test
    fun valuesSwitchesAndCommandsReachTheBatteryThroughTheCloud() {
        // home is reused when the HV battery is opened, so the LV screens must all be backed out
        // before that point.
        val home = devicesTab()
        // Job 41: a day picked in the history's calendar loads its curves
        val detail = open(home, R.id.tab_battery, "B05K100000001", R.id.rl_battery_area)
        // The segment strip's first child holds the tab views, so index 1 is the second tab, the
        // one that brings up BatteryHistoryFragment.
        tap((detail.findViewById<ViewGroup>(R.id.segment_tab).getChildAt(0) as ViewGroup).getChildAt(1))
        // first throws if the history fragment is not attached yet, and requireView throws if it
        // has no view.
        val history = (detail as FragmentActivity).supportFragmentManager.fragments.first { it is BatteryHistoryFragment }.requireView()
        // This is a lambda rather than a value, so each call reads the chart's current options;
        // the !! fails the test if no chart options are set, and toList keeps a snapshot's points
        // apart from later changes.
        val curves = { history.findViewById<AAChartView>(R.id.aa_chart_view).chartOptions!!.series.map { (it as AASeriesElement).data.toList() } }
        val today = curves()
        tap(history.findViewById(R.id.tv_current_date))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        tapDay(yesterday)
        tap(button(R.id.confirm))
        // Calendar.getInstance and SimpleDateFormat both use the default zone and locale, so the
        // expected label follows the test machine's date in day/month/year form.
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(yesterday.time), history.findViewById<TextView>(R.id.tv_current_date).text)
        // The picked day must load different curves from the ones shown for today.
        assertNotEquals(today, curves())
        // LV: a value (one out of range refused), a switch, battery recovery
        val lv = tap(detail, R.id.remote_control)
        val lvMenu = lv.findViewById<RecyclerView>(R.id.rv_content)
        type(tap(row(lvMenu, "Charge limit SOC")), "120")
        // 120 is refused with this toast, and the 90 typed next is accepted.
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast())
        type(tap(row(lvMenu, "Charge limit SOC")), "90")
        assertTrue("90" in AppHost.texts(row(lvMenu, "Charge limit SOC"))) // shown before any re-read
        flip(row(lvMenu, "Battery heating").findViewById(R.id.switch_data))
        // answer replies to the dialog the switch raises, before the values are read again.
        answer()
        tap(lv, R.id.re_read)
        // After re_read both checks see the values as read back, not only as edited on screen.
        assertTrue("90" in AppHost.texts(row(lvMenu, "Charge limit SOC")))
        assertTrue(row(lvMenu, "Battery heating").findViewById<Switch>(R.id.switch_data).isChecked)
        // an interface chosen reads its protocol with its options; a protocol chosen is written and read back
        tap(row(lvMenu, "Communication interface"))
        pick(1) // CAN
        // Choosing CAN fills the protocol row from a read, and it shows protocol 2 before any
        // protocol has been picked here.
        assertTrue("CAN protocol 2" in AppHost.texts(row(lvMenu, "Inverter protocol")))
        tap(row(lvMenu, "Inverter protocol"))
        pick(0) // CAN protocol 1
        assertTrue("CAN protocol 1" in AppHost.texts(lvMenu)) // the list as shown, before any re-read
        tap(row(lvMenu, "Communication interface"))
        pick(0) // RS485
        // Switching interfaces swaps the protocol shown; switching back to CAN next must bring
        // back the protocol 1 written above.
        assertTrue("RS485 protocol 1" in AppHost.texts(row(lvMenu, "Inverter protocol")))
        tap(row(lvMenu, "Communication interface"))
        pick(1)
        assertTrue("CAN protocol 1" in AppHost.texts(row(lvMenu, "Inverter protocol")))
        val recovery = tap(row(lvMenu, "Battery recovery"))
        // The check passes only if tapShows reports the success text after confirm is tapped.
        assertTrue(tapShows(recovery.findViewById(R.id.cmd_confirm), "Set successfully"))
        tap(recovery, R.id.back)
        // Two back taps leave the LV settings and the battery detail, so that home is on top
        // again.
        tap(tap(lv, R.id.back), R.id.back)

        // HV: a value, a relay switch, restart, factory reset (cancelled once), clear Wi-Fi
        val racks = tap(open(home, R.id.tab_battery, "L1030000000001", R.id.rl_battery_area), R.id.remote_control)
        val hv = tap(row(racks.findViewById(R.id.rv_menu), "Battery rack"))
        val hvMenu = hv.findViewById<RecyclerView>(R.id.rv_content)
        type(tap(row(hvMenu, "Charge limit SOC")), "80")
        flip(row(hvMenu, "Charging relay").findViewById(R.id.switch_data))
        answer()
        val restart = tap(row(hvMenu, "Restart"))
        assertTrue(tapShows(restart.findViewById(R.id.cmd_confirm), "Set successfully"))
        tap(restart, R.id.back)
        // The reset screen is opened and left by back without confirming, so the re-read that
        // follows still finds 80 and the relay off.
        tap(tap(row(hvMenu, "Factory reset")), R.id.back)
        tap(hv, R.id.re_read)
        assertTrue("80" in AppHost.texts(row(hvMenu, "Charge limit SOC")))
        assertFalse(row(hvMenu, "Charging relay").findViewById<Switch>(R.id.switch_data).isChecked)
        val reset = tap(row(hvMenu, "Factory reset"))
        // The reset screen must show its warning text somewhere in its window.
        assertTrue("The high-voltage battery will be reset. Continue?" in AppHost.texts(reset.window.decorView))
        assertTrue(tapShows(reset.findViewById(R.id.cmd_confirm), "Set successfully"))
        tap(reset, R.id.back)
        tap(hv, R.id.re_read)
        // After the confirmed reset, the re-read shows 100 and the relay on again, replacing both
        // values written above.
        assertTrue("100" in AppHost.texts(row(hvMenu, "Charge limit SOC")))
        assertTrue(row(hvMenu, "Charging relay").findViewById<Switch>(R.id.switch_data).isChecked)
        val wifi = tap(row(hvMenu, "Clear Wi-Fi password"))
        tap(wifi, R.id.cmd_confirm)
        // Clearing Wi-Fi asks twice: cmd_confirm raises a dialog, and its ok button is what gives
        // the success text.
        assertTrue(tapShows(button(R.id.ok), "Set successfully"))
        tap(wifi, R.id.back)
        type(tap(row(hvMenu, "Charge limit SOC")), "90")
        // Once the Wi-Fi password is cleared, even an in-range value is refused with the offline
        // toast.
        assertEquals("Device is offline", ShadowToast.getTextOfLatestToast())
    }
}
