/*
 * A full-screen pager over the images passed in, where tv_index shows the position as "n/total"
 * and follows each page change. Each page is a new ImageView loaded by Glide, and the page whose
 * url equals BitmapThumbnail.sKey gets the cached bitmap as its placeholder. The overridden finish
 * records the current page as the result, so both a tap and system Back return it. onDestroy
 * clears BitmapThumbnail, so the cached bitmap isn't kept after the viewer closes.
 */
package com.app.bgm.ui.details;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.details.adapter.help.BitmapThumbnail;
import com.app.bgm.ui.details.adapter.help.Image;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * 看大图：Intent 的 "data"（Image 列表）从 "select" 那张开始左右翻看，点图关闭。
 * 打开它的页面缓存在 BitmapThumbnail 里的首帧先垫在那张图上，直到原图载入。
 * 关闭时以 RESULT_OK 带回 "select"：最后看的那张。
 */
public class ImageDisplayActivity extends BaseMvpActivity {

    public static final String KEY_DATA = "data";
    public static final String KEY_SELECT = "select";

    private ViewPager vp_image;
    private TextView tv_index;
    private ArrayList<Image> images;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_display;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra becomes an empty list, so neither the adapter's count nor showIndex ever
        // sees null.
        images = getIntent().getParcelableArrayListExtra(KEY_DATA);
        if (images == null) {
            images = new ArrayList<>();
        }
        // Math.max keeps a negative start at the first page; for example, -1 opens image 0.
        int select = Math.max(0, getIntent().getIntExtra(KEY_SELECT, 0));
        vp_image = findViewById(R.id.vp_image);
        tv_index = findViewById(R.id.tv_index);
        vp_image.setAdapter(new ImagePagerAdapter());
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Passing false skips the scroll animation, so the viewer opens directly on the chosen
        // image.
        vp_image.setCurrentItem(select, false);
        // Reads the pager's current item instead of select, so the label matches the page that is
        // actually shown.
        showIndex(vp_image.getCurrentItem());
    }

    private void showIndex(int position) {
        // Empty when there are no images; otherwise the count is 1-based, so position 2 of 5 shows
        // "3/5".
        tv_index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // vp_image is still null if finish runs before initView, and in that case 0 is returned.
        setResult(RESULT_OK, new Intent().putExtra(KEY_SELECT, vp_image == null ? 0 : vp_image.getCurrentItem()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        BitmapThumbnail.clear();
        super.onDestroy();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = images.get(position).url;
            RequestOptions options = new RequestOptions();
            // The cached bitmap is used only when the url matches its key, so other pages never
            // show the wrong picture while they load.
            if (BitmapThumbnail.sBitmap != null && url != null && url.equals(BitmapThumbnail.sKey)) {
                options = options.placeholder(new BitmapDrawable(getResources(), BitmapThumbnail.sBitmap));
            }
            Glide.with(imageView).load(url).apply(options).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page fills the pager, and the view itself is returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
