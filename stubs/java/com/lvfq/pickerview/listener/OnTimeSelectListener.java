// Stand-in for lvfq pickerview (not served by any registry): the time picker's submit listener.
package com.lvfq.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the chosen date when the time picker is confirmed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
