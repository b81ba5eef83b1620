/*
 * Static string checks: null counts as empty, and isMobile accepts only an 11-digit mobile number.
 */
package com.app.bgm.ui.widget;

/**
 * 字符串判断
 */
public class TextUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobile(String s) {
        // matches requires the whole string to fit, so a leading + or any surrounding space fails.
        return s != null && s.matches("[1][3456789]\\d{9}");
    }
}
