/*
 * Shows a bottom-anchored choice dialog with a camera option, a phone option and a cancel option,
 * all inflated from the upload-head layout. The camera and phone choices report to an optional
 * OnUploadHeadListener, and every choice closes the dialog. Callers chain the constructor,
 * setOnUploadHeadListener and setLayoutParams, since both setters return the dialog itself.
 * getView routes all three clicks to this dialog's onClick, which reads the listener at tap time,
 * so the listener may be set after the view is built.
 */
package com.app.bgm.ui.me.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.dialog.BaseDialog;

import sms.com.base.baseutils.ScreenUtils;

/**
 * 上传头像
 */
public class UploadHeadDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Returns this so the call can be chained; a null listener is allowed, and then the two option
     * buttons only dismiss.
     */
    public UploadHeadDialog setOnUploadHeadListener(OnUploadHeadListener onUploadHeadListener) {
        this.onUploadHeadListener = onUploadHeadListener;
        return this;
    }

    private OnUploadHeadListener onUploadHeadListener;
    private TextView tv_camera, tv_phone, tv_cancel;


    public UploadHeadDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.dialog;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_head, null);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each branch dismisses even when no listener is set,
        // and the listener runs before dismiss, while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_camera:
                if (onUploadHeadListener != null) {
                    onUploadHeadListener.onCamera();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_phone:
                if (onUploadHeadListener != null) {
                    onUploadHeadListener.onPhone();
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for the two non-cancel choices; cancel has no callback.
     */
    public interface OnUploadHeadListener {
        void onCamera();

        void onPhone();

    }

    /**
     * Stretches the window to the full screen width, pins it to the bottom and applies the dialog
     * animation style. Call it once the dialog window exists; it returns this for chaining.
     */
    @SuppressLint("NewApi")
    public UploadHeadDialog setLayoutParams() {
        WindowManager.LayoutParams lp = getDialogWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = ScreenUtils.getInstance(mContext).getScreenWidth(); // 宽度尽可能大
        getDialogWindow().setGravity(Gravity.BOTTOM);
        getDialogWindow().setAttributes(lp);
        getDialogWindow().setWindowAnimations(R.style.style_dialog);
        return this;
    }
}
