/*
 * Drives the month grid of SingleMonthViewSimple2 with synthetic taps and records what its
 * OnSelectedListener receives. monthView binds a month into a fixed-height config that also shows
 * neighbouring months' days, and lays the view out at 700 x 600. tap works out which cell holds a
 * day and sends a down and an up event at that cell's centre. Because picked is cleared before
 * each tap, a null result means the tap selected nothing.
 */
package com.norratia.app.ui.widgets

import android.os.SystemClock
import android.view.MotionEvent
import com.sy007.calendar.CalendarConfig
import com.sy007.calendar.HeightMode
import com.sy007.calendar.OnSelectedListener
import com.sy007.calendar.entity.CalendarDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** The calendar sheet's pick: which taps select a day and reach the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleMonthViewSimple2Test {
    private var picked: CalendarDay? = null

    private fun monthView(month: Calendar): SingleMonthViewSimple2 {
        // The range runs from six months before the shown month to the last day of the current
        // month, so both months the tests use lie inside it.
        val start = (month.clone() as Calendar).apply { add(Calendar.MONTH, -6) }
        val end = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        val config = CalendarConfig(start, end).apply {
            heightMode = HeightMode.FIXED
            isDisplayExtraDay = true
        }
        return SingleMonthViewSimple2(RuntimeEnvironment.getApplication()).apply {
            bindMonth(CalendarDay(month), config)
            setOnSelectedListener(onSelectedListener = object : OnSelectedListener {
                override fun onSelected(selected: CalendarDay) {
                    picked = selected
                }
            })
            layout(0, 0, 700, 600)
        }
    }

    /** Taps the cell of day dayOfMonth in a 700 x 600 view: seven 100 px columns, six 100 px rows. */
    private fun SingleMonthViewSimple2.tap(month: Calendar, dayOfMonth: Int): CalendarDay? {
        picked = null
        val first = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // The 1st sits after as many leading cells as it is days past the first day of the week.
        // For example, with Sunday (1) as the first day and the 1st on a Wednesday (4), the offset
        // is (4 - 1 + 7) % 7 = 3. Day 12 is then index 14: column 0, row 2, tapped at x 50, y 250.
        val index = (first[Calendar.DAY_OF_WEEK] - first.firstDayOfWeek + 7) % 7 + dayOfMonth - 1
        val x = index % 7 * 100f + 50
        val y = index / 7 * 100f + 50
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one time and one point, so no movement or delay separates them.
            dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        return picked
    }

    @Test
    fun onlyValidDaysFromTheActiveDayCanBePicked() {
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        fun stamp(day: Int) = (lastMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }.timeInMillis
        val view = monthView(lastMonth)
        // Day 10 is active and only days 5, 12 and 20 have data; the asserts expect a day to be
        // pickable only when it has data and is not before the active day.
        view.setActiveTimeStamp(stamp(10))
        view.setValidTimeStampList(listOf(stamp(5), stamp(12), stamp(20)))

        assertNull(view.tap(lastMonth, 5)) // has data but is before the active day
        assertNull(view.tap(lastMonth, 15)) // no data that day
        assertEquals(12, view.tap(lastMonth, 12)?.day)
        // The listener's month is expected one-based, while Calendar.MONTH is zero-based, hence
        // the + 1.
        assertEquals(lastMonth[Calendar.MONTH] + 1, picked?.month)
    }

    @Test
    fun withoutValidDaysAnyPastDayButNoFutureDayCanBePicked() {
        val today = Calendar.getInstance()
        val view = monthView(today)
        assertEquals(today[Calendar.DAY_OF_MONTH], view.tap(today, today[Calendar.DAY_OF_MONTH])?.day)
        // Day + 1 can exceed the month's length, but the index is still at most 6 + 31 = 37,
        // inside the 42 cells of six rows.
        assertNull(view.tap(today, today[Calendar.DAY_OF_MONTH] + 1))
    }
}
