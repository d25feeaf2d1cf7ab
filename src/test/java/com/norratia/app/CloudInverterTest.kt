/*
 * Robolectric tests that drive the app's cloud-side device screens through their real views. A
 * @Before logs in and keeps the screen shown after sign-in, devices() switches that screen to its
 * Devices tab, and small helpers read list rows by their SN text. Taps go through
 * DeviceScreens.tap, whose result is compared or cast to check which screen the app went to.
 * Several tests change what the CloudStandIn rule holds, by unbinding, upgrading or binding a
 * pump, and their later steps read that changed state, so the steps must run in order. waitFor
 * covers jobs that finish on real time.
 */
package com.norratia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.norratia.app.adapter.InverterListAdapter
import com.norratia.app.DeviceScreens.tap
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.QRCodeActivity
import com.norratia.app.ui.dialog.OtaTypeChooseDialog
import com.norratia.app.ui.v2.ControlMenuActivity
import com.norratia.app.ui.v2.DeviceFragment
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.ui.v2.RemoteControlActivity
import com.norratia.app.ui.v2.bms.analysis.BatteryAnalysisActivity
import com.norratia.app.ui.v2.inv.InverterDetailActivity
import com.norratia.app.ui.v2.inv.InverterRealTimeFragment
import com.norratia.app.ui.v3.DeviceListActivity
import com.norratia.app.ui.v3.HomeChartDetailActivity
import com.norratia.app.ui.v3.analysis.PowerAnalysisFragment
import com.norratia.app.ui.v3.analysis.StatisticsAnalysisFragment
import com.norratia.app.ui.v3.charger.EvChargerActivity
import com.norratia.app.ui.v3.meter.MeterDetailActivity
import com.norratia.app.ui.v3.ota.RemoteUpgradeActivity
import com.norratia.app.ui.v3.pump.HeatPumpActivity
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartView
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAMoveOverEventMessageModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The inverter's cloud jobs from the Devices tab and Home → Devices, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudInverterTest {

    @get:Rule
    val cloud = CloudStandIn()

    /**
     * Set by logIn before each test; the unbind test reassigns it after a relaunch, so devices()
     * and page() then work on the new screen.
     */
    private lateinit var home: Activity

    @Before
    fun logIn() {
        val login = AppHost.launch() as LoginActivity
        // Clears a dialog that may show at launch; with none showing, the null-checked chain does
        // nothing.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        // Binds the generated binding to the login layout already shown, which is the content
        // frame's first child.
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        // The tests take this screen to be the main screen holding the tab layout, the view pager
        // and the statistics list.
        home = AppHost.follow(login)
    }

    /**
     * filterIsInstance with a reified T keeps the fragments of that class, and single() fails the
     * test unless there is exactly one. requireView throws if that fragment has no view.
     */
    private inline fun <reified T : Fragment> Activity.page(): View =
        (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    /** The Devices tab of the home screen. */
    private fun devices(): View {
        // Child 0 of the tab layout holds the tab views. Index 1 is the Devices tab; the home test
        // taps index 0 to turn back.
        val tabs = home.findViewById<ViewGroup>(R.id.common_tabLayout).getChildAt(0) as ViewGroup
        tap(tabs.getChildAt(1))
        return home.page<DeviceFragment>()
    }

    /**
     * Returns only the rows laid out now, by child index. A list that is not visible counts as
     * having no rows.
     */
    private fun rows(screen: View, id: Int = R.id.rv_list): List<View> {
        val list = screen.findViewById<RecyclerView>(id)
        return if (list.visibility != View.VISIBLE) emptyList() else (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The SNs come in on-screen order, and the tests compare whole lists, so both order and count
     * matter.
     */
    private fun sns(screen: View) = rows(screen).map { it.findViewById<TextView>(R.id.tv_sn).text.toString() }

    /**
     * single() fails unless exactly one laid-out row shows this SN.
     */
    private fun row(screen: View, sn: String) = rows(screen).single { it.findViewById<TextView>(R.id.tv_sn).text == sn }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Taps the row's delete icon, fills the dialog then on top with the right password, and
     * confirms. Each caller taps tv_edit before calling this.
     */
    private fun unbind(screen: View, sn: String) {
        tap(row(screen, sn).findViewById(R.id.iv_delete))
        val dialog = AppHost.dialog()!!
        dialog.findViewById<EditText>(R.id.pwd).setText("secret-123")
        tap(dialog.findViewById(R.id.confirm))
    }

    /** Runs the app until the condition holds, for at most the given real seconds (remote upgrades take the stand-in 30 s). */
    private fun waitFor(seconds: Int, condition: () -> Boolean) {
        // Checks the condition, then sleeps half a second and runs the app's queued work, until
        // the condition holds or time runs out. The final assert fails the test on a time-out;
        // waitFor(20) sleeps about 40 times at most.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(500)
            AppHost.idle()
        }
        assertTrue(condition())
    }

    @Test
    fun eachTypeTabListsTheStationsDevicesAndARowOpensItsScreen() {
        val screen = devices()
        // Each triple holds a type tab, the SNs it must list in order, and the activity class its
        // rows open.
        val tabs = listOf(
            Triple(R.id.tab_inv, listOf("H0126K0000001", "H0126K0000003", "H0126K0000004", "H0130K0000005", "H0126K0000006", "H0326K0000001", "H0226K0000001"), InverterDetailActivity::class.java),
            Triple(R.id.tab_battery, listOf("B05K100000001", "L1030000000001"), BatteryAnalysisActivity::class.java),
            Triple(R.id.tab_charger, listOf("E0070000000001", "E0110000000001"), EvChargerActivity::class.java),
            Triple(R.id.tab_heat_pump, listOf("HPU0000000001"), HeatPumpActivity::class.java),
            Triple(R.id.tab_meter, listOf("M0030000000001"), MeterDetailActivity::class.java))
        for ((tab, expected, opens) in tabs) {
            tap(screen.findViewById(tab))
            assertEquals(expected, sns(screen))
            // Opens the last laid-out row; on a tab with one device that is also the only row.
            val opened = tap(rows(screen).last().findViewById(R.id.tv_sn))
            assertEquals(opens, opened.javaClass)
            // Finishing the opened screen and following the app returns to home, so the next tab
            // is tapped on the same Devices view.
            opened.finish()
            AppHost.follow(opened)
        }
        // After every tab has been shown, the empty-list text must not appear.
        assertFalse(home.getString(R.string.no_device_available) in AppHost.texts(screen))
    }

    @Test
    fun unbindRefusesAnEmptyAndAWrongPasswordThenTakesEachKindOffTheStation() {
        var screen = devices()
        // Edit mode is switched on, and the test then reads whether each row's delete icon is
        // shown.
        tap(screen.findViewById(R.id.tv_edit))
        assertEquals(View.GONE, row(screen, "H0126K0000004").findViewById<View>(R.id.iv_delete).visibility) // a slave
        tap(row(screen, "H0126K0000001").findViewById(R.id.iv_delete))
        val dialog = AppHost.dialog()!!
        val confirm = dialog.findViewById<View>(R.id.confirm)
        // Confirming with an empty field gives the empty-password toast and keeps the dialog, so
        // the same confirm view is tapped again below.
        tap(confirm)
        assertEquals(home.getString(R.string.pwd_cnt_empty), toast())
        Thread.sleep(1100) // the button takes one tap a second
        dialog.findViewById<EditText>(R.id.pwd).setText("wrong-123")
        tap(confirm)
        assertEquals(home.getString(R.string.password_has_error), toast())
        // After the wrong password the row is still listed.
        assertTrue("H0126K0000001" in sns(screen))
        Thread.sleep(1100)
        dialog.findViewById<EditText>(R.id.pwd).setText("secret-123")
        tap(confirm)
        // Only the first inverter leaves the list; the others keep their order.
        assertEquals(listOf("H0126K0000003", "H0126K0000004", "H0130K0000005", "H0126K0000006", "H0326K0000001", "H0226K0000001"), sns(screen))

        unbind(screen, "H0126K0000003") // a master takes its group apart: its slave stays, on its own
        assertEquals(listOf("H0126K0000004", "H0130K0000005", "H0126K0000006", "H0326K0000001", "H0226K0000001"), sns(screen))
        // Once its master is unbound, the slave's row no longer shows the parallel mark.
        assertEquals(View.GONE, row(screen, "H0126K0000004").findViewById<View>(R.id.tv_parallel).visibility)

        // Edit mode is switched on again on each new tab before its unbind, and every unbind must
        // end with the success toast.
        for ((tab, sn) in listOf(R.id.tab_battery to "B05K100000001", R.id.tab_charger to "E0070000000001",
                R.id.tab_heat_pump to "HPU0000000001", R.id.tab_meter to "M0030000000001")) {
            tap(screen.findViewById(tab))
            tap(screen.findViewById(R.id.tv_edit))
            unbind(screen, sn)
            assertEquals(home.getString(R.string.device_unbind_success), toast())
            assertFalse(sn in sns(screen))
        }
        assertTrue(home.getString(R.string.no_device_available) in AppHost.texts(screen)) // the meter tab, now empty

        // The relaunch rebuilds the lists from the cloud as it now stands, so a type tab stays
        // visible only while it has devices left.
        home = AppHost.launch() // the station as the stand-in now has it
        screen = devices()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), // the second charger stays
            listOf(R.id.tab_inv, R.id.tab_battery, R.id.tab_charger, R.id.tab_heat_pump, R.id.tab_meter).map { screen.findViewById<View>(it).visibility })
        tap(screen.findViewById(R.id.tab_battery))
        assertEquals(listOf("L1030000000001"), sns(screen))
    }

    @Test
    fun theSyncIconOfAParallelMasterReSyncsItsGroup() {
        val screen = devices()
        // Reads slaveCount straight from the adapter's data: the master starts with 2, and after
        // the sync tap it has 1.
        val adapter = screen.findViewById<RecyclerView>(R.id.rv_list).adapter as InverterListAdapter
        assertEquals(2, adapter.datas.single { it.pcsSn == "H0126K0000003" }.slaveCount)
        assertEquals(View.GONE, row(screen, "H0126K0000004").findViewById<View>(R.id.ic_refresh_parallel).visibility)
        tap(row(screen, "H0126K0000003").findViewById(R.id.ic_refresh_parallel))
        assertEquals(1, adapter.datas.single { it.pcsSn == "H0126K0000003" }.slaveCount)
        // The sync tap must not open a new screen, so home is still on top.
        assertTrue(AppHost.top(home) === home)
    }

    @Test
    fun anInvertersDetailShowsItsRealTimeRowsAndAlarmsAndAnotherDayAndMonth() {
        val detail = tap(row(devices(), "H0126K0000001").findViewById(R.id.tv_sn))
        val realTime = detail.page<InverterRealTimeFragment>()
        val pager = realTime.findViewById<ViewPager>(R.id.view_pager)
        val list = pager.findViewById<RecyclerView>(R.id.rv_content)
        // The real-time page's list must show five rows, the last one ending inside the pager's
        // height.
        assertEquals(5, list.childCount)
        assertTrue(list.getChildAt(4).bottom <= pager.height)
        assertEquals(listOf("PV power", "Load power", "Grid power", "Battery power", "Battery SOC"),
            (0 until 5).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        (0 until 5).forEach { list.getChildAt(it).findViewById<TextView>(R.id.tv_data).text.toString().toDouble() }
        val alarms = realTime.findViewById<RecyclerView>(R.id.rv_alarms)
        // Exactly one alarm row, laid out with a height greater than zero.
        assertTrue(alarms.childCount == 1 && alarms.height > 0)
        assertTrue("Grid frequency out of range" in AppHost.texts(alarms))

        val segments = detail.findViewById<ViewGroup>(R.id.segment_tab).getChildAt(0) as ViewGroup
        // Segment 1 holds the power analysis page and segment 2 the statistics page; each is
        // checked the same way.
        for ((segment, page) in listOf(1 to detail.page<PowerAnalysisFragment>(), 2 to detail.page<StatisticsAnalysisFragment>())) {
            tap(segments.getChildAt(segment))
            val date = page.findViewById<TextView>(R.id.tv_current_date).text.toString()
            // minus drops the first occurrence of the date, so this compares the page's other
            // texts. The previous arrow must change both the date and those texts.
            val shown = AppHost.texts(page) - date
            tap(page.findViewById(R.id.iv_chart_pre))
            assertNotEquals(date, page.findViewById<TextView>(R.id.tv_current_date).text.toString())
            assertNotEquals(shown, AppHost.texts(page) - page.findViewById<TextView>(R.id.tv_current_date).text.toString())
        }
        // The station's generator strip shows its hours; the chart page's move-over event (a finger over an hour) places the marker over it.
        tap(segments.getChildAt(1))
        val power = detail.page<PowerAnalysisFragment>()
        val strip = power.findViewById<RecyclerView>(R.id.rv_weight)
        assertTrue(strip.isShown && strip.getChildAt(0).height > 0)
        val chart = power.findViewById<AAChartView>(R.id.aa_chart_view)
        val marker = power.findViewById<View>(R.id.iv_weight_prehint)
        // The chart's callback gets a move-over for hour 0 and then hour 5, and the looper runs
        // after each. The marker's left edge must be further right for hour 5.
        val lefts = listOf(0.0, 5.0).map { hour ->
            chart.callBack.chartViewMoveOverEventMessage(chart, AAMoveOverEventMessageModel().also { it.x = hour })
            AppHost.idle()
            marker.left
        }
        assertTrue(marker.isShown && lefts[1] > lefts[0])
    }

    @Test
    fun aHeatPumpBoundByItsCodeIsSwitchedOnToHeatingAndItsTemperatureRaised() {
        val screen = devices()
        tap(screen.findViewById(R.id.tab_heat_pump))
        tap(screen.findViewById(R.id.tv_edit))
        unbind(screen, "HPU0000000001") // an empty heat-pump tab offers to add one
        val bind = tap(screen.findViewById(R.id.add_heat_pump))
        val scanner = tap(bind.findViewById(R.id.iv_scan)) as QRCodeActivity
        // The scanned text holds the SN and the code split by a semicolon, and the scanner fills
        // the two fields of the bind form, as the next assert checks.
        scanner.cameraScan.onScanResult(Result("HPS0000000002;1234", null, null, BarcodeFormat.QR_CODE)) // the camera reads the pump's label
        AppHost.follow(scanner)
        assertEquals(listOf("HPS0000000002", "1234"), listOf(DeviceScreens.text(bind, R.id.et_pump_sn), DeviceScreens.text(bind, R.id.et_pump_code)))
        tap(bind.findViewById(R.id.tv_confirm))
        // The pump is listed under the SN the cloud gives it, not the scanned one.
        assertEquals(listOf("HPU0000000002"), sns(screen))
        // open() is called twice, so the final read comes from a freshly opened screen.
        fun open() = tap(row(screen, "HPU0000000002").findViewById(R.id.tv_sn)) as HeatPumpActivity
        var pump = open()
        fun setTemp() = pump.findViewById<TextView>(R.id.tv_set_temp).text.toString()
        tap(pump.findViewById<RecyclerView>(R.id.rv_function).getChildAt(1)) // the power switch
        tap(pump.findViewById<RecyclerView>(R.id.rv_mode).getChildAt(1)) // Heating
        // The set temperature is shown as text with a degree sign, and the wait leaves time for
        // the change to arrive.
        waitFor(20) { setTemp() == "32°" } // the unit's own heating setting
        tap(pump.findViewById(R.id.iv_temp_add))
        // The wait also needs no dialog on top, so any dialog the raise brought up has closed.
        waitFor(20) { setTemp() == "33°" && AppHost.dialog() == null }
        pump.finish()
        AppHost.follow(pump)
        pump = open()
        // Reopened, the screen must read 33° again, so the raised value has been kept.
        waitFor(20) { setTemp() == "33°" }
    }

    @Test
    fun homeDevicesShowsTodaysTotalsAndAnInvertersPowerFlowPageWithItsValues() {
        // Today's statistics cards of the home: a finger's tap on each card's chart opens its detail, with the card's figure.
        val cards = home.findViewById<RecyclerView>(R.id.rv_statistics)
        // Adapter positions 1 to 5 are the cards. Position 1 shows revenue with its own chart and
        // the others show power; findViewHolderForAdapterPosition is null for a card that is not
        // laid out, and the !! then fails.
        for (position in 1..5) {
            val card = cards.findViewHolderForAdapterPosition(position)!!.itemView
            val revenue = position == 1
            val figure = card.findViewById<TextView>(if (revenue) R.id.tv_revenue else R.id.tv_power).text.toString()
            val detail = tap(card.findViewById(if (revenue) R.id.revenue_chart else R.id.power_chart))
            assertTrue("card $position opened ${detail.javaClass.simpleName}", detail is HomeChartDetailActivity)
            // The detail screen must show the same figure as the card it came from.
            assertEquals(figure, DeviceScreens.text(detail, R.id.chart_value))
            // Closing the detail must land back on home.
            assertEquals(home, tap(detail.findViewById(R.id.iv_chart_close)))
        }
        // The inverter icon of the energy flow turns to the Devices tab's inverter list; the Home tab turns back.
        tap(home.findViewById(R.id.iv_inv))
        // Page 1 of the home view pager is the Devices tab.
        assertEquals(1, home.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertTrue("H0126K0000001" in sns(home.page<DeviceFragment>()))
        tap((home.findViewById<ViewGroup>(R.id.common_tabLayout).getChildAt(0) as ViewGroup).getChildAt(0))
        val list = tap(home.findViewById(R.id.tab_device)) as DeviceListActivity
        val today = AppHost.texts(list.findViewById(R.id.ll_today_data))
        for (label in listOf(R.string.pv_generated, R.string.power_load, R.string.buy_electricity, R.string.grid_export)) {
            // Each label must be followed in the text list by its value, ending in kWh.
            val at = today.indexOf(list.getString(label))
            assertTrue(at >= 0 && today[at + 1].endsWith(" kWh"))
        }
        val web = tap(row(list.window.decorView, "H0126K0000001").findViewById(R.id.tv_sn)) as InverterWebActivity
        // Robolectric's WebView shadow records the last URL loaded; it must start with the
        // ess.server system property and carry the SN.
        val url = shadowOf(web.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as android.webkit.WebView).lastLoadedUrl
        assertTrue(url.startsWith(System.getProperty("ess.server") + "/h5/cloudPower") && "H0126K0000001" in url)
        // This opens a real HTTP connection, so the server at that URL must be reachable and
        // answer 200.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        val pager = web.findViewById<ViewPager>(R.id.view_pager)
        val values = AppHost.texts(pager)
        assertEquals("PV power", values[0])
        values[1].toDouble()
        assertFalse("--" in values)
    }

    @Test
    fun firmwareRowsCheckStartAndFinishTheInvertersAndTheLoggersUpgrade() {
        val detail = tap(row(devices(), "H0126K0000001").findViewById(R.id.tv_sn))
        val menus = tap(detail.findViewById(R.id.remote_control)) as RemoteControlActivity
        // Opens the one menu row whose texts include Firmware upgrade.
        val firmware = tap(rows(menus.window.decorView, R.id.rv_menu).single { "Firmware upgrade" in AppHost.texts(it) }) as ControlMenuActivity
        val versions = firmware.findViewById<RecyclerView>(R.id.rv_content)
        // Each version row's title has two lines, and the second line is the version.
        fun version(row: Int) = (versions.getChildAt(row).findViewById<TextView>(R.id.tv_title).text.lines()[1])
        assertEquals(listOf("V1.02", "V2.03"), listOf(version(0), version(2)))

        // Rows 0 and 2 are upgraded one after the other. Each waits up to 45 s for the success
        // hint, and after confirm the menu row must show the target version.
        for ((row, from, to) in listOf(Triple(0, "V1.02", "V1.10"), Triple(2, "V2.03", "V2.05"))) {
            val upgrade = tap(versions.getChildAt(row)) as RemoteUpgradeActivity
            assertTrue(from in upgrade.findViewById<TextView>(R.id.tv_current_version).text)
            assertTrue(to in upgrade.findViewById<TextView>(R.id.tv_upgrade_version).text)
            tap(upgrade.findViewById(R.id.cmd_confirm))
            assertEquals(View.VISIBLE, upgrade.findViewById<View>(R.id.ll_download_progress).visibility)
            waitFor(45) { upgrade.findViewById<TextView>(R.id.upgrade_hint).text == upgrade.getString(R.string.device_upgrade_successful) }
            assertEquals("100%", upgrade.findViewById<TextView>(R.id.tv_progress).text)
            tap(upgrade.findViewById(R.id.cmd_confirm)) // "confirm" closes it; the menu reads the versions again
            assertEquals(to, version(row))
        }
        // Row 0 still shows its new version after row 2's upgrade.
        assertEquals("V1.10", version(0))
    }

    @Test
    fun aThreePhaseInvertersSoftwareRowAsksForASingleOrParallelUpgrade() {
        val detail = tap(row(devices(), "H0130K0000005").findViewById(R.id.tv_sn))
        val menus = tap(detail.findViewById(R.id.remote_control))
        val firmware = tap(rows(menus.window.decorView, R.id.rv_menu).single { "Firmware upgrade" in AppHost.texts(it) }) as ControlMenuActivity
        // On this inverter row 0 opens a choice dialog, not a new screen, so the firmware menu
        // stays the top activity.
        tap(firmware.findViewById<RecyclerView>(R.id.rv_content).getChildAt(0))
        val choose = AppHost.dialog() as OtaTypeChooseDialog
        assertTrue(AppHost.top(home) === firmware)
        tap(choose.findViewById(R.id.rl_parallel_mode))
        // Picking parallel mode and then confirming opens the upgrade screen, whose target must be
        // V1.10.
        val upgrade = tap(choose.findViewById(R.id.confirm)) as RemoteUpgradeActivity
        assertTrue("V1.10" in upgrade.findViewById<TextView>(R.id.tv_upgrade_version).text)
        tap(upgrade.findViewById(R.id.cmd_confirm))
        // Only the start of the download is checked here.
        assertEquals(View.VISIBLE, upgrade.findViewById<View>(R.id.ll_download_progress).visibility)
    }
}
