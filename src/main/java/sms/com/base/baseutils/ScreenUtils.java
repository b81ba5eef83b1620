/*
 * Reads screen metrics through a Context. Each getInstance call builds a new wrapper instead of
 * returning a shared one.
 */
package sms.com.base.baseutils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private final Context context;

    private ScreenUtils(Context context) {
        this.context = context;
    }

    public static ScreenUtils getInstance(Context context) {
        return new ScreenUtils(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // status_bar_height is looked up by name among the framework's dimens. An id of 0 means it
        // does not exist, and 0 is returned. Note that the parameter is used here, not the stored
        // context.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
