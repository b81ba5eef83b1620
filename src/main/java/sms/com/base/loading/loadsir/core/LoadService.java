/*
 * Overlays at most one state layout on an activity's android.R.id.content frame. showCallback
 * removes the previous overlay, creates the given Callback class to get its layout id, and adds
 * the inflated view when that id is nonzero, so the last call decides what is shown.
 */
package sms.com.base.loading.loadsir.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sms.com.base.loading.loadsir.callback.Callback;

/**
 * 在 Activity 内容上盖一层加载中/失败的布局
 */
public class LoadService {

    private final ViewGroup content;
    private View current;

    public LoadService(Activity activity) {
        content = activity.findViewById(android.R.id.content);
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (current != null) {
            content.removeView(current);
            current = null;
        }
        int layout;
        try {
            // newInstance fails without an accessible no-argument constructor, and that failure is
            // rethrown as IllegalArgumentException.
            layout = callback.newInstance().onCreateView();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        if (layout != 0) {
            current = LayoutInflater.from(content.getContext()).inflate(layout, content, false);
            // A clickable overlay consumes touches, so the content underneath cannot be tapped
            // while the loading or error layout is showing.
            current.setClickable(true);
            content.addView(current);
        }
    }
}
