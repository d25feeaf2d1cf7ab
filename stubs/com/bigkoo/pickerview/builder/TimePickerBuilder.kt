// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): builds a time picker.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/** In Kotlin, so that build() can be called both with and without a type argument. */
class TimePickerBuilder(context: Context?, listener: OnTimeSelectListener) {
    private val options = PickerOptions().apply {
        this.context = context
        timeSelectListener = listener
    }

    fun setCancelText(text: String?) = apply { options.textContentCancel = text }

    fun setSubmitText(text: String?) = apply { options.textContentConfirm = text }

    fun setCancelColor(color: Int) = apply { options.textColorCancel = color }

    fun setSubmitColor(color: Int) = apply { options.textColorConfirm = color }

    fun setBgColor(color: Int) = apply { options.bgColorWheel = color }

    fun setTitleBgColor(color: Int) = apply { options.bgColorTitle = color }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    fun setTextColorOut(color: Int) = apply { options.textColorOut = color }

    fun setDividerColor(color: Int) = apply { options.dividerColor = color }

    /** Which of year, month, day, hour, minute and second get a wheel (six flags). */
    fun setType(type: BooleanArray) = apply { options.type = type }

    /** Only times from startDate to endDate (inclusive) can be chosen. */
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
        options.startDate = startDate
        options.endDate = endDate
    }

    fun setOutSideCancelable(cancelable: Boolean) = apply { options.cancelable = cancelable }

    fun isDialog(isDialog: Boolean) = apply { options.isDialog = isDialog }

    /** Kept; this stand-in shows no unit labels. */
    fun isCenterLabel(isCenterLabel: Boolean) = apply { options.isCenterLabel = isCenterLabel }

    fun build(): TimePickerView = TimePickerView(options)

    /** The same as build(); T is not used. */
    @JvmName("buildTyped")
    fun <T> build(): TimePickerView = TimePickerView(options)
}
