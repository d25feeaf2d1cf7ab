// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): a picker of a date and time within a range.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One wheel per shown field (year, month, day, hour, minute, second); hidden fields keep the
 * start value, the current time brought into the range. Each wheel offers only the values that
 * keep the time within the range, given the fields above it.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar selected = Calendar.getInstance();
    private final int[] lows = new int[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options, "year", "month", "day", "hour", "min", "second");
        selected.set(Calendar.MILLISECOND, 0);
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = i;
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                setField(field, lows[field] + index);
                refresh(field + 1);
            });
        }
        refresh(0);
    }

    /** Recomputes the choices of wheel from and those below it, keeping each value within them. */
    private void refresh(int from) {
        for (int i = from; i < FIELDS.length; i++) {
            int low = selected.getActualMinimum(FIELDS[i]);
            int high = FIELDS[i] == Calendar.YEAR ? 2100 : selected.getActualMaximum(FIELDS[i]);
            if (FIELDS[i] == Calendar.YEAR) {
                low = 1900;
            }
            if (options.startDate != null && sameAbove(options.startDate, i)) {
                low = options.startDate.get(FIELDS[i]);
            }
            if (options.endDate != null && sameAbove(options.endDate, i)) {
                high = options.endDate.get(FIELDS[i]);
            }
            int value = Math.max(low, Math.min(high, selected.get(FIELDS[i])));
            setField(i, value);
            lows[i] = low;
            WheelView wheel = wheels[i];
            if (wheel != null) {
                List<String> texts = new ArrayList<>();
                for (int v = low; v <= high; v++) {
                    int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                    texts.add(i >= 3 ? String.format("%02d", shown) : String.valueOf(shown));
                }
                wheel.setItems(texts);
                wheel.setCurrentItem(value - low);
            }
        }
    }

    /** Whether every field above field index i is the same in selected as in bound. */
    private boolean sameAbove(Calendar bound, int i) {
        for (int j = 0; j < i; j++) {
            if (selected.get(FIELDS[j]) != bound.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }

    /** Sets field index i, keeping the day within the new month. */
    private void setField(int i, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[i], value);
        if (FIELDS[i] != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), getSubmitView());
        }
    }
}
