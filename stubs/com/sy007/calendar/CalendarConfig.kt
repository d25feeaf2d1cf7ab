// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): the months a calendar shows and how it scrolls.
package com.sy007.calendar

import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

/** Shows the months from startDate's to endDate's; only days from startDate to endDate can be picked. */
class CalendarConfig(val startDate: Calendar, val endDate: Calendar) {
    /** RecyclerView.HORIZONTAL (0) or VERTICAL (1). */
    var orientation: Int = RecyclerView.HORIZONTAL
    var scrollMode: ScrollMode = ScrollMode.CONTINUITIES
    var heightMode: HeightMode = HeightMode.FIXED

    /** Whether the cells before and after the month show the adjacent months' days. */
    var isDisplayExtraDay: Boolean = false
}

/** PAGE settles on one whole month after each scroll. */
enum class ScrollMode { CONTINUITIES, PAGE }

/** FIXED gives every month six week rows; DYNAMIC only the rows the month needs. */
enum class HeightMode { DYNAMIC, FIXED }
