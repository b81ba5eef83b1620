/*
 * Loads a URL into an ImageView through Glide with a flat gray placeholder. Both source and
 * transformed images are cached on disk, and the crossfade is disabled.
 */
package com.app.bgm.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载网络图片
 */
public class GlideImageLoader {

    /**
     * 把 url 的图片加载进 imageView，加载中显示灰色。
     * 不带过渡动画：CircleImageView 不支持 Glide 的渐变 Drawable。
     */
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(new ColorDrawable(Color.GRAY))
                        .dontAnimate())
                .into(imageView);
    }
}
