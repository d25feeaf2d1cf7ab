/*
 * Starts InverterSettingActivity with a scanned BleDevice under the fragment's extra key, then
 * checks the static session it publishes. That session holds the device, named by its serial, has
 * the TQ flag set and the SR flag not, and shows a pager whose first page is the TQ local
 * configuration fragment. After the activity is destroyed, the device is null and the TQ flag is
 * false again.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import androidx.fragment.app.FragmentPagerAdapter
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.ui.fragment.InverterSettingFragment
import com.norratia.app.ui.v3.tq.TQLocalConfigurationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InverterSettingActivityTest {

    @Test
    fun holdsTheInverterSessionWithThePagesOfItsSeries() {
        // The intent carries no series, so the series flags asserted below follow from the device
        // passed in.
        val device = BleDevice().apply { deviceSN = "HC:L1131234567890" }
        // As InverterSettingFragment opens a scanned inverter.
        val intent = Intent(RuntimeEnvironment.getApplication(), InverterSettingActivity::class.java)
            .putExtra(InverterSettingFragment.kInverterDevice, device)
        val controller = Robolectric.buildActivity(InverterSettingActivity::class.java, intent).setup()

        assertEquals("HC:L1131234567890", InverterSettingActivity.inverterDevice?.name)
        assertTrue(InverterSettingActivity.isTqInverter)
        assertFalse(InverterSettingActivity.isSRInverter)
        val pager = controller.get().findViewById<ViewPager>(R.id.view_pager)
        // getItem builds the page's fragment directly, so the check does not depend on which
        // fragments the pager has attached.
        assertTrue((pager.adapter as FragmentPagerAdapter).getItem(0) is TQLocalConfigurationFragment)

        controller.pause().stop().destroy()
        assertNull(InverterSettingActivity.inverterDevice)
        assertFalse(InverterSettingActivity.isTqInverter)
    }
}
