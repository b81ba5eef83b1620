// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): a FrameLayout around one content view with pull-to-refresh and load-more at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Holds its content view (usually a RecyclerView, possibly nested deeper; the first one found
 * is watched).
 * <ul>
 * <li>A drag down (DOWN, MOVE..., UP) while the content cannot scroll up calls
 * {@code onRefresh} once the drag is longer than {@link #triggerDistance}.</li>
 * <li>A drag up while the content cannot scroll down calls {@code onLoadmore}; so does a scroll
 * of the RecyclerView that leaves it at its end.</li>
 * <li>{@link #autoRefresh()} posts {@code onRefresh} to the main looper, so a listener set
 * right after the call still gets it.</li>
 * <li>Only one refresh or load-more runs at a time: a new one starts only after the running
 * one was ended with finishRefresh/finishLoadmore (a delayed finish ends it after that many ms
 * of main-looper time).</li>
 * </ul>
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /** Drag length (px) that starts a refresh or load-more when released: 48dp. */
    private final int triggerDistance;

    private OnRefreshLoadmoreListener listener;
    private boolean refreshing;
    private boolean loading;

    private RecyclerView watched;
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy == 0 comes from a layout after scrollToPosition: count it when the list was moved
            // away from its top and now sits at its end.
            boolean moved = dy > 0 || recyclerView.canScrollVertically(-1);
            if (moved && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    private float downY;
    /** 0: no drag; 1: pulling down (refresh); -1: pulling up (load-more). */
    private int dragDirection;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh on the main looper's next turn, as if the user had pulled down. */
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishRefresh(int delayed) {
        if (delayed <= 0) {
            finishRefresh();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public void finishLoadmore(int delayed) {
        if (delayed <= 0) {
            finishLoadmore();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore();
            }
        }, delayed);
    }

    private void startRefresh() {
        if (refreshing || loading || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh(this);
    }

    private void startLoadmore() {
        if (refreshing || loading || listener == null) {
            return;
        }
        loading = true;
        listener.onLoadmore(this);
    }

    // ---- content and its RecyclerView ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        watchRecyclerView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchRecyclerView();
    }

    private void watchRecyclerView() {
        RecyclerView found = findRecyclerView(this);
        if (found == watched) {
            return;
        }
        if (watched != null) {
            watched.removeOnScrollListener(endWatcher);
        }
        watched = found;
        if (watched != null) {
            watched.addOnScrollListener(endWatcher);
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View scrollTarget() {
        if (watched == null) {
            watchRecyclerView();
        }
        if (watched != null) {
            return watched;
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canContentScroll(int direction) {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    // ---- the pull gesture ----

    /** Decides, for a drag of {@code dy} px from the DOWN point, whether it is a pull. */
    private int pullDirection(float dy) {
        if (refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && !canContentScroll(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !canContentScroll(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(ev.getY() - downY);
                }
                return dragDirection != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0) {
                    float shift = dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationY(shift / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                int direction = dragDirection;
                endDrag();
                if (direction > 0 && dy >= triggerDistance) {
                    startRefresh();
                } else if (direction < 0 && -dy >= triggerDistance) {
                    startLoadmore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragDirection = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
        }
    }
}
