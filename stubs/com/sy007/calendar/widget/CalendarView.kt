// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): a RecyclerView of month views.
package com.sy007.calendar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.sy007.calendar.CalendarConfig
import com.sy007.calendar.MonthViewBinder
import com.sy007.calendar.OnMonthScrollListener
import com.sy007.calendar.ScrollMode
import com.sy007.calendar.entity.CalendarDay
import java.util.Calendar

/**
 * One item per month of the config's range, each made and bound by the MonthViewBinder. When a
 * scroll settles, the OnMonthScrollListener is told the month in view.
 */
class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var monthViewBinder: MonthViewBinder<*>? = null
    private var onMonthScrollListener: OnMonthScrollListener? = null
    private var calendarConfig: CalendarConfig? = null
    private var months: List<CalendarDay> = emptyList()
    private var snapHelper: PagerSnapHelper? = null
    private var reportedMonth = NO_POSITION

    fun setMonthViewBinder(binder: MonthViewBinder<*>) {
        monthViewBinder = binder
        adapter?.notifyDataSetChanged()
    }

    fun setMonthScrollListener(onMonthScrollListener: OnMonthScrollListener?) {
        this.onMonthScrollListener = onMonthScrollListener
    }

    fun setUp(calendarConfig: CalendarConfig) {
        this.calendarConfig = calendarConfig
        val month = calendarConfig.startDate.clone() as Calendar
        month[Calendar.DAY_OF_MONTH] = 1
        val list = mutableListOf<CalendarDay>()
        val end = CalendarDay(calendarConfig.endDate)
        while (CalendarDay(month).let { it.year < end.year || it.year == end.year && it.month <= end.month }) {
            list.add(CalendarDay(month.clone() as Calendar))
            month.add(Calendar.MONTH, 1)
        }
        months = list
        layoutManager = LinearLayoutManager(context, calendarConfig.orientation, false)
        if (calendarConfig.scrollMode == ScrollMode.PAGE) {
            if (snapHelper == null) {
                snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }
            }
        } else {
            snapHelper?.attachToRecyclerView(null)
            snapHelper = null
        }
        reportedMonth = NO_POSITION
        adapter = MonthAdapter()
    }

    /** Shows the month of calendarDay at once. */
    fun scrollToDay(calendarDay: CalendarDay) {
        val index = months.indexOfFirst { it.isSameMonth(calendarDay) }
        if (index >= 0) {
            scrollToPosition(index)
            reportedMonth = index
        }
    }

    fun smoothScrollToMonth(calendarDay: CalendarDay) {
        val index = months.indexOfFirst { it.isSameMonth(calendarDay) }
        if (index >= 0) {
            smoothScrollToPosition(index)
        }
    }

    /** A month view's selection changed: the other months are bound again to show it. */
    internal fun onDaySelected() {
        post { adapter?.notifyItemRangeChanged(0, months.size) }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) {
            return
        }
        val manager = layoutManager as? LinearLayoutManager ?: return
        val view = snapHelper?.findSnapView(manager)
        val index = if (view != null) manager.getPosition(view) else manager.findFirstVisibleItemPosition()
        if (index != NO_POSITION && index != reportedMonth) {
            reportedMonth = index
            onMonthScrollListener?.onScroll(months[index])
        }
    }

    private inner class MonthAdapter : Adapter<ViewHolder>() {
        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = checkNotNull(monthViewBinder) { "setMonthViewBinder before setUp" }.create(parent)
            return object : ViewHolder(view) {}
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val month = months[position]
            (holder.itemView as? SingleMonthView)?.bindMonth(month, checkNotNull(calendarConfig))
            (monthViewBinder as MonthViewBinder<View>).onBind(holder.itemView, month)
        }
    }
}
