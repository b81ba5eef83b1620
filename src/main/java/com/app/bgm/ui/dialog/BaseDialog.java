/*
 * Wraps an Android Dialog that subclasses fill by supplying a content view and an optional style.
 * The constructor builds and configures the dialog at once. The setters forward to that dialog and
 * return this, so calls can be chained.
 */
package com.app.bgm.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 封装的自定义dialog
 */
public abstract class BaseDialog {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private Dialog mDialog;

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public BaseDialog(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // A style id of 0 falls back to the default dialog theme; any other value is applied as
        // the dialog's style.
        if (getDialogStyleId() == 0) {
            mDialog = new Dialog(mContext);
        } else {
            mDialog = new Dialog(mContext, getDialogStyleId());
        }
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getView runs here, inside this constructor and before any subclass constructor body, so
        // it can rely only on mContext and mLayoutInflater, which are set above.
        mDialog.setContentView(getView());
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /*返回 Dialog 的内容 View*/
    protected abstract View getView();
    protected abstract int getDialogStyleId();

    /**
     *调用API 中的方法并保持自己封装不变  */
    public BaseDialog setCancelable(boolean boole) {
        mDialog.setCancelable(boole);
        return this;
    }

    public BaseDialog setSystemAlert() {
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public BaseDialog setdismissListeren(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    protected Window getDialogWindow() {
        return mDialog.getWindow();
    }
}
