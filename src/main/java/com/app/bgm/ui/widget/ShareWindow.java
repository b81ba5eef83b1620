/*
 * Shows a bottom sheet of share targets and reports the chosen one as a number. setDetailType,
 * setType and the listener must be set before the dialog is shown, because onCreateView reads
 * detailType and type once to pick the title and to decide whether the first option is visible.
 * onStart stretches the window across the bottom of the screen. onClick maps each option to 1, 2
 * or 3, closes the dialog and then calls the listener; cancel only closes the dialog.
 */
package com.app.bgm.ui.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bgm.R;

/**
 * 帮转窗口：1 帮转到人脉（站内帮转通知），2 发给联系人，3 微信朋友圈。
 * type 1 时才有“帮转到人脉”；detailType 为详情的种类（1 公益，2 个人）。
 */
public class ShareWindow extends DialogFragment implements View.OnClickListener {

    /**
     * Only 1 selects the "转发公益" title; the default 2 and any other value show "帮转".
     */
    private int detailType = 2;
    /**
     * Only 1 shows the first option, so the default 0 hides it.
     */
    private int type = 0;
    private setOnGetTypeListener listener;

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnGetTypeListener(setOnGetTypeListener listener) {
        this.listener = listener;
    }

    public interface setOnGetTypeListener {
        void onGetType(int type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the dialog style from resources.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_share, container, false);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(detailType == 1 ? "转发公益" : "帮转");
        View rml = view.findViewById(R.id.tv_share_rml);
        // GONE removes the option from the layout, so it takes no space and cannot be clicked.
        rml.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        rml.setOnClickListener(this);
        view.findViewById(R.id.tv_share_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_share_pyq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width with bottom gravity makes the dialog sit along the bottom edge as a
            // sheet.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // 0 stands for cancel or any other view, and the listener is not called in that case.
        int chosen = 0;
        switch (v.getId()) {
            case R.id.tv_share_rml:
                chosen = 1;
                break;
            case R.id.tv_share_contact:
                chosen = 2;
                break;
            case R.id.tv_share_pyq:
                chosen = 3;
                break;
            default:
                break;
        }
        // The dialog closes before the callback runs, so anything the listener opens appears after
        // this window is gone.
        dismiss();
        if (chosen != 0 && listener != null) {
            listener.onGetType(chosen);
        }
    }
}
