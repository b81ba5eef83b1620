// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the refresh + load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called on the main thread when the user (or autoRefresh) starts a refresh or a load-more. */
public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
