package com.norratia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.ui.v2.bms.BmsSettingActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.standin.cloud.CloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The battery, EV charger and meter jobs over Bluetooth from the Toolbox, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LocalDeviceJobsTest {

    @Before
    fun startCloud() {
        EssSpHelp.release()
        System.setProperty("ess.server", CloudServer.start())
        CloudServer.reset()
    }

    @After
    fun stopCloud() {
        CloudServer.stop()
        System.clearProperty("ess.server")
    }

    /** Toolbox → the tool → the row of the device once the scan lists it, and its screen once ready holds. */
    private fun open(tool: Int, device: String, ready: (Activity) -> Boolean): Activity {
        val home = DeviceScreens.devicesTab()
        press(home.getString(R.string.title_toolbox))
        press(home.getString(tool))
        until { find(it.window.decorView, device) != null }
        press(device)
        return until(ready)
    }

    /** A tap on the view showing text, as a finger on it reaches its nearest clickable ancestor; then the app settles. */
    private fun press(text: String, root: View = AppHost.top().window.decorView): Activity {
        var view: View = find(root, text) ?: throw AssertionError("no \"$text\" in ${AppHost.texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        return DeviceScreens.tap(view)
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Follows the app in real time (replies, heartbeats and polls run on timers) until done holds; at most 40 s. */
    private fun until(done: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + 40_000
        var top = AppHost.follow(AppHost.top())
        while (!done(top) && System.currentTimeMillis() < end) top = AppHost.follow(top)
        assertTrue("not reached on ${top.javaClass.simpleName}: ${texts(top)}", done(top))
        return top
    }

    private fun texts(screen: Activity) = AppHost.texts(screen.window.decorView)

    /** The row of the screen's settings list that shows title. */
    private fun row(screen: Activity, title: String): View = DeviceScreens.row(screen.findViewById(R.id.rv_content), title)

    /** Job 66: values, a switch, an option and a period written to the LV battery, a command, its firmware; all read back from it. */
    @Test
    fun aBatteryIsConfiguredOverBluetoothAndItsSettingsReadBack() {
        val read = { it: Activity -> "Read successfully" in texts(it) }
        var screen = open(R.string.battery_local_configuration, "Logger SN:B05K100000001", read)
        assertTrue(screen is BmsSettingActivity)
        assertEquals(listOf("100", "Charge limit SOC"), AppHost.texts(row(screen, "Charge limit SOC")))
        DeviceScreens.type(DeviceScreens.tap(row(screen, "Charge limit SOC")), "120")
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast()) // its range is [50,100]
        DeviceScreens.type(DeviceScreens.tap(row(screen, "Charge limit SOC")), "90")
        DeviceScreens.flip(row(screen, "Battery heating").findViewById(R.id.switch_data))
        DeviceScreens.answer()
        DeviceScreens.tap(row(screen, "Communication interface"))
        DeviceScreens.pick(1) // RS485
        press("Start time", row(screen, "Charge period"))
        DeviceScreens.pick(2, 30)
        press("End time", row(screen, "Charge period"))
        DeviceScreens.pick(6, 0)
        val recovery = DeviceScreens.tap(row(screen, "Battery recovery"))
        assertTrue(DeviceScreens.tapShows(recovery.findViewById(R.id.cmd_confirm), "Set successfully"))
        DeviceScreens.tap(recovery, R.id.back)

        // Firmware: the battery runs V1.3, the cloud offers V1.4.
        var update = DeviceScreens.tap(row(screen, "Battery firmware upgrade"))
        until { "Current BMS version: V1.3" in texts(it) }
        DeviceScreens.tap(update, R.id.rl_software_version)
        val ota = DeviceScreens.answer()
        DeviceScreens.tap(ota, R.id.cmd_confirm)
        until { "Device upgraded successfully" in texts(it) }
        DeviceScreens.tap(DeviceScreens.tap(ota, R.id.cmd_confirm), R.id.back)
        update = DeviceScreens.tap(row(screen, "Battery firmware upgrade"))
        until { texts(it).any { t -> t.startsWith("Current BMS version: ") && t.endsWith("V1.4") } }
        DeviceScreens.tap(update, R.id.back)

        // A new session reads it all back from the battery, its clock set by the first one.
        DeviceScreens.tap(screen.findViewById<View>(R.id.back))
        press("Logger SN:B05K100000001", until { find(it.window.decorView, "Logger SN:B05K100000001") != null }.window.decorView)
        screen = until(read)
        assertEquals(listOf("90", "Charge limit SOC"), AppHost.texts(row(screen, "Charge limit SOC")))
        assertTrue(row(screen, "Battery heating").findViewById<Switch>(R.id.switch_data).isChecked)
        assertEquals(listOf("RS485", "Communication interface"), AppHost.texts(row(screen, "Communication interface")))
        assertEquals(listOf("06:00", "End time", "02:30", "Start time", "Charge period"), AppHost.texts(row(screen, "Charge period")))
        assertTrue(AppHost.texts(row(screen, "Battery time"))[0].startsWith("20"))
    }

    /** The HV battery's rules: a relay switch writes its own C116 index, a factory reset puts the settings back. */
    @Test
    fun aHighVoltageRackSwitchesItsRelaysAndResetsToFactory() {
        val read = { it: Activity -> "Read successfully" in texts(it) }
        val screen = open(R.string.battery_local_configuration, "Logger SN:L1030000000001", read)
        DeviceScreens.type(DeviceScreens.tap(row(screen, "Charge limit SOC")), "80")
        val relay = { name: String -> row(screen, name).findViewById<Switch>(R.id.switch_data) }
        assertTrue(relay("Charging relay").isChecked && relay("Discharging relay").isChecked)
        DeviceScreens.flip(relay("Discharging relay"))
        DeviceScreens.answer()
        DeviceScreens.tap(screen, R.id.read_data)
        until(read)
        assertEquals(listOf("80", "Charge limit SOC"), AppHost.texts(row(screen, "Charge limit SOC")))
        assertTrue(relay("Charging relay").isChecked)
        assertFalse(relay("Discharging relay").isChecked)

        val reset = DeviceScreens.tap(row(screen, "Factory reset"))
        assertTrue(screen.getString(R.string.hv_reset_content) in texts(reset))
        assertTrue(DeviceScreens.tapShows(reset.findViewById(R.id.cmd_confirm), "Set successfully"))
        DeviceScreens.tap(reset, R.id.back)
        DeviceScreens.tap(screen, R.id.read_data)
        until(read)
        assertEquals(listOf("100", "Charge limit SOC"), AppHost.texts(row(screen, "Charge limit SOC")))
        assertTrue(relay("Discharging relay").isChecked)
    }

    /** Job 67: the data tab's cards from the battery; its cells' voltages and temperatures behind a tap. */
    @Test
    fun aBatterysLiveDataAndCellsAreShown() {
        val screen = open(R.string.battery_local_configuration, "Logger SN:B05K100000001") { "Read successfully" in texts(it) }
        press("Data")
        until { "Cell voltages" in texts(it) }
        val pack = DeviceScreens.row(screen.findViewById(R.id.rv_cards), "Battery pack")
        // Its 16 cells sum to the pack's 52.97 V; it discharges at 12.4 A (the battery's -12.40).
        assertEquals(listOf("76", "SOC", "52.97", "Voltage", "0.00", "Charge current", "12.40", "Discharge current", "98", "SOH", "Battery pack"), AppHost.texts(pack))
        DeviceScreens.tap(find(pack, "SOC")!!.parent as View) // a value: nothing behind it
        assertTrue(AppHost.top() === screen)

        val cellsCard = { DeviceScreens.row(screen.findViewById(R.id.rv_cards), "Cells") }
        var cells = press("Cell voltages", cellsCard())
        val rows = { it: Activity -> it.findViewById<RecyclerView>(R.id.rv_content) }
        assertEquals(16, rows(cells).adapter!!.itemCount)
        assertEquals(listOf("3.312", "Cell voltage 1 (V)"), AppHost.texts(DeviceScreens.row(rows(cells), "Cell voltage 1 (V)")))
        assertEquals(listOf("3.310", "Cell voltage 16 (V)"), AppHost.texts(DeviceScreens.row(rows(cells), "Cell voltage 16 (V)")))
        DeviceScreens.tap(cells, R.id.back)
        cells = press("Cell temperatures", cellsCard())
        assertEquals(4, rows(cells).adapter!!.itemCount)
        assertEquals(listOf("25.5", "Cell group temperature 3 (℃)"), AppHost.texts(DeviceScreens.row(rows(cells), "Cell group temperature 3 (℃)")))
    }
}
