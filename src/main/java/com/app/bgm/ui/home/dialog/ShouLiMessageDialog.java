/*
 * Shows a centred dialog that asks for a text message. getView inflates dialog_shouli_message,
 * sends both buttons' clicks to this dialog's onClick and sizes the window to wrap its content.
 * Cancel only dismisses. OK rejects an empty message with a toast and leaves the dialog open;
 * otherwise it passes the text to the optional OnShouliListener and dismisses. setLayoutParams can
 * then widen the window and add an animation.
 */
package com.app.bgm.ui.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.dialog.BaseDialog;

import sms.com.base.baseutils.ScreenUtils;
import sms.com.base.baseutils.ToastUtils;

public class ShouLiMessageDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_cancel;
    private TextView tv_ok;
    private EditText et_message;

    public ShouLiMessageDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.dialog;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shouli_message, null);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        et_message = view.findViewById(R.id.et_message);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Window attributes are set here, while the content view is built, so the dialog opens
        // centred and sized to its content.
        Window window = getDialogWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialogWindow().setAttributes(lp);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                String message = et_message.getText().toString();
                // TextUtils.isEmpty catches only zero-length text, so a message made of spaces is
                // accepted.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showToast("消息不能为空");
                    return;
                }
                // The dialog is dismissed whether or not a listener is set, so without one the
                // message is dropped.
                if (onShouliListener != null)
                    onShouliListener.onShouli(message);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the setter can be chained with setLayoutParams.
     */
    public ShouLiMessageDialog setOnShouliListener(OnShouliListener onShouliListener) {
        this.onShouliListener = onShouliListener;
        return this;
    }

    private OnShouliListener onShouliListener;

    public interface OnShouliListener {
        void onShouli(String message);
    }

    public ShouLiMessageDialog setLayoutParams() {
        WindowManager.LayoutParams lp = getDialogWindow().getAttributes();
        // The width is the screen width less 120 pixels, so a 1080-pixel screen gives 960. This
        // replaces the wrap-content width that getView set.
        int w = ScreenUtils.getInstance(mContext).getScreenWidth() - 120;
        lp.width = w;
        getDialogWindow().setGravity(Gravity.CENTER);
        getDialogWindow().setAttributes(lp);
        getDialogWindow().setWindowAnimations(R.style.style_solid);  //添加动画

        return this;
    }
}
