/*
 * Builds colored text on a SpannableStringBuilder step by step: append records where the new piece
 * starts, and setForegroundColor colors from that point to the current end.
 */
package com.app.bgm.ui.widget;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带颜色的文字：
 * new SPStringUtils().append("支出").append("¥ 10").setForegroundColor(color).create()
 * setForegroundColor 给最近一次 append 的那一段上色。
 */
public class SPStringUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /** 最近一次 append 的那一段的起点 */
    private int lastStart;

    public SPStringUtils append(CharSequence text) {
        // The start is taken before appending: after "支出" (2 chars), appending "¥ 10" sets
        // lastStart to 2.
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    public SPStringUtils setForegroundColor(@ColorInt int color) {
        // Nothing is colored if nothing has been appended yet or the last append added no text.
        if (builder.length() > lastStart) {
            builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder rather than a copy, so later appends still change the text the
        // caller holds.
        return builder;
    }
}
