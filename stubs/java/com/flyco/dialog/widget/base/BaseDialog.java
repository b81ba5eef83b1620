// Stand-in for FlycoDialog (not served by any registry): BaseDialog, an android.app.Dialog whose content is onCreateView().
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A Dialog whose content is {@link #onCreateView()}, bound by {@link #setUiBeforShow()}.
 * Neither is called from the constructor (subclasses set their fields after super()).
 * On the first show, onCreate takes a fresh onCreateView() as the content and calls
 * setUiBeforShow(); every later show (after a dismiss) does the same again, so the subclass's
 * view fields always point at the views on screen, even when the caller itself called
 * onCreateView()/setUiBeforShow() before show().
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;

    private boolean dimEnabled = true;
    private boolean shownOnce;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /** Builds the dialog's content view. */
    public abstract View onCreateView();

    /** Binds the views made by the last onCreateView() to the subclass's data. */
    public abstract void setUiBeforShow();

    /** Whether the screen behind the dialog is dimmed (default true). */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean isDimEnabled) {
        this.dimEnabled = isDimEnabled;
        applyDim();
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        applyContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shownOnce) {
            applyContent();
        }
        shownOnce = true;
        applyDim();
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void applyContent() {
        setContentView(onCreateView());
        setUiBeforShow();
    }

    private void applyDim() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (dimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
