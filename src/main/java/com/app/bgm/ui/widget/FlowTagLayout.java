/*
 * Flows child views into rows, with a fixed 8dp gap between neighbours and between rows, and wraps
 * when the next child would pass the content width. The gap is converted to pixels once in the
 * constructor. onMeasure and onLayout use the same break rule on visible children. Margins are not
 * counted, and children get plain LayoutParams.
 */
package com.app.bgm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：子 View 从左到右排，放不下就换行
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Gap in pixels; at density 2 the 8dp gap becomes 16.
     */
    private final int spacing;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width, onMeasure never breaks rows and reports a single row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x > 0 means the row already holds a child, so a child wider than the row gets a row
            // to itself.
            if (bounded && x > 0 && x + cw > maxWidth) {
                // Closing a row adds its height plus one gap before the next row.
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x includes a gap after each child, and width subtracts it again. With children 50
            // and 60 wide and a gap of 16, x becomes 66 and then 142, and width becomes 126.
            x += cw + spacing;
            width = Math.max(width, x - spacing);
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row adds its height with no trailing gap.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content width; x counts from the left padding, which is added back when placing the
        // child.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + cw, top + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
