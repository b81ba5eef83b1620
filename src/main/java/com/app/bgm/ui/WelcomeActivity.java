/*
 * Shows a three-page image pager, then routes the user onward from the iv_skill tap. onCreate
 * binds the views, sets the tap handler and calls initImage. initImage inflates the three pages
 * into imgList and gives them to WelcomePagerAdapter. The tap reads "login_info" from SPUtils: a
 * stored LoginBean leads to MainActivity, and its absence leads to LoginActivity. The screen
 * finishes either way, so Back does not return to it.
 */
package com.app.bgm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bgm.MainActivity;
import com.app.bgm.R;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.activity.LoginActivity;
import com.app.bgm.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Holds every page view for the activity's whole life. The adapter only adds these views to
     * the container and removes them; it never re-inflates them.
     */
    private List<View> imgList = new ArrayList<>();
    private boolean isFirst = true;
    private ImageView iv_skill;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.viewPager);
        iv_skill = findViewById(R.id.iv_skill);
        iv_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result, whether the key was never saved or could not be read as a
                // LoginBean, sends the user to login.
                LoginBean loginBean = SPUtils.getInstance().getObject("login_info",LoginBean.class);
                if (loginBean !=null) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    WelcomeActivity.this.finish();
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    WelcomeActivity.this.finish();
                }
            }
        });
        initImage();
    }

    private void initImage() {
        // Builds exactly three pages. i == 0 takes the 01 pair, i == 2 the 03 pair, and the else
        // branch is only reached at i == 1, which takes the 02 pair.
        for (int i=0; i<3; i++) {
            // Inflated with a null parent, so the ViewPager gives each page its layout params when
            // it is added.
            View view = LayoutInflater.from(this).inflate(R.layout.item_welcom,null);
            ImageView imageView = view.findViewById(R.id.iv_welcome);
            ImageView iv_text = view.findViewById(R.id.iv_text);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.welcome_01);
                iv_text.setImageResource(R.mipmap.welcome_text_01);
            } else if (i == 2) {
                imageView.setImageResource(R.mipmap.welcome_03);
                iv_text.setImageResource(R.mipmap.welcome_text_03);
            } else {
                imageView.setImageResource(R.mipmap.welcome_02);
                iv_text.setImageResource(R.mipmap.welcome_text_02);
            }

            imgList.add(view);
        }
        viewPager.setAdapter(new WelcomePagerAdapter(imgList));
    }

    /**
     * Pages are the prebuilt views themselves, so getCount is 3 after initImage and the page
     * object is the view.
     */
    static class WelcomePagerAdapter extends PagerAdapter {


        private List<View> reList;

        public WelcomePagerAdapter(List<View> reList) {
            this.reList = reList;
        }

        @Override
        public int getCount() {
            return reList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works here because instantiateItem returns the very view it added to the
            // container.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it but keeps it in reList, so the same view can be added
            // again when the user pages back.
            container.removeView(reList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at child index 0. The returned object must be this same view for
            // isViewFromObject to match it.
            container.addView(reList.get(position),0);
            return reList.get(position);
        }

    }
}
