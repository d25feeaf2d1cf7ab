/*
 * Opens BmsSettingActivity as a scanned battery and checks three things. The serial after the
 * name's prefix is held in the static dtuSN while the activity lives, and it is cleared on
 * destroy. The high-voltage serial gets one page and one tab, while the low-voltage one gets two.
 */
package com.norratia.app.ui.v2.bms

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmsSettingActivityTest {

    /**
     * setup runs create, start and resume, so the pager and tabs exist before the checks read
     * them.
     */
    private fun open(name: String) = Robolectric.buildActivity(
        BmsSettingActivity::class.java,
        // As BatteryConfigActivity opens a scanned battery.
        Intent(RuntimeEnvironment.getApplication(), BmsSettingActivity::class.java)
            .putExtra(BatteryConfigActivity.BATTERY_LOGGER_KEY, BleDevice().apply { deviceSN = name })
    ).setup()

    @Test
    fun aHighVoltageBatteryGetsOnlyTheSettingsTab() {
        val high = open("HC:L1031234567890")
        assertEquals("L1031234567890", BmsSettingActivity.dtuSN)
        assertEquals(1, high.get().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertEquals(1, high.get().findViewById<CommonTabLayout>(R.id.common_tabLayout).tabCount)
        high.pause().stop().destroy()
        // dtuSN must be null once the first activity is destroyed, so the second open is checked
        // from a cleared static.
        assertNull(BmsSettingActivity.dtuSN)

        val low = open("SN:L1011234567890")
        assertEquals("L1011234567890", BmsSettingActivity.dtuSN)
        assertEquals(2, low.get().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertEquals(2, low.get().findViewById<CommonTabLayout>(R.id.common_tabLayout).tabCount)
    }
}
