// Stand-in for com.sy007.calendar (CalendarView, not served by a registry here): the base of a month view, a grid of day cells with tap selection.
package com.sy007.calendar.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.sy007.calendar.CalendarConfig
import com.sy007.calendar.HeightMode
import com.sy007.calendar.OnSelectedListener
import com.sy007.calendar.entity.CalendarDay
import java.util.Calendar

/**
 * Lays a month out in week rows of seven cells from the locale's first day of the week. A tap on a
 * day that isSelectable selects it and tells the OnSelectedListener. Subclasses draw the cells.
 */
abstract class SingleMonthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /** The month shown (its first day), set by the CalendarView. */
    protected var month: CalendarDay? = null
        private set
    protected var config: CalendarConfig? = null
        private set

    /** One entry per cell, row by row; null for an empty cell. */
    private var cells: List<CalendarDay?> = emptyList()
    protected var selected: CalendarDay? = null
        private set
    private var onSelectedListener: OnSelectedListener? = null
    private val defaultRowHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()

    fun bindMonth(month: CalendarDay, config: CalendarConfig) {
        this.month = month
        this.config = config
        val first = month.calendar.clone() as Calendar
        first[Calendar.DAY_OF_MONTH] = 1
        val lead = (first[Calendar.DAY_OF_WEEK] - first.firstDayOfWeek + 7) % 7
        val length = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val rows = if (config.heightMode == HeightMode.FIXED) 6 else (lead + length + 6) / 7
        cells = (0 until rows * 7).map { index ->
            val day = first.clone() as Calendar
            day.add(Calendar.DAY_OF_MONTH, index - lead)
            val inMonth = index >= lead && index < lead + length
            if (inMonth || config.isDisplayExtraDay) CalendarDay(day) else null
        }
        requestLayout()
        invalidate()
    }

    fun setSelected(selected: CalendarDay?) {
        this.selected = selected
        invalidate()
    }

    fun setOnSelectedListener(onSelectedListener: OnSelectedListener?) {
        this.onSelectedListener = onSelectedListener
    }

    /** Whether day is in the shown month rather than an adjacent one. */
    protected fun isInMonth(day: CalendarDay): Boolean = day.isSameMonth(month)

    /** Days within the config's range can be picked; subclasses may narrow that. */
    protected open fun isSelectable(day: CalendarDay): Boolean {
        val config = config ?: return false
        return day.compareDay(CalendarDay(config.startDate)) >= 0 && day.compareDay(CalendarDay(config.endDate)) <= 0
    }

    /** Draws one day in its cell. */
    protected abstract fun drawDay(canvas: Canvas, day: CalendarDay, cell: RectF)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = cells.size / 7
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(rows * defaultRowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private fun cellRect(index: Int): RectF {
        val rows = cells.size / 7
        val cellWidth = (width - paddingLeft - paddingRight) / 7f
        val cellHeight = (height - paddingTop - paddingBottom) / rows.toFloat()
        val left = paddingLeft + index % 7 * cellWidth
        val top = paddingTop + index / 7 * cellHeight
        return RectF(left, top, left + cellWidth, top + cellHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cells.forEachIndexed { index, day -> if (day != null) drawDay(canvas, day, cellRect(index)) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val index = cells.indices.firstOrNull { cellRect(it).contains(event.x, event.y) }
                val day = index?.let { cells[it] }
                if (day != null && isSelectable(day)) {
                    selected = day
                    invalidate()
                    // A copy, so that the listener may change its calendar freely.
                    onSelectedListener?.onSelected(CalendarDay(day.calendar.clone() as Calendar))
                    (parent as? CalendarView)?.onDaySelected()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
