package com.norratia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.norratia.app.DeviceScreens.find
import com.norratia.app.DeviceScreens.lists
import com.norratia.app.ui.v2.bms.BmsSettingActivity
import com.norratia.app.ui.v3.charger.ChargerSettingActivity
import com.norratia.standin.ble.BleDevices
import com.norratia.standin.ble.ChargerDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.math.RoundingMode

/** The battery, EV charger and meter jobs over Bluetooth from the Toolbox, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LocalDeviceJobsTest {

    @get:Rule
    val cloud = CloudStandIn()

    @After
    fun closeScreens() {
        // The screens close as the app's process would end, so their timers (heartbeat, charger polls) stop with them.
        generateSequence { runCatching { AppHost.top() }.getOrNull()?.takeUnless { it.isFinishing } }.take(20).forEach { it.finish(); AppHost.follow(it) }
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
        DeviceScreens.tap(row(screen, "Charge period").findViewById(R.id.ll_start))
        DeviceScreens.pick(2, 30)
        DeviceScreens.tap(row(screen, "Charge period").findViewById(R.id.ll_end))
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
        assertEquals(listOf("Charge period", "02:30", "-", "06:00"), AppHost.texts(row(screen, "Charge period")))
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
        assertEquals(listOf("Battery pack", "76", "SOC", "52.97", "Voltage", "0.00", "Charge current", "12.40", "Discharge current", "98", "SOH"), AppHost.texts(pack))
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

    /** Job 71: values and an option written to the meter and read back, its clock synced, its energy cleared. */
    @Test
    fun aMeterIsConfiguredOverBluetooth() {
        val screen = open(R.string.meter_local_configuration, "Logger M0030000000001") { "CT ratio" in texts(it) && "100" in texts(it) }
        assertEquals(listOf("1523.6", "Imported energy"), AppHost.texts(row(screen, "Imported energy")))
        DeviceScreens.type(DeviceScreens.tap(row(screen, "CT ratio")), "5000")
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast()) // its range is [1,2000]
        DeviceScreens.type(DeviceScreens.tap(row(screen, "CT ratio")), "200")
        DeviceScreens.tap(row(screen, "Wiring"))
        DeviceScreens.pick(1) // single-phase
        val clear = DeviceScreens.tap(row(screen, "Clear energy"))
        assertTrue(DeviceScreens.tapShows(clear.findViewById(R.id.cmd_confirm), "Set successfully"))
        DeviceScreens.tap(clear, R.id.back)

        // Read again from the meter: what was written, the counters cleared, the clock the screen set on connecting.
        DeviceScreens.tap(screen, R.id.read_data)
        until { AppHost.texts(row(it, "Imported energy")) == listOf("0", "Imported energy") }
        assertEquals(listOf("200", "CT ratio"), AppHost.texts(row(screen, "CT ratio")))
        assertEquals(listOf("Single-phase", "Wiring"), AppHost.texts(row(screen, "Wiring")))
        assertEquals(listOf("0", "Exported energy"), AppHost.texts(row(screen, "Exported energy")))
        assertTrue(AppHost.texts(row(screen, "Meter time"))[0].startsWith("20"))
    }

    /** The charger settings read from the charger, once its session (key, login) has read them all. */
    private val chargerRead = { it: Activity -> "Network disconnected" in texts(it) || "Network connected" in texts(it) }

    /** Job 68: the charger's settings written over its session, read back, synced to the cloud; then its factory settings. */
    @Test
    fun aChargerIsConfiguredOverBluetoothAndSyncedToTheCloud() {
        var screen = open(R.string.charger_local_configuration, "Logger E0070000000001", chargerRead)
        DeviceScreens.tap(row(screen, "Maximum current"))
        DeviceScreens.pick(5) // 20 A
        DeviceScreens.tap(row(screen, "Work mode"))
        DeviceScreens.pick(1) // Plug & Charge
        DeviceScreens.type(DeviceScreens.tap(row(screen, "Power limit")), "500")
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast()) // its range is [1000,7000]
        DeviceScreens.type(DeviceScreens.tap(row(screen, "Power limit")), "3000")
        DeviceScreens.tap(row(screen, "Schedule repeat"))
        DeviceScreens.pick(0) // once (it repeated daily)
        DeviceScreens.tap(row(screen, "Scheduled period"))
        DeviceScreens.pick(36, 36) // 18:00-18:00
        assertEquals(listOf("Time periods must not overlap"), AppHost.texts(ShadowToast.getLatestToast().view))
        DeviceScreens.tap(row(screen, "Scheduled period"))
        DeviceScreens.pick(44, 12) // 22:00-06:00
        DeviceScreens.type(DeviceScreens.tap(row(screen, "OCPP server")), "ws://ocpp.example.net:9000/ocpp")

        DeviceScreens.tap(screen, R.id.read_data)
        until { AppHost.texts(row(it, "Scheduled period")) == listOf("Next day", "22:00-06:00", "Scheduled period") } // past midnight
        assertEquals(listOf("20 A", "Maximum current"), AppHost.texts(row(screen, "Maximum current")))
        assertEquals(listOf("Plug & Charge", "Work mode"), AppHost.texts(row(screen, "Work mode")))
        assertEquals(listOf("3000", "Power limit"), AppHost.texts(row(screen, "Power limit")))
        assertEquals(listOf("Once", "Schedule repeat"), AppHost.texts(row(screen, "Schedule repeat")))
        // on its network, the charger reaches the OCPP server it was given
        assertEquals(listOf("ws://ocpp.example.net:9000/ocpp", "Network connected", "OCPP server"), AppHost.texts(row(screen, "OCPP server")))
        // dynamic load balancing turns on, then off; each re-read from the charger shows it
        for (on in listOf(true, false)) {
            DeviceScreens.tap(row(screen, "Dynamic load balancing").findViewById(R.id.switch_data))
            DeviceScreens.answer()
            DeviceScreens.tap(screen, R.id.read_data)
            until { row(it, "Dynamic load balancing").findViewById<Switch>(R.id.switch_data).isChecked == on }
            // turned on, it sends back the charger's own power limit, which the charger still holds
            if (on) assertEquals("3000", (BleDevices.all().first { it.serial == "E0070000000001" } as ChargerDevice).reg("power_limit"))
        }

        val restore = DeviceScreens.tap(row(screen, "Restore factory settings"))
        DeviceScreens.tap(restore, R.id.cmd_confirm)
        press("Logger E0070000000001", until { it !is ChargerSettingActivity && find(it.window.decorView, "Logger E0070000000001") != null }.window.decorView)
        screen = until(chargerRead)
        assertEquals(listOf("16 A", "Maximum current"), AppHost.texts(row(screen, "Maximum current")))
        assertEquals(listOf("Swipe Charge", "Work mode"), AppHost.texts(row(screen, "Work mode")))
        assertEquals(listOf("7000", "Power limit"), AppHost.texts(row(screen, "Power limit")))
        assertEquals(listOf("00:00-00:00", "Scheduled period"), AppHost.texts(row(screen, "Scheduled period")))
        assertEquals(listOf("--", "Network disconnected", "OCPP server"), AppHost.texts(row(screen, "OCPP server")))

        // The cloud holds what each setting synced as it was made (the app syncs no factory reset).
        DeviceScreens.tap(screen.findViewById<View>(R.id.back))
        val home = DeviceScreens.tap(AppHost.top().findViewById<View>(R.id.back))
        DeviceScreens.tap((home.findViewById<CommonTabLayout>(R.id.common_tabLayout).getChildAt(0) as ViewGroup).getChildAt(1))
        val ev = DeviceScreens.open(home, R.id.tab_charger, "E0070000000001", R.id.rl_charger_area)
        assertEquals("Plug & Charge", DeviceScreens.text(ev, R.id.tv_work_mode))
        assertEquals("20A", DeviceScreens.text(ev, R.id.tv_max_current))
        assertEquals("Once", DeviceScreens.text(ev, R.id.tv_schedule_charge))
    }

    /** Job 69: the charger's readings on the data tab, following a session started on the charger. */
    @Test
    fun aChargersLiveDataFollowsASessionStartedOnIt() {
        val screen = open(R.string.charger_local_configuration, "Logger E0070000000001", chargerRead)
        val charger = BleDevices.all().first { it.serial == "E0070000000001" } as ChargerDevice
        val data = { title: String -> AppHost.texts(DeviceScreens.row(screen.findViewById(R.id.rv_data), title))[0] }
        press("Data")
        until { data("Work status") == "Available" }
        assertEquals(listOf("Charging gun not connected", "Online", "Wi-Fi", "0.00"), listOf(data("Charging gun"), data("Network"), data("Connection"), data("Current")))
        charger.plug(true) // a car's plug goes in; in Swipe Charge the charger waits for a card
        press("My settings")
        press("Data")
        until { data("Work status") == "Preparing" }
        assertEquals(listOf("Charging gun connected", "0.00", "0"), listOf(data("Charging gun"), data("Current"), data("Power")))
        // Plug & Charge: the waiting car charges at the charger's 16 A on its 230.4 V.
        press("My settings")
        DeviceScreens.tap(row(screen, "Work mode"))
        DeviceScreens.pick(1)
        press("Data")
        until { data("Work status") == "Charging" }
        assertEquals(listOf("230.40", "16.00", "3686", "0.00"), listOf(data("Voltage"), data("Current"), data("Power"), data("Charged")))
        assertEquals("3686", DeviceScreens.text(screen, R.id.tv_meter_active_power))
        until { data("Charged") != "0.00" } // the tab's next poll: the energy rises as the car charges
        // The car's plug comes out: the charger holds the session's energy (Wh) and length (s), which the tab shows in kWh and hours.
        charger.plug(false)
        press("My settings")
        press("Data")
        until { data("Work status") == "Available" && data("Current") == "0.00" }
        val places = { v: Double -> BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString() }
        assertEquals(places(Math.round(charger.reg("session_wh").toDouble()) / 1000.0), data("Charged"))
        assertEquals(places((charger.reg("session_counted").toLong() - charger.reg("session_start").toLong()) / 1000 / 3600.0), data("Charging time"))
    }

    /** Job 70: the charger's control board upgraded over its session (header, packets, end, progress) and read back. */
    @Test
    fun aChargersFirmwareIsUpgradedOverBluetooth() {
        val screen = open(R.string.charger_local_configuration, "Logger E0070000000001", chargerRead)
        press("Firmware upgrade")
        var info = DeviceScreens.tap(DeviceScreens.row(lists(screen.window.decorView).last { it.id == R.id.rv_content }, "Firmware upgrade"))
        info = until { "Already the latest version" in texts(it) }
        assertEquals("Current control board version: V1.0.3", DeviceScreens.text(info, R.id.tv_control_version))
        // The power board runs the cloud's latest already: nothing to upgrade.
        DeviceScreens.tap(info, R.id.rl_power_version)
        assertTrue(info.getString(R.string.no_upgrade_content) in AppHost.texts(AppHost.dialog()!!.window!!.decorView))
        DeviceScreens.answer(R.id.iv_close)
        DeviceScreens.tap(info, R.id.rl_control_version)
        val upgrade = DeviceScreens.answer()
        DeviceScreens.tap(upgrade, R.id.cmd_confirm) // start
        until { DeviceScreens.text(upgrade, R.id.tv_ota_step) == "Charger upgraded" }
        DeviceScreens.tap(upgrade, R.id.cmd_confirm) // confirm: the charger's screens close
        val list = until { it !is ChargerSettingActivity && find(it.window.decorView, "Logger E0070000000001") != null }
        press("Logger E0070000000001", list.window.decorView)
        val again = until(chargerRead)
        press("Firmware upgrade")
        info = DeviceScreens.tap(DeviceScreens.row(lists(again.window.decorView).last { it.id == R.id.rv_content }, "Firmware upgrade"))
        until { DeviceScreens.text(it, R.id.tv_control_version) == "Current control board version: V1.0.5" }
        assertEquals("Already the latest version", DeviceScreens.text(info, R.id.control_update_info))
    }
}
