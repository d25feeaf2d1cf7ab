package com.norratia.app.ui.v3.montel

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.norratia.app.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MontelExcuteRecordActivityTest {

    @Test
    fun showsTheRunTimeInTheRecordsTimeZone() {
        // As MontelSettingRecordActivity opens a successful row; 1704110400000 is 2024-01-01 12:00 UTC.
        val intent = Intent(RuntimeEnvironment.getApplication(), MontelExcuteRecordActivity::class.java)
            .putExtra("sn", "L1107P4810001")
            .putExtra("id", "42")
            .putExtra("weatherCode", "100")
            .putExtra("cmdTimestamp", 1704110400000L)
            .putExtra("timezone", "Europe/Amsterdam")
        val activity = Robolectric.buildActivity(MontelExcuteRecordActivity::class.java, intent).setup().get()

        val time = activity.findViewById<TextView>(R.id.tv_excute_time).text.toString()
        assertTrue(time, time.endsWith("2024-01-01 13:00"))
    }
}
