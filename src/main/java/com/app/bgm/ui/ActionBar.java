/*
 * Static helpers that configure title-bar views, looked up by id in the given activity. They work
 * only after that activity's content view, containing those ids, has been set. If an id is absent,
 * findViewById returns null and the call throws a NullPointerException. showBack, setRightText and
 * setRightIv1 also make their view visible.
 */
package com.app.bgm.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;

/**
 * 页面顶部标题栏（布局 layout_action_bar）
 */
public class ActionBar {

    public static void showBack(Activity activity, View.OnClickListener listener) {
        View back = activity.findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    /**
     * Sets only the text; visibility is left as the layout defines it.
     */
    public static void setLeftTitle(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_title_left)).setText(title);
    }

    /**
     * Makes the right-hand text visible, then sets its text and click handler.
     */
    public static void setRightText(Activity activity, String text, View.OnClickListener listener) {
        TextView right = activity.findViewById(R.id.tv_title_right);
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setOnClickListener(listener);
    }

    /**
     * resId is a drawable resource shown in the right-hand icon, which is made visible.
     */
    public static void setRightIv1(Activity activity, int resId, View.OnClickListener listener) {
        ImageView right = activity.findViewById(R.id.iv_title_right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
        right.setOnClickListener(listener);
    }
}
