// Stand-in for lvfq pickerview (not served by any registry): the time picker's change listener.
package com.lvfq.pickerview.listener;

import java.util.Date;

/** Gets the date shown each time the user turns one of the time picker's columns. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
