package com.norratia.app

import android.app.Activity
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.BaseDialog
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.norratia.app.databinding.ActivityLoginBinding
import com.norratia.app.ui.activity.DeviceUpdateActivity
import com.norratia.app.ui.activity.InverterAutoCheckActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.UpdateInfoActivity
import com.norratia.app.ui.parallel.InverterParallelActivity
import com.norratia.app.ui.parallel.ParallelDeviceActivity
import com.norratia.app.ui.parallel.ParallelLocalConfigurationFragment
import com.norratia.app.ui.parallel.ParallelLocalInverterDataFragment
import com.norratia.app.ui.v2.ChargeDisChargeTestActivity
import com.norratia.standin.ble.BleDevices
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The inverter's local maintenance over Bluetooth (battery test, self-check, firmware, parallel system), from the start. */
@RunWith(RobolectricTestRunner::class)
class BleMaintenanceTest {

    @get:Rule
    val cloud = CloudStandIn()

    @Before
    fun newProcess() {
        // A new process starts without the parallel page's statics an earlier test's screens left set.
        InverterParallelActivity.selectedInverterSN = ""
        ParallelLocalConfigurationFragment.deviceSN = ""
    }

    /** Login → Toolbox → inverter local configuration: the inverter loggers in range. */
    private fun loggers(): Activity {
        BaseDialog.cleanAll()
        val login = AppHost.launch() as LoginActivity
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        val form = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.account.setText("demo@example.com")
        form.pwd.setText("secret-123")
        form.checkbox.isChecked = true
        form.signIn.performClick()
        return loggers(AppHost.follow(login))
    }

    private fun loggers(home: Activity): Activity {
        val screen = tap(home, "Toolbox")
        return tap(screen, screen.getString(R.string.inverter_local_configuration))
    }

    /** The inverter on this logger, tapped in the list (a screen above it goes back to it first). */
    private fun inverter(logger: String, from: Activity = loggers()): Activity {
        var screen = if (from is MainActivity) loggers(from) else from
        while (screen.findViewById<RecyclerView>(R.id.rv_inverters) == null) {
            screen.findViewById<View>(R.id.back).performClick()
            screen = AppHost.follow(screen)
        }
        screen = until(screen) { it.findViewById<RecyclerView>(R.id.rv_inverters)?.adapter?.itemCount == 7 }
        return tap(screen, "Logger SN:$logger")
    }

    /** The settings of the inverter on this logger, on the tab of the local maintenance rows. */
    private fun maintenance(logger: String, from: Activity = loggers()): Activity {
        val screen = until(inverter(logger, from)) { "Local maintenance" in it.texts() }
        return tap(screen, "Local maintenance")
    }

    /** Taps the view showing this text, in the dialog on top if one shows, and follows the app. */
    private fun tap(screen: Activity, text: String, root: View = AppHost.dialog()?.window?.decorView ?: screen.window.decorView) =
        DeviceScreens.tap(screen, text, root)

    /** Follows the app in real time (its timers run on the clock) until done holds; at most the given seconds. */
    private fun until(screen: Activity, seconds: Int = 30, done: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + seconds * 1000L
        var top = AppHost.follow(screen)
        while (!done(top) && System.currentTimeMillis() < end) top = AppHost.follow(top)
        if (!done(top)) throw AssertionError("not yet: ${top.javaClass.simpleName} ${top.texts()} ${AppHost.dialog()?.let { AppHost.texts(it.window!!.decorView) }}")
        return top
    }

    private fun Activity.texts() = AppHost.texts(window.decorView)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun reg(logger: String, key: String) = BleDevices.all().first { it.name.endsWith(logger) }.reg(key)

    @Test
    fun chargeAndDischargeTestShowTheBatteryFromTheDevice() {
        var screen = maintenance("L1110000000001")
        screen = tap(screen, "Battery charge/discharge test") as ChargeDisChargeTestActivity
        // The device's answers to tid 10002: the battery is idle.
        screen = until(screen) { it.text(R.id.bms_state) == it.getString(R.string.idle) }

        // Three minutes of charging: the device charges at half its 6000 W into a 51.2 V battery.
        screen = tap(screen, screen.getString(R.string.charge_one_minute))
        screen = DeviceScreens.pick(1)
        assertEquals(screen.getString(R.string.charge_three_minute), screen.text(R.id.tv_charge))
        screen = tap(screen, screen.getString(R.string.start), screen.findViewById(R.id.charge_test))
        screen = until(screen) { it.text(R.id.bms_state) == it.getString(R.string.state_charging) }
        assertEquals("58.6 A", screen.text(R.id.tv_current))
        assertEquals("180", reg("L1110000000001", "L037"))
        assertEquals(screen.getString(R.string.stop), screen.text(R.id.charge_test))

        // Discharging takes over; stopping it puts the battery back to rest.
        screen = tap(screen, screen.getString(R.string.start), screen.findViewById(R.id.discharge_test))
        screen = until(screen) { it.text(R.id.bms_state) == it.getString(R.string.state_discharging) }
        assertEquals("58.6 A", screen.text(R.id.tv_current))
        screen = tap(screen, screen.getString(R.string.stop), screen.findViewById(R.id.discharge_test))
        screen = until(screen) { it.text(R.id.bms_state) == it.getString(R.string.idle) }
        assertEquals("0.0 A", screen.text(R.id.tv_current))

        // Leaving while a test runs asks first; confirming stops the test on the device.
        screen = tap(screen, screen.getString(R.string.start), screen.findViewById(R.id.charge_test))
        screen = until(screen) { it.text(R.id.bms_state) == it.getString(R.string.state_charging) }
        screen.findViewById<View>(R.id.back).performClick()
        screen = AppHost.follow(screen)
        assertTrue(screen is ChargeDisChargeTestActivity)
        screen = tap(screen, screen.getString(R.string.confirm))
        screen = until(screen) { it is InverterSettingActivity }
        assertEquals("1", reg("L1110000000001", "P064"))
    }

    @Test
    fun selfCheckRunsOnTheDeviceAndItsReportIsSavedUnderDownloads() {
        var screen: Activity = tap(maintenance("L1110000000001"), "Inverter self-check") as InverterAutoCheckActivity
        val downloads = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + screen.getString(R.string.app_name))
        // Export before a check has run: the screen makes no report.
        screen.findViewById<View>(R.id.export_pdf).performClick()
        AppHost.follow(screen)
        assertTrue(downloads.listFiles().isNullOrEmpty())

        screen = tap(screen, screen.getString(R.string.start_check))
        assertEquals("1", reg("L1110000000001", "P152"))
        assertTrue(screen.getString(R.string.auto_check_start_plz_wait) in screen.texts())
        // The device's check takes 15 s; the screen asks after 20 s.
        screen = until(screen, 40) { it.getString(R.string.auto_check_complete) in it.texts() }
        screen = tap(screen, screen.getString(R.string.export_pdf))
        screen = until(screen) { it.getString(R.string.export_success_in_file_manager) in it.texts() }

        val report = downloads.listFiles()!!.single()
        assertTrue(report.name.matches(Regex("Italy\\d{14}\\.pdf")))
        val pdf = PdfReader(report.path)
        val text = (1..pdf.numberOfPages).joinToString("\n") { PdfTextExtractor(pdf).getTextFromPage(it) }
        // The template filled with the inverter's SN and the device's results, test by test (59.S2: the grid raised from its 230.4 V trips at 265 V after 212 ms).
        assertTrue(text, text.startsWith("Inverter auto check report") && "H0126K0000001" in text && "VL1 230.4V" in text)
        assertTrue(text, "Vac Set264.5V\n Time Set200ms\n Time Off212ms\n Voff L1265.0V\n Voff L2N/A\n Voff L3N/A\n Test 59.S2Succeeded" in text)
        assertTrue(text, "Fac Set47.50Hz" in text && "Fac Off L1/Fac Off Avg47.49Hz" in text)
        assertEquals(8, Regex("Test [^\n]*" + screen.getString(R.string.pdf_success)).findAll(text).count())
    }

    @Test
    fun localFirmwareUpgradeSendsTheCloudsFileToTheDevice() {
        var screen: Activity = tap(maintenance("L1110000000001"), "Inverter firmware (local)") as UpdateInfoActivity
        // The versions the device reports beside the cloud's latest files: the master software has a newer one, the safety file not.
        screen = until(screen) { it.text(R.id.tv_spec_version).endsWith("V1.01") && it.text(R.id.spec_update_info) == it.getString(R.string.latest_already) }
        assertEquals(screen.getString(R.string.current_asw_master_version) + "V1.02", screen.text(R.id.tv_soft_version))
        assertEquals(screen.getString(R.string.upgrade), screen.text(R.id.soft_update_info))
        screen = tap(screen, screen.text(R.id.tv_spec_version))
        assertTrue(screen.getString(R.string.no_upgrade_content) in AppHost.texts(AppHost.dialog()!!.window!!.decorView))
        AppHost.dialog()!!.dismiss()

        screen = tap(screen, screen.text(R.id.tv_soft_version))
        screen = tap(screen, screen.getString(R.string.confirm)) as DeviceUpdateActivity
        assertEquals("ASW_MASTER_V1.10.bin", screen.text(R.id.tv_upgrade_version))
        screen = tap(screen, screen.getString(R.string.start_upgraded))
        // The file comes from the cloud, its 128 chunks go to the device, which installs it and restarts.
        screen = until(screen, 60) { it.text(R.id.upgrade_hint) == it.getString(R.string.device_upgrade_successful) }
        assertEquals("100%", screen.text(R.id.tv_progress))
        assertEquals("V1.10", reg("L1110000000001", "P006"))
        screen = tap(screen, screen.getString(R.string.confirm)) as UpdateInfoActivity
        assertEquals(screen.getString(R.string.latest_already), screen.text(R.id.soft_update_info))
        // Asked again, the device reports the new version.
        screen.findViewById<View>(R.id.back).performClick()
        screen = tap(AppHost.follow(screen), "Inverter firmware (local)")
        screen = until(screen) { it.text(R.id.tv_soft_version).endsWith("V1.10") && it.text(R.id.soft_update_info) == it.getString(R.string.latest_already) }

        // A three-phase inverter's firmware tab shows the versions it holds.
        screen = until(inverter("L1100000000005", screen)) { "Inverter software\nV1.02" in it.texts() }
        // In no parallel system it refuses the parallel system's file: the screen says the upgrade failed.
        screen = tap(tap(screen, "Local maintenance"), "Inverter firmware (local)")
        screen = tap(screen, screen.getString(R.string.parallel_mode))
        screen = tap(screen, screen.getString(R.string.confirm)) as UpdateInfoActivity
        screen = until(screen) { it.text(R.id.tv_soft_version).endsWith("V1.02") && it.text(R.id.tv_spec_version).endsWith("V1.01") }
        screen = tap(screen, screen.text(R.id.tv_soft_version))
        screen = tap(screen, screen.getString(R.string.confirm)) as DeviceUpdateActivity
        assertEquals("ASW_MASTER_P_V1.10.bin", screen.text(R.id.tv_upgrade_version))
        screen = tap(screen, screen.getString(R.string.start_upgraded))
        screen = until(screen) { it.text(R.id.upgrade_hint) == it.getString(R.string.device_upgrade_failed) }
        assertEquals("V1.02", reg("L1100000000005", "P006"))
        // The normal file takes, and its firmware tab shows the new version.
        repeat(2) { screen = DeviceScreens.tap(screen, R.id.back) }
        screen = tap(screen, "Inverter firmware (local)")
        screen = until(tap(screen, screen.getString(R.string.confirm))) { it.text(R.id.tv_soft_version).endsWith("V1.02") }
        screen = tap(screen, screen.text(R.id.tv_soft_version))
        screen = tap(tap(screen, screen.getString(R.string.confirm)), screen.getString(R.string.start_upgraded))
        screen = until(screen, 60) { it.text(R.id.upgrade_hint) == it.getString(R.string.device_upgrade_successful) }
        until(inverter("L1100000000005", tap(screen, screen.getString(R.string.confirm)))) { "Inverter software\nV1.10" in it.texts() }
    }

    @Test
    fun parallelScanListsTheUnitsOnTheBusAndBindsThemInTheCloud() {
        var screen = tap(maintenance("L1110000000003"), "Parallel scan")
        screen = tap(screen, screen.getString(R.string.confirm)) as ParallelDeviceActivity
        // The master scans its parallel bus; until the scan is done Bind stays off, so a tap on it does nothing.
        assertEquals("1", reg("L1110000000003", "L061"))
        val bind = screen.findViewById<View>(R.id.bindButton)
        assertTrue(!bind.isEnabled && touch(bind) is ParallelDeviceActivity)
        // The screen asks 30 s after the start: the master first, then the slave the device found.
        screen = until(screen, 45) { bind.isEnabled }
        assertEquals(listOf("H0126K0000003", "H0126K0000004"), AppHost.texts(screen.findViewById(R.id.rv_list)).filter { it.startsWith("H0") })
        assertEquals("2", screen.text(R.id.tv_device_count))
        // The cloud keeps the group: back home, the master's row says how many slaves it has.
        screen = until(touch(bind)) { it !is ParallelDeviceActivity && it !is InverterSettingActivity }
        while (screen !is MainActivity) {
            screen.findViewById<View>(R.id.back).performClick()
            screen = AppHost.follow(screen)
        }
        screen = tap(screen, "Home")
        screen.findViewById<View>(R.id.tv_device_sn).performClick()
        val sns = AppHost.texts(shadowOf(screen.application).latestPopupWindow.contentView)
        assertTrue(sns.toString(), sns.containsAll(listOf("H0126K0000003", screen.getString(R.string.slave) + ":1")))

        // An inverter with no parallel system finds no unit: the screen reads its own SN over Bluetooth and lists it alone.
        screen = tap(maintenance("L1110000000001", screen), "Parallel scan")
        screen = tap(screen, screen.getString(R.string.confirm)) as ParallelDeviceActivity
        screen = until(screen, 45) { it.findViewById<View>(R.id.bindButton).isEnabled }
        assertEquals(listOf("H0126K0000001"), AppHost.texts(screen.findViewById(R.id.rv_list)).filter { it.startsWith("H0") })
        assertEquals("1", screen.text(R.id.tv_device_count))
    }

    @Test
    fun parallelMasterAndSlaveAreReadBySn() {
        // The slave's logger opens the parallel page; the units come from the system's list (L062).
        var screen: Activity = inverter("L1110000000004") as InverterParallelActivity
        val units = screen.findViewById<RecyclerView>(R.id.rv_devices)
        screen = until(screen) { units.adapter?.itemCount == 2 }
        val settings = { it: Activity -> page(it, ParallelLocalConfigurationFragment::class.java) }
        val data = { it: Activity -> page(it, ParallelLocalInverterDataFragment::class.java) }
        val value = { texts: List<String>, label: String -> texts[texts.indexOf(label) + 1] }

        // The slave: the code offers its data only, read with its SN.
        units.scrollToPosition(1)
        AppHost.idle()
        screen = tap(screen, "H0126K0000004", units)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.segment_tab).visibility)
        assertEquals(1, screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem)
        screen = until(screen) { value(data(it), "PV power") == "2800" }

        // The master: its settings and its data, read with its SN through the slave's logger.
        units.scrollToPosition(0)
        AppHost.idle()
        screen = tap(screen, "H0126K0000003", units)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.segment_tab).visibility)
        screen = tap(screen, "Read data")
        screen = until(screen) { settings(it).let { t -> t[t.indexOf("Reserve SOC") - 1] } == "30" } // a setting's value shows before its name
        screen = tap(screen, screen.getString(R.string.data).uppercase(), screen.findViewById(R.id.segment_tab))
        until(screen) { value(data(it), "PV power") == "3200" }
    }

    private fun page(screen: Activity, type: Class<*>) =
        AppHost.texts((screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first { type.isInstance(it) }.requireView())

    /** A finger's tap (down, up) on the view, where a disabled view takes it without a click; follows the app. */
    private fun touch(view: View): Activity {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        return AppHost.follow(AppHost.top())
    }
}
