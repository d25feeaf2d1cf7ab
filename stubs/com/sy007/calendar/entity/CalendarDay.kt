// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): one day of the calendar.
package com.sy007.calendar.entity

import java.util.Calendar

class CalendarDay(val calendar: Calendar) {
    val year: Int get() = calendar[Calendar.YEAR]

    /** 1 to 12. */
    val month: Int get() = calendar[Calendar.MONTH] + 1
    val day: Int get() = calendar[Calendar.DAY_OF_MONTH]

    fun isSameDay(other: CalendarDay?): Boolean =
        other != null && year == other.year && month == other.month && day == other.day

    fun isSameMonth(other: CalendarDay?): Boolean = other != null && year == other.year && month == other.month

    /** Negative, zero or positive as this day is before, the same as or after other. */
    fun compareDay(other: CalendarDay): Int = compareValuesBy(this, other, { it.year }, { it.month }, { it.day })

    override fun toString(): String = "CalendarDay(%04d-%02d-%02d)".format(year, month, day)
}
