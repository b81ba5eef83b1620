/*
 * Draws a vertical column of index letters at the right edge of the view and turns the finger's
 * position into a selected letter. itemHeight, startY, barCenterX and waveOffset work out the
 * geometry from the current size on each call. onDraw and indexAt both use them, so drawn letters
 * and touch rows line up. onTouchEvent stores the finger's y in touchY and the picked index in
 * currentIndex through select, which calls the listener only when the index changes. onDraw reads
 * touching, touchY and currentIndex to shift nearby letters left and draw the bubble, and lifting
 * or cancelling clears the selection.
 */
package com.app.bgm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.app.bgm.R;

/**
 * 通讯录右侧的 A-Z 字母索引条。
 * 字母竖排在视图右侧一列；手指按住或滑动时，经过的字母以波浪形向左鼓出，并在左边显示一个当前字母的气泡
 * （视图宽度够时），选中的字母变化时回调 OnSelectIndexItemListener。
 * 视图铺满列表（match_parent）时，只有按在右侧字母列上的触摸才被拦下，其余交给下面的列表。
 */
public class WaveSideBar extends View {

    /**
     * 27 entries: A to Z, then "#".
     */
    private static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * setIndexItems replaces this with the caller's array.
     */
    private String[] indexItems = DEFAULT_INDEX_ITEMS;
    private OnSelectIndexItemListener onSelectIndexItemListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textColor;
    private int selectedColor;
    /** 字母大小 */
    private float textSize;
    /** 字母列的宽度 */
    private float barWidth;
    /** 每个字母最多占的高度 */
    private float maxItemHeight;
    /** 波浪向左鼓出的最大距离 */
    private float maxWaveOffset;
    /** 气泡半径 */
    private float bubbleRadius;

    /** 当前选中的字母下标，-1 表示没有 */
    private int currentIndex = -1;
    private boolean touching;
    private float touchY;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = ContextCompat.getColor(context, R.color.color_999999);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        barWidth = dp(24);
        // Row height is 1.6 times the text size: with 11sp at a scale of 2, text is 22 px and a
        // row at most 35.2 px.
        maxItemHeight = textSize * 1.6f;
        maxWaveOffset = dp(40);
        bubbleRadius = dp(24);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(selectedColor);
        bubbleTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        bubbleTextPaint.setTextSize(textSize * 2.2f);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置索引的字母，按给定顺序从上到下排列
     */
    public void setIndexItems(String... indexItems) {
        // null becomes an empty array, so the length checks in onDraw and onTouchEvent stop
        // drawing and touch handling.
        this.indexItems = indexItems == null ? new String[0] : indexItems;
        // The old selection may be out of range for the new letters, so it is cleared.
        currentIndex = -1;
        // requestLayout is needed because the wanted height depends on the number of letters.
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener onSelectIndexItemListener) {
        this.onSelectIndexItemListener = onSelectIndexItemListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantWidth = (int) Math.ceil(barWidth) + getPaddingLeft() + getPaddingRight();
        // Wanted height is the letter count times the row height: 27 × 35.2 = 950.4, rounded up to
        // 951 plus padding. The wanted width covers only the column, so the wave and the bubble
        // get room only when the parent gives more width.
        int wantHeight = (int) Math.ceil(maxItemHeight * indexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** 每个字母实际占的高度：放得下时用 maxItemHeight，放不下时平分 */
    private float itemHeight() {
        if (indexItems.length == 0) {
            return maxItemHeight;
        }
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the view is shorter than wanted, rows share the space: 540 px / 27 = 20, which is
        // below 35.2, so each row is 20 px.
        return Math.min(maxItemHeight, available / indexItems.length);
    }

    /** 字母列在竖直方向居中，返回第一个字母的顶部 */
    private float startY() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Space left over is split evenly above and below the letters.
        return getPaddingTop() + (available - itemHeight() * indexItems.length) / 2;
    }

    private float barCenterX() {
        return getWidth() - getPaddingRight() - barWidth / 2;
    }

    /** 视图宽出字母列的部分决定波浪能鼓多远 */
    private float waveOffset() {
        // The wave may move only into width beyond the column, up to maxWaveOffset: a 60dp view
        // with no padding leaves 36dp, below the 40dp cap.
        return Math.max(0, Math.min(maxWaveOffset, getWidth() - getPaddingLeft() - getPaddingRight() - barWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexItems.length == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float startY = startY();
        float centerX = barCenterX();
        float waveOffset = waveOffset();
        // Letters within four rows of the finger are moved.
        float waveRadius = itemHeight * 4;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < indexItems.length; i++) {
            float cy = startY + itemHeight * i + itemHeight / 2;
            float offset = 0;
            if (touching && waveOffset > 0) {
                float d = Math.abs(cy - touchY);
                if (d < waveRadius) {
                    // Raised cosine: at d = 0 the letter moves by the full waveOffset, at half of
                    // waveRadius by half, and the shift fades to 0 at waveRadius.
                    offset = (float) (waveOffset * (1 + Math.cos(Math.PI * d / waveRadius)) / 2);
                }
            }
            boolean selected = i == currentIndex;
            textPaint.setColor(selected ? selectedColor : textColor);
            textPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Subtracting half of (ascent + descent) from the row centre gives a baseline that
            // centres the glyph vertically on cy.
            canvas.drawText(indexItems[i], centerX - offset, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // 气泡画在波浪顶点的左边，视图不够宽时不画
        if (touching && currentIndex >= 0) {
            // The bubble centre sits left of the wave peak by the text size plus the bubble
            // radius.
            float bubbleX = centerX - waveOffset - textSize - bubbleRadius;
            // The bubble is skipped when it would cross the left padding.
            if (bubbleX - bubbleRadius >= getPaddingLeft()) {
                // Clamped so the whole circle stays inside the view vertically.
                float bubbleY = Math.max(bubbleRadius, Math.min(getHeight() - bubbleRadius, touchY));
                canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, bubblePaint);
                Paint.FontMetrics bfm = bubbleTextPaint.getFontMetrics();
                canvas.drawText(indexItems[currentIndex], bubbleX, bubbleY - (bfm.ascent + bfm.descent) / 2, bubbleTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, false passes touches through to the views below.
        if (indexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只接按在字母列上的触摸
                if (event.getX() < getWidth() - getPaddingRight() - barWidth) {
                    return false;
                }
                touching = true;
                if (getParent() != null) {
                    // Stops parents such as a scrolling list from taking over the rest of the
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchY = event.getY();
                select(indexAt(touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Ignores moves from a gesture whose DOWN was refused.
                if (!touching) {
                    return false;
                }
                touchY = event.getY();
                select(indexAt(touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!touching) {
                    return false;
                }
                touching = false;
                currentIndex = -1;
                invalidate();
                return true;
            default:
                // Other actions are consumed only during an accepted gesture.
                return touching;
        }
    }

    /** y 所在的字母下标，超出上下两端时取第一个、最后一个 */
    private int indexAt(float y) {
        // floor makes a y above the first letter negative, which is then clamped to 0. With startY
        // 10, row height 20 and y 55: floor(2.25) = 2.
        int index = (int) Math.floor((y - startY()) / itemHeight());
        return Math.max(0, Math.min(indexItems.length - 1, index));
    }

    private void select(int index) {
        // The listener fires only on a change, so moving within one row does not repeat the
        // callback.
        if (index != currentIndex) {
            currentIndex = index;
            if (onSelectIndexItemListener != null) {
                onSelectIndexItemListener.onSelectIndexItem(indexItems[index]);
            }
        }
    }

    private float dp(float value) {
        // Converts dp to pixels with the display's metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
