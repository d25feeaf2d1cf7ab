// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): date formatting of a calendar day.
package com.sy007.calendar

import com.sy007.calendar.entity.CalendarDay
import java.text.SimpleDateFormat
import java.util.Locale

object CalendarDayUtil {
    /** The day in format, a SimpleDateFormat pattern such as "yyyy-MM". */
    fun formatDate(calendarDay: CalendarDay, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(calendarDay.calendar.time)
}
