package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for the PickerView library's TimePickerView: one wheel for each of year, month, day,
 * hour, minute and second that the type asks for, kept within the date range, with as many days
 * as the chosen month has. Submit gives the picked date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DAY = 2;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    /** The date shown; fields without a wheel keep their values from the initial date. */
    private Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        // This stub reads both range ends with no null check, so setRangDate must have been
        // called; the library falls back to default start and end years when no range is set.
        int[][] ranges = {{options.startDate.get(Calendar.YEAR), options.endDate.get(Calendar.YEAR)},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDate(selectedDate());
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                wheels[i] = addWheel(ranges[i][0], ranges[i][1], ranges[i][0], options.labels[i]);
                wheels[i].setOnValueChangedListener(onChange);
            }
        }
        showDate(date);
    }

    /** The date the wheels show; the month wheel counts from 1 and the day is capped at the month's length. */
    private Calendar selectedDate() {
        Calendar selected = (Calendar) date.clone();
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != DAY) {
                selected.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = wheels[DAY] != null ? wheels[DAY].getValue() : date.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return selected;
    }

    /** Moves the wheels to the date, brought within the range first. */
    private void showDate(Calendar shown) {
        if (shown.before(options.startDate)) {
            shown = (Calendar) options.startDate.clone();
        } else if (shown.after(options.endDate)) {
            shown = (Calendar) options.endDate.clone();
        }
        date = shown;
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            if (i == DAY) {
                wheels[i].setMaxValue(shown.getActualMaximum(Calendar.DAY_OF_MONTH));
                // A new range resets the wheel's wrapping.
                wheels[i].setWrapSelectorWheel(options.cyclic);
            }
            wheels[i].setValue(shown.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(View v) {
        options.timeSelectListener.onTimeSelect(selectedDate().getTime(), v);
    }
}
