package com.norratia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norratia.app.DeviceScreens.find
import com.norratia.app.bean.JsApiForPower
import com.norratia.app.ui.activity.BleCmdConfirmActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.v3.tq.TQInvertConfigFragment
import com.norratia.standin.ble.BleDevices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import wendu.dsbridge.DWebView

/** An inverter's local jobs over Bluetooth (Toolbox → inverter local configuration → a logger), against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BleInverterTest {

    @get:Rule
    val cloud = CloudStandIn()

    @Test
    fun eachFamilysSettingsShowTheValuesTheInverterHolds() {
        var screen = open("L1110000000001")
        assertEquals("Inverter SN: H0126K0000001", DeviceScreens.text(screen, R.id.inverter_sn))
        assertEquals(listOf("Self-consumption", "Work mode", "20", "Reserve SOC", "Charge from grid"), shown(screen))
        assertEquals("6000", value(menuTab(screen, "Grid settings"), "Export power limit"))
        screen = menuTab(screen, "Firmware upgrade")
        assertEquals(listOf("Inverter software\nV1.02", "Update", "Regulatory file\nV1.01", "Update", "Logger software\nV2.03", "Update"), shown(screen))
        assertFalse("Load failed" in AppHost.texts(until(screen) { true }.window.decorView)) // the load's timeout ended with its reply

        screen = open("L1140000000001", back(screen))
        assertEquals("Inverter SN: H0326K0000001", DeviceScreens.text(screen, R.id.inverter_sn))
        assertEquals(listOf("Anti-reverse mode", "30", "01:30-05:00", "90", "56"), listOf("Work mode", "Reserve SOC", "Charge policy 1", "Charge stop SOC", "Charge stop voltage").map { value(screen, it) })

        screen = open("L1130000000001", back(screen))
        assertEquals("Inverter SN: H0226K0000001", DeviceScreens.text(screen, R.id.inverter_sn))
        assertEquals(listOf("Time-based", "25", "01:00-05:00", "Grid", "3000"), listOf("Work mode", "Reserve SOC", "Charge period 1", "Charge source", "Charge power").map { value(screen, it) })

        // The logger stops answering: a new read ends in the screen's timeout.
        device("H0226K0000001").disconnected()
        screen = until(DeviceScreens.tap(tabFragment(screen).requireView().findViewById(R.id.read_data))) { "Load failed" in AppHost.texts(it.window.decorView) }
        assertTrue("Load failed" in AppHost.texts(screen.window.decorView))
    }

    @Test
    fun settingsWrittenReachTheInverterAndANewReadShowsThem() {
        val inverter = device("H0126K0000001")
        var screen = open("L1110000000001")
        DeviceScreens.tap(row(screen, "Reserve SOC"))
        screen = DeviceScreens.type(screen, "5")
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast()) // the range is [10,100]
        assertEquals("20", inverter.reg("P653"))
        DeviceScreens.tap(row(screen, "Reserve SOC"))
        DeviceScreens.type(screen, "35")
        DeviceScreens.tap(row(screen, "Work mode"))
        screen = DeviceScreens.pick(2) // time-based: its charge and discharge periods show
        DeviceScreens.flip(row(screen, "Charge from grid").findViewById(R.id.switch_data))
        DeviceScreens.answer()
        DeviceScreens.tap(row(screen, "Charge period 1").findViewById(R.id.ll_start))
        DeviceScreens.pick(2, 30)
        DeviceScreens.tap(row(screen, "Charge period 1").findViewById(R.id.ll_end))
        DeviceScreens.pick(5, 0)
        DeviceScreens.tap(row(screen, "Discharge period 1").findViewById(R.id.ll_start))
        screen = DeviceScreens.pick(4, 0)
        assertEquals("Invalid date range", ShadowToast.getTextOfLatestToast()) // inside the charge period
        DeviceScreens.tap(row(screen, "Charge period 2").findViewById(R.id.ll_end))
        DeviceScreens.pick(23, 0)
        assertEquals("2300", inverter.reg("L008"))
        DeviceScreens.tap(row(screen, "Charge period 2").findViewById(R.id.iv_clear))
        DeviceScreens.answer()
        assertEquals(listOf("35", "3", "1", "230", "500", "0", "0", "0"), listOf("P653", "P651", "P654", "L005", "L006", "L011", "L007", "L008").map { inverter.reg(it) })

        screen = open("L1110000000001", back(screen))
        assertEquals(listOf("Time-based", "35", "02:30", "05:00", "00:00"), listOf(value(screen, "Work mode"), value(screen, "Reserve SOC"),
            text(screen, "Charge period 1", R.id.start_time), text(screen, "Charge period 1", R.id.end_time), text(screen, "Charge period 2", R.id.end_time)))
        assertTrue(row(screen, "Charge from grid").findViewById<Switch>(R.id.switch_data).isChecked)

        // SR and TQ: Charge from grid off, then on, each shown by a new read; the weather switch and a SOC, an Octopus price
        // and a day's NL SOC are saved in the cloud, and the reopened tabs show them.
        for ((logger, reg, tabs) in listOf(Triple("L1140000000001", "R654", listOf("Smart strategy", "Smart strategy")),
                Triple("L1130000000001", "T654", listOf("Weather optimisation", "Electricity price optimisation")))) {
            screen = open(logger, back(screen))
            for (on in listOf("0", "1")) {
                DeviceScreens.flip(row(screen, "Charge from grid").findViewById(R.id.switch_data))
                DeviceScreens.answer()
                screen = until(DeviceScreens.tap(screen, R.id.read_data)) { true }
                assertEquals(listOf(on, on == "1"), listOf(BleDevices.all().first { it.name.endsWith(logger) }.reg(reg), row(screen, "Charge from grid").findViewById<Switch>(R.id.switch_data).isChecked))
            }
            screen = menuTab(screen, tabs[0])
            DeviceScreens.flip(far(screen, "Weather optimisation").findViewById(R.id.switch_data))
            DeviceScreens.answer()
            DeviceScreens.tap(far(screen, "Sunny: charge to SOC"))
            DeviceScreens.type(screen, "60")
            screen = menuTab(screen, tabs[1])
            DeviceScreens.tap(far(screen, "Monday: peak SOC limit"))
            DeviceScreens.type(screen, "30")
            // The TQ's price row has its own enable switch, turned on first.
            far(screen, "Charge at or below").findViewById<View?>(R.id.iv_switch)?.let { DeviceScreens.tap(it) }
            DeviceScreens.type(DeviceScreens.tap(far(screen, "Charge at or below")), "12")
            screen = menuTab(open(logger, back(screen)), tabs[1])
            assertEquals(listOf("12", "30"), listOf("Charge at or below", "Monday: peak SOC limit").map { text(far(screen, it)) })
            screen = menuTab(screen, tabs[0])
            assertEquals(listOf(true, "60"), listOf(far(screen, "Weather optimisation").findViewById<Switch>(R.id.switch_data).isChecked, text(far(screen, "Sunny: charge to SOC"))))
        }

        // An SR inverter's charge policy row: its stop SOC is written at once, its window with Save.
        val sr = device("H0326K0000001")
        screen = open("L1140000000001", back(screen))
        DeviceScreens.tap(row(screen, "Charge policy 1").findViewById(R.id.ll_charge_stop_soc))
        DeviceScreens.type(screen, "95")
        DeviceScreens.tap(row(screen, "Charge policy 1").findViewById(R.id.ll_end))
        DeviceScreens.pick(6, 0)
        assertEquals("0500", sr.reg("R664"))
        DeviceScreens.tap(row(screen, "Charge policy 1").findViewById(R.id.tv_save))
        assertEquals(listOf("95", "0130", "0600"), listOf("R661", "R663", "R664").map { sr.reg(it) })
        screen = open("L1140000000001", back(screen))
        assertEquals(listOf("01:30-06:00", "95"), listOf(value(screen, "Charge policy 1"), value(screen, "Charge stop SOC")))
        // Its discharge stop SOC takes values up to the BMS low SOC alarm, which a write moves; its energy mode is the
        // power-flow page's work mode.
        DeviceScreens.type(DeviceScreens.tap(far(screen, "Discharge stop SOC")), "18")
        assertEquals("10", sr.reg("R135")) // out of [0,15]
        DeviceScreens.type(DeviceScreens.tap(far(screen, "BMS low SOC alarm")), "20")
        DeviceScreens.type(DeviceScreens.tap(far(screen, "Discharge stop SOC")), "18")
        DeviceScreens.tap(far(screen, "Energy mode"))
        DeviceScreens.pick(2)
        assertEquals(listOf("20", "18", "3"), listOf("R150", "R135", "R173").map { sr.reg(it) })
        assertEquals(listOf("18", "Backup", 3), listOf(text(far(screen, "Discharge stop SOC")), text(far(screen, "Energy mode")), powerFlow(screen).getInt("workModeCmb")))

        // A TQ charge period goes out whole with Save (T558+0); a new read shows it from the slot's registers.
        screen = open("L1130000000001", back(screen))
        DeviceScreens.tap(row(screen, "Charge period 1").findViewById(R.id.ll_start_time))
        DeviceScreens.pick(2, 30)
        DeviceScreens.tap(row(screen, "Charge period 1").findViewById(R.id.ll_end_time))
        DeviceScreens.pick(6, 0)
        DeviceScreens.tap(row(screen, "Charge period 1").findViewById(R.id.tv_save))
        assertEquals(listOf("1", "0230", "0600", "3000"), listOf("T554", "T555", "T556", "T557").map { device("H0226K0000001").reg(it) })
        screen = open("L1130000000001", back(screen))
        assertEquals("02:30-06:00", value(screen, "Charge period 1"))
        // Its operating mode (T500) reaches the inverter and the power-flow page; the time-based period shows in that mode
        // alone, and a new end keeps its start.
        DeviceScreens.tap(far(screen, "Operating mode"))
        DeviceScreens.pick(1)
        assertEquals(listOf("2", "2", false), listOf(device("H0226K0000001").reg("T500"), TQInvertConfigFragment.workModeCmb, runCatching { far(screen, "Time-based period") }.isSuccess))
        DeviceScreens.tap(far(screen, "Operating mode"))
        DeviceScreens.pick(2)
        DeviceScreens.tap(far(screen, "Time-based period").findViewById(R.id.ll_end))
        DeviceScreens.pick(18, 0)
        assertEquals(listOf("1000", "1800"), listOf("T655", "T656").map { device("H0226K0000001").reg(it) })
        assertEquals(listOf("10:00", "18:00"), listOf(R.id.start_time, R.id.end_time).map { far(screen, "Time-based period").findViewById<TextView>(it).text.toString() })
        // Reopened, the period reads both its start and its end from the inverter.
        screen = open("L1130000000001", back(screen))
        assertEquals(listOf("10:00", "18:00"), listOf(R.id.start_time, R.id.end_time).map { far(screen, "Time-based period").findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun liveDataGroupsShowTheInvertersReadingsAndFollowThem() {
        var screen = open("L1110000000001")
        screen = topTab(screen, "Data")
        assertEquals(listOf("PV power", "3120", "PV today", "12.4", "PV total", "5230.6"), shown(screen))
        assertEquals(listOf("56", "Communication normal"), listOf("Battery SOC", "BMS communication").map { value(menuTab(screen, "Battery"), it) })
        assertEquals(listOf("230.4", "12.35", "20.50"), listOf("Grid voltage", "Bought today", "Sold today").map { value(menuTab(screen, "Grid"), it) })
        assertEquals(listOf("0.6", "41.2"), listOf("EPS today", "EPS total").map { value(menuTab(screen, "EPS"), it) })
        assertEquals(listOf("-850", "1520.4", "2210.7"), listOf("Meter power", "Bought in total", "Sold in total").map { value(menuTab(screen, "Meter"), it) })
        assertEquals(listOf("230.1", "12.8", "2950"), listOf("L1 voltage", "L1 current", "L1 power").map { value(menuTab(screen, "Per phase"), it) })

        // The meter's energy is cleared on the device; back on the data tab, its groups read the new counters.
        screen = menuTab(topTab(screen, "My settings"), "Device commands")
        screen = DeviceScreens.tap(row(screen, "Clear meter energy").findViewById(R.id.rlParent))
        assertTrue(DeviceScreens.tapShows(screen.findViewById(R.id.cmd_confirm), "Set successfully"))
        screen = topTab(DeviceScreens.tap(screen.findViewById(R.id.back)), "Data")
        assertEquals(listOf("0", "0"), listOf("Bought in total", "Sold in total").map { value(menuTab(screen, "Meter"), it) })
        assertEquals(listOf("0.00", "0.00"), listOf("Bought today", "Sold today").map { value(menuTab(screen, "Grid"), it) })
        assertEquals("3120", value(menuTab(screen, "PV"), "PV power"))

        // The SR's and TQ's own data menus: their groups and the day's energy read from the inverter.
        screen = until(topTab(open("L1140000000001", back(screen)), "Data")) { runCatching { "3480" in shown(it) }.getOrDefault(false) }
        assertEquals(listOf("PV power", "3480", "PV today", "14.6", "PV total", "6120.3", "14.6 kWh", "1.8 kWh"), shown(screen) + energy(screen))
        assertEquals(listOf("64.0", "CAN"), listOf("Battery SOC", "BMS link").map { value(menuTab(screen, "Battery"), it) })
        assertEquals("12.75", value(menuTab(screen, "Grid"), "Bought today")) // R419 + R428
        screen = until(topTab(open("L1130000000001", back(screen)), "Data")) { runCatching { "6840" in shown(it) }.getOrDefault(false) }
        assertEquals(listOf("PV power", "6840", "PV today", "21.3", "PV total", "8450.7", "21.3 kWh", "2.6 kWh"), shown(screen) + energy(screen))
        assertEquals(listOf("Charging", "72.0", "Communication normal"), listOf("Battery state", "Battery SOC", "BMS communication").map { value(menuTab(screen, "Battery"), it) })
    }

    @Test
    fun confirmedCommandsActOnTheInverterAndCancelSendsNothing() {
        val inverter = device("H0126K0000001")
        var screen = menuTab(open("L1110000000001"), "Device commands")
        assertEquals("4", value(screen, "CLS state"))

        screen = DeviceScreens.tap(row(screen, "Clear Wi-Fi password").findViewById(R.id.rlParent))
        assertTrue(screen is BleCmdConfirmActivity)
        DeviceScreens.tap(screen.findViewById(R.id.cmd_confirm))
        DeviceScreens.answer(R.id.cancel) // the second question: cancelled
        assertEquals("s3cret-pass", inverter.reg("wifiPwd"))
        DeviceScreens.tap(screen.findViewById(R.id.cmd_confirm))
        assertTrue(DeviceScreens.tapShows(DeviceScreens.button(R.id.ok), "Set successfully"))
        assertEquals("", inverter.reg("wifiPwd"))

        screen = DeviceScreens.tap(screen.findViewById(R.id.back))
        screen = DeviceScreens.tap(row(screen, "CLS reset").findViewById(R.id.rlParent))
        assertTrue(DeviceScreens.tapShows(screen.findViewById(R.id.cmd_confirm), "Set successfully"))
        assertEquals("0", inverter.reg("L052"))
        screen = DeviceScreens.tap(screen.findViewById(R.id.back))
        screen = until(DeviceScreens.tap(screen, R.id.read_data)) { value(it, "CLS state") == "0" }
        assertEquals("0", value(screen, "CLS state"))
        // Out of its fault state the CLS takes no reset: the screen does not offer it.
        screen = DeviceScreens.tap(row(screen, "CLS reset").findViewById(R.id.rlParent))
        assertFalse(screen.findViewById<View>(R.id.cmd_confirm).isEnabled)
    }

    /** From the start (login, Toolbox, the scan) or from the list: a tap on the logger; the screen once its first page is read. */
    private fun open(logger: String, list: Activity? = null): Activity {
        var screen = list ?: DeviceScreens.devicesTab().let { tap(it, "Toolbox") }.let { tap(it, it.getString(R.string.inverter_local_configuration)) }
        screen = until(screen) { it.findViewById<RecyclerView>(R.id.rv_inverters).adapter?.itemCount == 7 }
        screen = DeviceScreens.tap(DeviceScreens.row(screen.findViewById(R.id.rv_inverters), "Logger SN:$logger"))
        assertTrue(screen is InverterSettingActivity)
        // The first page is read with the inverter's SN, which then heads the screen.
        return until(screen) { !DeviceScreens.text(it, R.id.inverter_sn).endsWith("--") }
    }

    /** The screen's back arrow, to the list of loggers. */
    private fun back(screen: Activity): Activity = DeviceScreens.tap(tabFragment(screen).requireView().findViewById(R.id.back))

    /** The fragment of the top tab shown (settings or data). */
    private fun tabFragment(screen: Activity): Fragment =
        (screen as FragmentActivity).supportFragmentManager.fragments.first { it.isResumed && it.view?.findViewById<View>(R.id.view_pager) != null }

    /** The page shown under the top tab: its menu's current tab. */
    private fun page(screen: Activity): View {
        val tab = tabFragment(screen)
        val pager = tab.requireView().findViewById<ViewPager>(R.id.view_pager)
        return tab.childFragmentManager.fragments.first { it.arguments?.getInt("index") == pager.currentItem }.requireView()
    }

    private fun shown(screen: Activity): List<String> = AppHost.texts(page(screen))

    /** The data tab's energy of the day: PV and EPS. */
    private fun energy(screen: Activity): List<String> = listOf(R.id.pv_power, R.id.eps_power).map { tabFragment(screen).requireView().findViewById<TextView>(it).text.toString() }

    private fun topTab(screen: Activity, title: String): Activity = until(tap(screen, title, screen.findViewById(R.id.common_tabLayout))) { true }

    private fun menuTab(screen: Activity, title: String): Activity =
        until(tap(screen, title, tabFragment(screen).requireView().findViewById(R.id.slide_tabLayout))) { true }

    /** The row of the page shown that holds text. */
    private fun row(screen: Activity, text: String): View {
        val list = page(screen).findViewById<RecyclerView>(R.id.rv_content)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppHost.texts(it) }
    }

    /** What a row shows beside a label: the text after it, or before it where the label ends the row. */
    private fun value(screen: Activity, label: String): String {
        val texts = AppHost.texts(row(screen, label))
        val at = texts.indexOf(label)
        return if (at == texts.lastIndex) texts[at - 1] else texts[at + 1]
    }

    private fun text(screen: Activity, label: String, id: Int): String = row(screen, label).findViewById<TextView>(id).text.toString()

    /** The row of the page shown that holds text, its list scrolled to it; and what a row shows as its value. */
    private fun far(screen: Activity, text: String): View = DeviceScreens.row(page(screen).findViewById(R.id.rv_content), text)

    private fun text(row: View): String = row.findViewById<TextView>(R.id.tv_data).text.toString()

    private fun tap(screen: Activity, text: String, root: View = screen.window.decorView) = DeviceScreens.tap(screen, text, root)

    private fun until(screen: Activity, done: (Activity) -> Boolean) = DeviceScreens.until(screen, done)

    private fun device(serial: String) = BleDevices.all().first { it.serial == serial }

    /** The power-flow page's part (no page runs here): its call for the inverter's info through the app's bridge. */
    private fun powerFlow(screen: Activity): JSONObject {
        var info = "{}"
        JsApiForPower(DWebView(screen)).inverterInfo(null) { info = it }
        return JSONObject(info)
    }
}
