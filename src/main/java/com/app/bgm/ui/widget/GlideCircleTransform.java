/*
 * Crops bitmaps to a circle by delegating to Glide's TransformationUtils.circleCrop at the
 * requested output size. equals, hashCode and updateDiskCacheKey use only the constant ID, so
 * Glide's memory and disk caches treat all instances as interchangeable.
 */
package com.app.bgm.ui.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形头像：居中裁成正方形后切成圆，圆外透明。
 * 用法：new RequestOptions().transform(new GlideCircleTransform())
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.app.bgm.ui.widget.GlideCircleTransform";
    /**
     * These bytes go into the disk cache key. Changing ID changes the key, and results cached
     * under the old key are no longer found.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
