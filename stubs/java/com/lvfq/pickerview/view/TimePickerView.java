// Stand-in for lvfq pickerview (not served by any registry): TimePickerView, a dialog with NumberPicker columns for the date/time fields asked for by setType.
package com.lvfq.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.lvfq.pickerview.builder.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * One NumberPicker per shown field (tags "year", "month", "day", "hour", "minute", "second");
 * a column's value is the field's value (months 1-12). The selection starts at now, kept inside
 * setRangDate's range (default 1900-01-01 to 2100-12-31). Submit fires onTimeSelect with the
 * date shown; turning a column fires onTimeSelectChanged.
 */
public class TimePickerView extends PickerDialog {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};

    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.startDate != null) {
            start = (Calendar) options.startDate.clone();
        } else {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            end = (Calendar) options.endDate.clone();
        } else {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        selected.set(Calendar.MILLISECOND, 0);
        clampSelected();
        for (int i = 0; i < FIELDS.length; i++) {
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            if (shown) {
                pickers[i] = addColumn(TAGS[i]);
            }
        }
        showSelected();
    }

    /** A column changed: the others' ranges follow it, and the change listener hears of it. */
    @Override
    void columnChanged(NumberPicker column) {
        readPickers();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    @Override
    void deliver(View v) {
        readPickers();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), v);
        }
    }

    /** Takes the shown columns' values into the selection, keeps it in range, updates the columns. */
    private void readPickers() {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (pickers[2] != null) {
            day = pickers[2].getValue();
        }
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i == 2 || pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue();
            selected.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
        }
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampSelected();
        showSelected();
    }

    private void clampSelected() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets every shown column's range and value from the selection and the range bounds. */
    private void showSelected() {
        update(new Runnable() {
            @Override
            public void run() {
                fillColumns();
            }
        });
    }

    private void fillColumns() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = i == 0 ? start.get(field) : selected.getActualMinimum(field);
            int max = i == 0 ? end.get(field) : selected.getActualMaximum(field);
            if (i > 0 && atStart) {
                min = Math.max(min, start.get(field));
            }
            if (i > 0 && atEnd) {
                max = Math.min(max, end.get(field));
            }
            int value = selected.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            String label = options.labels != null && i < options.labels.length && options.labels[i] != null
                    ? options.labels[i] : "";
            String[] texts = new String[max - min + 1];
            for (int k = 0; k < texts.length; k++) {
                int shown = min + k + offset;
                texts[k] = (i == 0 ? String.valueOf(shown) : String.format(Locale.ROOT, "%02d", shown)) + label;
            }
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(max + offset);
            picker.setMinValue(min + offset);
            picker.setDisplayedValues(texts);
            picker.setValue(value + offset);
            picker.setWrapSelectorWheel(false);
        }
    }
}
