package com.norratia.app.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.sy007.calendar.entity.CalendarDay
import com.sy007.calendar.widget.SingleMonthView
import java.util.Calendar

/**
 * Month page of the calendar sheet. A day can be picked when it lies between the active day
 * (when an active time is set) and today, and, when a list of valid days with data is given, is
 * one of them; other days are drawn greyed. The picked day is drawn on a filled circle.
 */
class SingleMonthViewSimple2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SingleMonthView(context, attrs, defStyleAttr) {
    private var activeTimeStamp: Long = 0
    /** The valid days as year * 10000 + month * 100 + day. */
    private var validDays: Set<Int> = emptySet()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val textColor: Int
    private val disabledColor: Int
    private val selectedColor: Int

    init {
        val colors = context.obtainStyledAttributes(
            intArrayOf(android.R.attr.textColorPrimary, android.R.attr.textColorHint, android.R.attr.colorAccent)
        )
        textColor = colors.getColor(0, Color.DKGRAY)
        disabledColor = colors.getColor(1, Color.LTGRAY)
        selectedColor = colors.getColor(2, Color.BLUE)
        colors.recycle()
    }

    /** The device's start time; 0 means none, and no day is barred for being too early. */
    fun setActiveTimeStamp(activeTimeStamp: Long) {
        this.activeTimeStamp = activeTimeStamp
        invalidate()
    }

    /** Timestamps of the days that have data; null or empty leaves every day valid. */
    fun setValidTimeStampList(validTimeStampList: List<Long>?) {
        validDays = validTimeStampList.orEmpty().map { dayKey(dayOf(it)) }.toSet()
        invalidate()
    }

    override fun isSelectable(day: CalendarDay): Boolean {
        if (!super.isSelectable(day) || day.compareDay(dayOf(System.currentTimeMillis())) > 0) {
            return false
        }
        if (activeTimeStamp != 0L && day.compareDay(dayOf(activeTimeStamp)) < 0) {
            return false
        }
        return validDays.isEmpty() || dayKey(day) in validDays
    }

    private fun dayKey(day: CalendarDay) = day.year * 10000 + day.month * 100 + day.day

    private fun dayOf(timeStamp: Long) = CalendarDay(Calendar.getInstance().apply { timeInMillis = timeStamp })

    override fun drawDay(canvas: Canvas, day: CalendarDay, cell: RectF) {
        val isSelected = day.isSameDay(selected)
        if (isSelected) {
            paint.color = selectedColor
            canvas.drawCircle(cell.centerX(), cell.centerY(), minOf(cell.width(), cell.height()) * 0.4f, paint)
        }
        paint.color = when {
            isSelected -> Color.WHITE
            isSelectable(day) -> textColor
            else -> disabledColor
        }
        // Days of the adjacent months are drawn fainter.
        if (!isInMonth(day)) {
            paint.alpha = 0x80
        }
        val baseline = cell.centerY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(day.day.toString(), cell.centerX(), baseline, paint)
    }
}
