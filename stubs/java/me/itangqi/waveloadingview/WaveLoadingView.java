// Stand-in for WaveLoadingView (not served by any registry): a View drawing a shape filled with a moving wave up to a progress level, a border and a top title.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws, inside a circle, a sine wave filling the shape to progressValue percent (0-100), a
 * border, and the top title above the centre. The wave moves while the animation runs.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final float density;

    private ShapeType shapeType = ShapeType.CIRCLE;
    private String topTitle;
    private int centerTitleColor = Color.BLACK;
    private int progressValue = 50;
    private int amplitudeRatio = 50;
    private long animDuration = 2000;
    /** Wave shift, 0..1 of the view's width. */
    private float shift;
    private ValueAnimator animator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#80DFF0F0"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(0);
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    /** Colour of the centre title (this view shows no centre text of its own). */
    public void setCenterTitleColor(int centerTitleColor) {
        this.centerTitleColor = centerTitleColor;
        invalidate();
    }

    /** Top title text size, in sp. */
    public void setTopTitleSize(float topTitleSize) {
        titlePaint.setTextSize(topTitleSize * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** Fill level, 0-100 (values outside are clamped). */
    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    /** Border width, in px. */
    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Wave height, 0-100 (relative to a tenth of the view's height). */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = Math.max(0, Math.min(100, amplitudeRatio));
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** Time (ms) the wave takes to move one width. */
    public void setAnimDuration(long duration) {
        this.animDuration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    /** Starts (again from the current shift) the wave's movement. */
    public void startAnimation() {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f - border / 2f;

        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, Math.max(0, radius - border / 2f), Path.Direction.CW);
        canvas.clipPath(clip);
        float level = h - h * progressValue / 100f;
        float amplitude = h / 10f * amplitudeRatio / 100f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += Math.max(1, (int) density)) {
            double angle = 2 * Math.PI * ((double) x / w + shift);
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (border > 0) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
        if (topTitle != null) {
            canvas.drawText(topTitle, cx, h * 0.3f - (titlePaint.descent() + titlePaint.ascent()) / 2f, titlePaint);
        }
    }
}
