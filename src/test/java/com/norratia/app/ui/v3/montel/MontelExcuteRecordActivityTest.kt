/*
 * Opens MontelExcuteRecordActivity with a record's extras and checks two things. The run time must
 * be shown in the record's own time zone. A bar in the price chart must have height and sit inside
 * its column.
 */
package com.norratia.app.ui.v3.montel

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratia.app.bean.PriceRecord
import org.robolectric.shadows.ShadowLooper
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
        // The expected time is one hour past the UTC time in the comment above, the offset of the
        // timezone extra at that instant; the text is passed as the failure message.
        assertTrue(time, time.endsWith("2024-01-01 13:00"))
        // A price's bar stands inside its column of the chart, as the price list the chart data brings.
        val column = activity.findViewById<RecyclerView>(R.id.rv_chart).apply { adapter = ExcuteRecordChartAdapter(mutableListOf(PriceRecord().apply { price = "0.3" }), activity) }.also { ShadowLooper.idleMainLooper() }.getChildAt(0) as ViewGroup
        // The bar's bounds are moved into the column's coordinates so that they can be compared
        // with the column's own rectangle.
        val bar = column.findViewById<View>(R.id.view_top).let { Rect(0, 0, it.width, it.height).apply { column.offsetDescendantRectToMyCoords(it, this) } }
        // The bar needs more than one pixel of height and must lie wholly inside the column; its
        // Rect text becomes the failure message.
        assertTrue("$bar", bar.height() > 1 && Rect(0, 0, column.width, column.height).contains(bar))
    }
}
