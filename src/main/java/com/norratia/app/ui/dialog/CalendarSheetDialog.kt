/*
 * Shows a month calendar in a bottom sheet and reports the chosen day as a start-of-day and
 * end-of-day millisecond pair. onCreateDialog inflates the binding, then initView sets up the date
 * range, the month binder and the scroll listener, and addActions wires the buttons. That order
 * matters because both methods read binding. Callers should set validTimeStampList,
 * activeTimeStamp and onListener before the dialog is created, since initView reads them while
 * building the range and each month view reads them on bind. selectedDay is shared by the
 * selection callback, the header text and the confirm button.
 */
package com.norratia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norratia.app.R
import com.norratia.app.databinding.DialogCalendarSheetBinding
import com.norratia.app.ui.widgets.SingleMonthViewSimple2
import com.norratia.app.utils.clickWithLimit
import com.sy007.calendar.CalendarConfig
import com.sy007.calendar.CalendarDayUtil
import com.sy007.calendar.HeightMode
import com.sy007.calendar.MonthViewBinder
import com.sy007.calendar.OnMonthScrollListener
import com.sy007.calendar.OnSelectedListener
import com.sy007.calendar.ScrollMode
import com.sy007.calendar.entity.CalendarDay
import java.util.Calendar

class CalendarSheetDialog : BottomSheetDialogFragment() {
    /**
     * Handed unchanged to every month view on bind; nothing in this class reads it.
     */
    var validTimeStampList = arrayListOf<Long>()
    private var selectedDay: CalendarDay? = null
    /**
     * Zero means unset: the range then starts six months back instead of at this timestamp's
     * month.
     */
    var activeTimeStamp: Long = 0
    var onListener: OnListener? = null
    private lateinit var binding: DialogCalendarSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogBg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        binding = DialogCalendarSheetBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // Forces the sheet fully open when it appears, so the calendar is not shown
        // half-collapsed.
        dialog.setOnShowListener {
            val sheetDialog = it as BottomSheetDialog
            val behavior =
                BottomSheetBehavior.from(sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // initView must run before addActions and after binding is inflated, because both use
        // binding.
        initView()
        addActions()
        return dialog
    }

    private fun initView() {
        // Defaults to today, which keeps the later selectedDay!! in scrollToDay from failing.
        if (selectedDay == null) {
            selectedDay = CalendarDay(Calendar.getInstance())
        }
        with(binding) {
            tvCurrentSelectedDate.text = selectedDay?.let { CalendarDayUtil.formatDate(it, "yyyy-MM") }

            // Range runs from the active month (or six months back) to the end of the current month
            val startDate = Calendar.getInstance()
            // Example: with activeTimeStamp 0 and today on 15 March, startDate becomes 1 September
            // of the previous year. The endDate below becomes 31 March.
            if (activeTimeStamp != 0L) {
                startDate.timeInMillis = activeTimeStamp
            } else {
                startDate.add(Calendar.MONTH, -6)
            }
            startDate[Calendar.DAY_OF_MONTH] = 1
            val endDate = Calendar.getInstance()
            // getActualMaximum handles month length, for example 29 for February in a leap year.
            endDate[Calendar.DAY_OF_MONTH] = endDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            cvSingleCalendarView.setMonthViewBinder(object :
                MonthViewBinder<SingleMonthViewSimple2> {
                override fun create(parent: ViewGroup): SingleMonthViewSimple2 {
                    return LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_single_month_view_simple2, parent, false) as SingleMonthViewSimple2
                }

                override fun onBind(view: SingleMonthViewSimple2, calendarDay: CalendarDay) {
                    // Each bind pushes the current selectedDay, so recycled month views show the
                    // latest selection.
                    view.setSelected(selectedDay)
                    view.setActiveTimeStamp(activeTimeStamp)
                    view.setValidTimeStampList(validTimeStampList)
                    view.setOnSelectedListener(onSelectedListener = object : OnSelectedListener {
                        override fun onSelected(selected: CalendarDay) {
                            selectedDay = selected
                            // Moves the pager to the month of a tapped extra day from a
                            // neighbouring month.
                            binding.cvSingleCalendarView.smoothScrollToMonth(selected)
                            binding.tvCurrentSelectedDate.text =
                                CalendarDayUtil.formatDate(selected, "yyyy-MM")
                        }
                    })
                }
            })

            // Paging updates only the header text, not selectedDay, so confirming after a scroll
            // still returns the last tapped day.
            cvSingleCalendarView.setMonthScrollListener(onMonthScrollListener = object :
                OnMonthScrollListener {
                override fun onScroll(calendarDay: CalendarDay) {
                    Log.d("CalendarSheetDialog", calendarDay.toString())
                    binding.tvCurrentSelectedDate.text =
                        CalendarDayUtil.formatDate(calendarDay, "yyyy-MM")
                }
            })

            cvSingleCalendarView.setUp(
                calendarConfig = CalendarConfig(
                    startDate,
                    endDate
                ).apply {
                    orientation = 0
                    scrollMode = ScrollMode.PAGE
                    heightMode = HeightMode.FIXED
                    isDisplayExtraDay = true
                }
            )
            // Opens on the selected day, which is today unless a day was already picked.
            cvSingleCalendarView.scrollToDay(selectedDay!!)
        }
    }

    private fun addActions() {
        with(binding) {
            ivClose.clickWithLimit {
                dismiss()
            }
            confirm.clickWithLimit {
                if (selectedDay != null) {
                    val calendar = selectedDay!!.calendar
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    // The start is local midnight of the selected day. The end below is
                    // 23:59:59.999 of the same day, so the two values differ by 86,399,999 ms on a
                    // day without a DST change.
                    val dataTimeTsStart = calendar.timeInMillis
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    calendar[Calendar.MINUTE] = 59
                    calendar[Calendar.SECOND] = 59
                    calendar[Calendar.MILLISECOND] = 999
                    val dataTimeTsEnd = calendar.timeInMillis
                    onListener?.onCalendarSelect(dataTimeTsStart, dataTimeTsEnd)
                    Log.d(
                        "luckylucky",
                        "startTime : $dataTimeTsStart   endTime : $dataTimeTsEnd"
                    )
                }
                // Dismisses even when there is no selection, so the listener is simply not called
                // in that case.
                dismiss()
            }
        }
    }


    interface OnListener {
        fun onCalendarSelect(dataTimeTsStart: Long, dataTimeTsEnd: Long)
    }
}
