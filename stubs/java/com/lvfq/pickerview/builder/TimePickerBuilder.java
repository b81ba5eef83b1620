// Stand-in for lvfq pickerview (not served by any registry): TimePickerBuilder, the chained settings of a date/time picker.
package com.lvfq.pickerview.builder;

import android.content.Context;

import com.lvfq.pickerview.listener.OnTimeSelectChangeListener;
import com.lvfq.pickerview.listener.OnTimeSelectListener;
import com.lvfq.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    /** The first and last dates that can be picked. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                      String label_hours, String label_mins, String label_seconds) {
        options.labels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        return this;
    }

    public TimePickerBuilder setSubmitText(String textContentConfirm) {
        options.submitText = textContentConfirm;
        return this;
    }

    public TimePickerBuilder setCancelText(String textContentCancel) {
        options.cancelText = textContentCancel;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorConfirm) {
        options.submitColor = textColorConfirm;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        options.cancelColor = textColorCancel;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        options.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
