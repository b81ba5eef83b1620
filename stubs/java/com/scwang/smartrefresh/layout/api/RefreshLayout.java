// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the RefreshLayout interface handed to the listener.
package com.scwang.smartrefresh.layout.api;

/** What a refresh/load-more listener may call on the layout that called it. */
public interface RefreshLayout {

    /** Ends the running refresh now. */
    void finishRefresh();

    /** Ends the running refresh after {@code delayed} ms of main-looper time. */
    void finishRefresh(int delayed);

    /** Ends the running load-more now. */
    void finishLoadmore();

    /** Ends the running load-more after {@code delayed} ms of main-looper time. */
    void finishLoadmore(int delayed);
}
