/*
 * Formats dates with a pattern under Locale.CHINA, building a new SimpleDateFormat on each call so
 * that no formatter instance is shared between calls.
 */
package com.app.bgm.ui.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按 pattern 格式化日期，如 formatDateTime(date, "yyyy-MM-dd") → "1995-03-07"
     */
    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按 pattern 格式化毫秒时间戳
     */
    public static String formatDateTime(long millis, String pattern) {
        // The timestamp is wrapped in a Date and handed to the other overload.
        return formatDateTime(new Date(millis), pattern);
    }
}
