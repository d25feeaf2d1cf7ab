/*
 * Robolectric tests that drive the app's Bluetooth jobs end to end through its real screens. Each
 * test logs in through home(), then taps views by the text they show and waits with until() for a
 * state before it asserts on texts, static fields and activity types. The screen variable is
 * reassigned after every step because a tap can bring a new activity to the top. The steps run in
 * the order a user takes them, and later assertions rely on what earlier taps left behind. JUnit
 * makes a new test instance per test, so each test gets its own CloudStandIn rule.
 */
package com.norratia.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norratia.app.DeviceScreens.find
import com.norratia.app.DeviceScreens.lists
import com.norratia.app.databinding.ActivityLoginBinding
import android.widget.EditText
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.LoginActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.v2.DeviceFragment
import com.norratia.app.ui.dialog.WifiDialog
import com.norratia.app.ui.fragment.LocalConfigurationFragment
import org.junit.Rule
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Bluetooth jobs from the start, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BleJobsTest {

    @get:Rule
    val cloud = CloudStandIn()

    /**
     * Logs in from a cold launch and returns the screen the app shows after sign-in.
     */
    private fun home(): Activity {
        val login = AppHost.launch() as LoginActivity
        // A dialog may be on top at launch, and tapping its confirm button clears it so the form
        // can take input; with no dialog the null-checked chain does nothing.
        AppHost.dialog()?.findViewById<TextView>(R.id.confirm)?.performClick()
        // The login layout is the first child of the content frame, so the generated binding
        // attaches to the views already shown instead of inflating new ones.
        val binding = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.account.setText("demo@example.com")
        binding.pwd.setText("secret-123")
        binding.checkbox.isChecked = true
        binding.signIn.performClick()
        // The returned screen is whatever AppHost.follow gives back once the sign-in click has
        // run, so every test starts from that screen.
        return AppHost.follow(login)
    }

    /**
     * root defaults to the whole window so text is matched anywhere; callers pass a narrower root,
     * such as a dialog's window or the tab layout, when the same label may show twice.
     */
    private fun tap(screen: Activity, text: String, root: View = screen.window.decorView) = DeviceScreens.tap(screen, text, root)

    /**
     * The caller reassigns its screen with the result, because the activity on top can change
     * while waiting.
     */
    private fun until(screen: Activity, done: (Activity) -> Boolean) = DeviceScreens.until(screen, done)

    /**
     * Reads only this activity's window, so a dialog's texts need its own decorView, as the bind
     * test does.
     */
    private fun Activity.texts() = AppHost.texts(window.decorView)

    @Test
    fun findNearbyInvertersListsOnlyInvertersAndOpensOneWithItsReadings() {
        // The second label comes from resources, so the tap matches the string the screen actually
        // shows.
        var screen = tap(home(), "Toolbox")
        screen = tap(screen, screen.getString(R.string.inverter_local_configuration))
        val list = { it: Activity -> it.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_inverters) }
        // Waits for exactly seven rows, so a list that is still filling cannot pass the count
        // below.
        screen = until(screen) { list(it)?.adapter?.itemCount == 7 }
        // Bluetooth was off: the app asked to switch it on, then scanned. Of the thirteen devices in range the seven
        // inverter loggers are listed; batteries, chargers and the meter are not.
        assertEquals(7, list(screen).adapter!!.itemCount)
        // Each listed row shows its logger SN after this prefix, and every one must belong to an
        // inverter logger.
        val shown = screen.texts().filter { it.startsWith("Logger SN:") }
        assertTrue(shown.isNotEmpty() && shown.all { it.startsWith("Logger SN:L11") })
        assertTrue(screen.texts().none { it.contains("E00") || it.contains("M00") || it.contains("L103") || it.contains("B05") })

        // Tapping a row by its SN text opens that inverter's settings activity.
        screen = tap(screen, "Logger SN:L1110000000001")
        assertTrue(screen is InverterSettingActivity)
        // The settings tabs come from the cloud's menu for the model and versions the inverter told over Bluetooth.
        screen = until(screen) { it.texts().contains("Energy management") }
        // devModel and dtuVersion are read from the fragment class itself, so they hold what the
        // last Bluetooth read stored there.
        assertEquals("ASW6000-S", LocalConfigurationFragment.devModel)
        assertEquals("V2.03", LocalConfigurationFragment.dtuVersion)
        assertTrue(screen.texts().contains("Energy management"))
    }

    @Test
    fun bindNewDevicesProvisionsTheirWifiAndBindsThem() {
        var screen = home()
        // The add button opens a popup window, not an activity; Robolectric's application shadow
        // keeps the latest popup, and its add_device item is clicked.
        screen.findViewById<View>(R.id.iv_add_more).performClick()
        shadowOf(screen.application).latestPopupWindow.contentView.findViewById<View>(R.id.add_device).performClick()
        screen = until(screen) { it.texts().contains("SN:L1110000000002") }
        assertTrue(screen is BindDeviceActivity)
        // Everything found is picked; the user leaves the ones already bound.
        for (sn in listOf("SN:L1130000000001", "SN:L1100000000005", "SN:L1030000000001", "E0070000000001", "E0110000000001", "M0030000000001")) screen = tap(screen, sn)
        // Bind is tapped after every listed device is picked except those the loop tapped off, and
        // it brings up the Wi-Fi dialog.
        screen = tap(screen, "Bind")

        val wifi = AppHost.dialog() as WifiDialog
        // Across the screen, a user reads the Wi-Fi name, then the password, then Next.
        val tops = listOf(R.id.ssid, R.id.pwd, R.id.next).map { id -> IntArray(2).also { wifi.findViewById<View>(id).getLocationOnScreen(it) }[1] }
        assertTrue("$tops", tops == tops.sorted() && tops.distinct().size == 3 && wifi.window!!.decorView.width == screen.window.decorView.width)
        wifi.findViewById<EditText>(R.id.ssid).setText("HomeNet-5G")
        // Next is tapped with only the name filled in; the app answers with a toast and keeps the
        // dialog open.
        tap(screen, "Next", wifi.window!!.decorView)
        assertEquals("Wrong Wi-Fi name or password", ShadowToast.getTextOfLatestToast())
        assertTrue(wifi.isShowing)
        Thread.sleep(1100) // the button takes one tap a second
        wifi.findViewById<EditText>(R.id.pwd).setText("s3cret-pass")
        tap(screen, "Next", wifi.window!!.decorView)

        // The completion sheet is a dialog, so the condition reads the dialog's own window, and it
        // is false while no dialog shows.
        screen = until(screen) { AppHost.dialog()?.let { d -> AppHost.texts(d.window!!.decorView).contains("Completed : 2/2") } == true }
        val sheet = AppHost.texts(AppHost.dialog()!!.window!!.decorView)
        assertTrue(sheet.toString(), sheet.contains("All devices bound successfully"))
        // With every device bound, neither the retry button nor the Wi-Fi button is offered.
        assertTrue(sheet.toString(), listOf("Retry", "Configure Wi-Fi").none { it in sheet })
        screen = tap(screen, "Configure inverter", AppHost.dialog()!!.window!!.decorView)
        assertTrue(screen is BindInverterConfigActivity)

        // Back home, the two are the station's devices now.
        repeat(2) { screen.onBackPressed(); screen = AppHost.follow(screen) }
        // The tap is limited to the tab layout so it hits the tab and not any other view that
        // reads Devices.
        screen = tap(screen, "Devices", screen.findViewById(R.id.common_tabLayout))
        // first() fails the test unless MainActivity holds a DeviceFragment, and requireView
        // throws if that fragment has no view.
        val devices = (screen as MainActivity).supportFragmentManager.fragments.first { it is DeviceFragment }.requireView()
        screen = tap(screen, "Inverter", devices)
        // The bound devices are listed under these SNs, not the logger SNs tapped while binding.
        assertTrue(AppHost.texts(devices).contains("H0126K0000002"))
        screen = tap(screen, "EV charger", devices)
        assertTrue(AppHost.texts(devices).contains("E0070000000002"))
    }
}
