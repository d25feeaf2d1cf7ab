// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): the month view binder and the calendar's listeners.
package com.sy007.calendar

import android.view.View
import android.view.ViewGroup
import com.sy007.calendar.entity.CalendarDay

/** Makes the view of a month and binds it to the month (calendarDay is the month's first day). */
interface MonthViewBinder<V : View> {
    fun create(parent: ViewGroup): V

    fun onBind(view: V, calendarDay: CalendarDay)
}

interface OnSelectedListener {
    fun onSelected(selected: CalendarDay)
}

/** Told the first day of the month the calendar settles on after a scroll. */
interface OnMonthScrollListener {
    fun onScroll(calendarDay: CalendarDay)
}
