/*
 * Wraps a view built by the caller in a Dialog styled by the given theme resource.
 */
package com.app.bgm.ui.im.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以给定的 View 为内容的对话框（红包弹框）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
