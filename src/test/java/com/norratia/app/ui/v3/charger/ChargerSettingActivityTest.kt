/*
 * Opens ChargerSettingActivity as a scanned charger. It expects the statics dtuSN and
 * readDataJSONObj to be filled while the activity lives and nulled once it is destroyed, and two
 * pages in its pager.
 */
package com.norratia.app.ui.v3.charger

import android.content.Intent
import android.os.Parcelable
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargerSettingActivityTest {

    @Test
    fun holdsTheChargerSessionAndDropsItOnClose() {
        // As ChargersConfigActivity opens a scanned charger.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChargerSettingActivity::class.java)
            .putExtra(ChargersConfigActivity.CHARGER_LOGGER_KEY, BleDevice().apply { deviceSN = "HC:E0101234567890" } as Parcelable)
        val controller = Robolectric.buildActivity(ChargerSettingActivity::class.java, intent).setup()

        // The HC: prefix is cut from the device name, leaving only the serial.
        assertEquals("E0101234567890", ChargerSettingActivity.dtuSN)
        assertNotNull(ChargerSettingActivity.readDataJSONObj)
        assertEquals(2, controller.get().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)

        controller.pause().stop().destroy()
        assertNull(ChargerSettingActivity.dtuSN)
        assertNull(ChargerSettingActivity.readDataJSONObj)
    }
}
