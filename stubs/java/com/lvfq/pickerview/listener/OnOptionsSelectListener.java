// Stand-in for lvfq pickerview (not served by any registry): the options picker's submit listener.
package com.lvfq.pickerview.listener;

import android.view.View;

/** Gets the chosen indexes (one per column; 0 for a column that is not shown). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
