/*
 * Starts MainActivity with the new-task and clear-task flags. It then checks that a GOCHARGERLIST
 * MessageEvent posted on the default EventBus moves both the view pager and the tab bar from index
 * 0 to index 1.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.norratia.app.R
import com.norratia.app.bean.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun turnsToTheDevicesTabOnAListEvent() {
        // As PageUtil.openHome starts it.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val tabs = activity.findViewById<CommonTabLayout>(R.id.common_tabLayout)
        assertEquals(0, pager.currentItem)

        // The assertions follow the post with no wait, so the subscriber must have run and moved
        // both views before post returns.
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.GOCHARGERLIST, null))

        assertEquals(1, pager.currentItem)
        assertEquals(1, tabs.currentTab)
    }
}
