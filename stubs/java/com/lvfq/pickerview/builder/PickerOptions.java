// Stand-in for lvfq pickerview (not served by any registry): the settings a builder hands to the picker it builds (internal plumbing, not app API).
package com.lvfq.pickerview.builder;

import android.content.Context;

import com.lvfq.pickerview.listener.CustomListener;
import com.lvfq.pickerview.listener.OnOptionsSelectListener;
import com.lvfq.pickerview.listener.OnTimeSelectChangeListener;
import com.lvfq.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Filled by TimePickerBuilder / OptionsPickerBuilder, read by the views they build. */
public final class PickerOptions {
    public final Context context;

    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;

    /** 0 = the picker's own bar (cancel, title, submit); else the app's layout, given to customListener. */
    public int layoutRes;
    public CustomListener customListener;

    /** Shown columns: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    /** Suffix of each column's numbers. */
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};

    public String submitText = "确定";
    public String cancelText = "取消";
    public String titleText = "";
    public Integer submitColor;
    public Integer cancelColor;
    public Integer textColorCenter;
    public Integer textColorOut;
    /** true: a centred dialog; false: a dialog across the bottom of the screen. */
    public boolean isDialog;

    PickerOptions(Context context) {
        this.context = context;
    }
}
