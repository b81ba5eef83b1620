/*
 * Turns an image into a blurred, reduced bitmap for Glide. transform draws the source scaled by
 * 1/SAMPLING into a pooled ARGB_8888 bitmap, then runs PASSES rounds of a separable box blur. Each
 * round blurs rows, transposes so that columns become rows, blurs again and transposes back. The
 * two int arrays pixels and buffer swap roles during a round, so every round ends with the result
 * back in pixels. equals, hashCode and updateDiskCacheKey all depend only on ID, so Glide's caches
 * treat any two instances as the same transformation.
 */
package com.app.bgm.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 高斯感的模糊背景（我的页面头部背景）：先缩小到 1/SAMPLING，再做三遍盒式模糊（近似高斯），
 * 显示时由 ImageView 放大。纯 Java 实现，不依赖 RenderScript。
 * 用法：RequestOptions.bitmapTransform(new GlideBlurformation(context))
 */
public class GlideBlurformation extends BitmapTransformation {

    private static final String ID = "com.app.bgm.ui.widget.GlideBlurformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    /** 缩小倍数 */
    private static final int SAMPLING = 4;
    /** 缩小后的模糊半径（像素） */
    private static final int RADIUS = 8;
    /** 盒式模糊的遍数，三遍已接近高斯模糊 */
    private static final int PASSES = 3;

    /**
     * context 只为与调用方一致，模糊本身不需要它
     */
    public GlideBlurformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps very small sources at least 1x1: a source 3 px wide gives 3/4 = 0, which
        // becomes 1. A 1080x600 source becomes 270x150.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas and then drawing at the origin shrinks the whole source into the
        // small bitmap, and the filter flag smooths the reduction.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the pooled bitmap from the temporary canvas.
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            boxBlurHorizontal(pixels, buffer, width, height, RADIUS);
            // The row pass writes into buffer. transpose then copies buffer into pixels as
            // height×width, a second row pass blurs the original columns into buffer, and the next
            // line transposes buffer back into pixels as width×height.
            boxBlurHorizontal(transpose(buffer, pixels, width, height), buffer, height, width, RADIUS);
            transpose(buffer, pixels, height, width);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The result keeps the reduced size and ignores outWidth and outHeight.
        return bitmap;
    }

    /**
     * 每一行做一遍半径 r 的滑动平均（边缘取边缘像素），in → out，四个通道分开算
     */
    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        // Window size; with RADIUS 8 each output averages 17 samples.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the window for x = 0 first. Clamped indices repeat the leftmost pixel for the
            // r positions before the row starts.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // The average is written first, then the window slides by one: the pixel at x−r
                // leaves and the one at x+r+1 enters, so the next step is centred on x+1. A
                // channel sum is at most 255×17 = 4335, well within int.
                out[row + x] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * w×h 的 in 转置成 h×w 的 out，返回 out
     */
    private static int[] transpose(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Cell (x, y) of the w-wide grid moves to (y, x) of the h-wide grid, so a later
                // row pass runs down the original columns.
                out[x * h + y] = in[y * w + x];
            }
        }
        return out;
    }

    private static int clamp(int i, int size) {
        // Indices outside [0, size−1] clamp to the nearest edge, which repeats edge pixels.
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance counts as equal, which matches the constant hashCode.
        return o instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adds the constant ID to the disk cache key, so all instances share cached results.
        messageDigest.update(ID_BYTES);
    }
}
