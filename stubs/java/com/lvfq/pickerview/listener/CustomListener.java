// Stand-in for lvfq pickerview (not served by any registry): the hook for a picker's own layout.
package com.lvfq.pickerview.listener;

import android.view.View;

/** Gets the view inflated from the layout given to setLayoutRes, when the picker is built. */
public interface CustomListener {
    void customLayout(View v);
}
