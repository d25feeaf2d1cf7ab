/*
 * Walks an EV charger from the Devices tab in two scenarios. One starts and stops charging, then
 * sets work mode, repeat, time period and current on the main screen, and checks that each is
 * still shown after the screen reads the charger again. The other writes settings, cancels and
 * then confirms a factory restore, and runs a firmware upgrade to its end. Each DeviceScreens tap
 * returns the screen it leads to, and the next call acts on that screen.
 */
package com.norratia.app.ui.v3.charger

import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.norratia.app.AppHost
import com.norratia.app.CloudStandIn
import com.norratia.app.DeviceScreens.answer
import com.norratia.app.DeviceScreens.devicesTab
import com.norratia.app.DeviceScreens.flip
import com.norratia.app.DeviceScreens.open
import com.norratia.app.DeviceScreens.pick
import com.norratia.app.DeviceScreens.row
import com.norratia.app.DeviceScreens.tap
import com.norratia.app.DeviceScreens.tapShows
import com.norratia.app.DeviceScreens.text
import com.norratia.app.DeviceScreens.type
import com.norratia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Jobs 43 and 45: the EV charger's screen and its remote settings, from the Devices list through the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChargerCloudControlTest {

    @get:Rule
    val cloud = CloudStandIn()

    @Test
    fun theChargerHoldsEachChoice() {
        var ev = open(devicesTab(), R.id.tab_charger, "E0070000000001", R.id.rl_charger_area)
        // The first start_charge tap must turn charging on; the same button on the reopened screen
        // then stops it.
        tap(ev.findViewById(R.id.start_charge), 3000)
        assertEquals("Charging", text(ev, R.id.tv_status))
        // Backing out gives the screen with the bottom tabs, whose strip's first child holds the
        // tab views: index 0 leads home and index 1 to the devices list.
        val tabs = (tap(ev, R.id.iv_back).findViewById<CommonTabLayout>(R.id.common_tabLayout).getChildAt(0) as ViewGroup)
        val home = tap(tabs.getChildAt(0)) // the home's charger shows its power with its unit
        // A hidden view maps through takeIf to null and then to the text "null", so each value
        // must be both shown and right.
        assertEquals(listOf("3.68", "kW"), listOf(R.id.tv_charge_power, R.id.tv_charge_power_unit).map { home.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text.toString() })
        ev = open(tap(tabs.getChildAt(1)), R.id.tab_charger, "E0070000000001", R.id.rl_charger_area)
        tap(ev.findViewById(R.id.start_charge), 3000)
        assertEquals("Charging stopped", text(ev, R.id.tv_status))
        tap(ev, R.id.rl_work_mode)
        pick(2) // Scheduled Charging
        tap(ev, R.id.rl_repeat_charge)
        pick(0) // Once
        tap(ev, R.id.ll_choose_time)
        pick(36, 36) // 18:00-18:00
        // A period whose start equals its end is refused with this dialog text; answer(R.id.ok)
        // closes the dialog before a valid period is picked.
        assertTrue("Time periods must not overlap" in AppHost.texts(AppHost.dialog()!!.window!!.decorView))
        answer(R.id.ok)
        tap(ev, R.id.ll_choose_time)
        pick(36, 45) // 18:00-22:30
        tap(ev, R.id.rl_choose_current)
        pick(14) // 20 A
        tap(ev, R.id.iv_energy_grid) // off the grid; the screen reads the charger again
        // All five labels are checked after that fresh read, so each one shows what the charger
        // kept rather than the last pick on screen.
        assertEquals("Scheduled Charging", text(ev, R.id.tv_work_mode))
        assertEquals("Once", text(ev, R.id.tv_schedule_charge))
        assertEquals("18:00-22:30", text(ev, R.id.tv_reserve_time))
        assertEquals("20A", text(ev, R.id.tv_max_current))
        // With the grid turned off, the energy source must read PV + battery.
        assertEquals("PV + battery", text(ev, R.id.tv_energy_source))
    }

    @Test
    fun settingsRestoreFactoryAndFirmwareUpgrade() {
        val ev = open(devicesTab(), R.id.tab_charger, "E0070000000001", R.id.rl_charger_area)
        val menus = tap(ev, R.id.rl_setting)
        val settings = tap(row(menus.findViewById(R.id.rv_menu), "Charger settings"))
        val list = settings.findViewById<RecyclerView>(R.id.rv_content)
        type(tap(row(list, "Power limit")), "9000")
        // 9000 is refused with this toast, and the 3500 typed next is accepted.
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast())
        type(tap(row(list, "Power limit")), "3500")
        tap(row(list, "Work mode"))
        pick(1) // Plug & Charge
        flip(row(list, "Use grid").findViewById(R.id.switch_data))
        // answer replies to the dialog raised by turning the Use grid switch off.
        answer()
        tap(tap(row(list, "Restore factory settings")), R.id.back) // cancelled
        tap(settings, R.id.re_read)
        assertTrue("3500" in AppHost.texts(row(list, "Power limit")))
        assertTrue("Plug & Charge" in AppHost.texts(row(list, "Work mode")))
        // After re_read all three values written above must be kept, since the restore was
        // cancelled.
        assertFalse(row(list, "Use grid").findViewById<Switch>(R.id.switch_data).isChecked)
        val restore = tap(row(list, "Restore factory settings"))
        assertTrue(tapShows(restore.findViewById(R.id.cmd_confirm), "Set successfully"))
        tap(restore, R.id.back)
        tap(settings, R.id.re_read)
        // After the confirmed restore, the re-read shows 7000, Swipe Charge and grid on, replacing
        // all three values written above.
        assertTrue("7000" in AppHost.texts(row(list, "Power limit")))
        assertTrue("Swipe Charge" in AppHost.texts(row(list, "Work mode")))
        assertTrue(row(list, "Use grid").findViewById<Switch>(R.id.switch_data).isChecked)

        // Backing out lands on the menus screen still held in menus, from which the upgrade rows
        // open.
        tap(settings, R.id.back)
        val upgradeMenu = tap(row(menus.findViewById(R.id.rv_menu), "Firmware upgrade"))
        val info = tap(row(upgradeMenu.findViewById(R.id.rv_content), "Firmware upgrade"))
        assertEquals("Current control board version: V1.0.3", text(info, R.id.tv_control_version))
        tap(info, R.id.rl_control_version)
        // answer confirms the dialog the version row raises and returns the upgrade screen it
        // leads to.
        val upgrade = answer()
        tap(upgrade, R.id.cmd_confirm) // start upgrade
        // Waits for at most 90 rounds of idling the main looper plus half a second each, about 45
        // seconds; the assert after the loop fails if the step text never reaches its end.
        for (i in 0 until 90) {
            if (text(upgrade, R.id.tv_ota_step) == "Charger upgraded") break
            AppHost.idle()
            Thread.sleep(500)
        }
        assertEquals("Charger upgraded", text(upgrade, R.id.tv_ota_step))
        // tap returns the screen now on top, which must be the info screen again.
        assertEquals(info, tap(upgrade, R.id.cmd_confirm)) // confirm closes it
        assertEquals("Current control board version: V1.0.5", text(info, R.id.tv_control_version))
        // After the upgrade, the info screen shows the new version and no further update.
        assertEquals("Already the latest version", text(info, R.id.control_update_info))
    }
}
