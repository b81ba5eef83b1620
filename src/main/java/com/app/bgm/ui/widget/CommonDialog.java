/*
 * Confirmation dialog that shows the message given to the constructor, with cancel and sure
 * buttons reported to an optional setOnSureListener. Cancel always closes the dialog, calling
 * onCancel first when a listener exists. Sure calls onSure and closes only when a listener is set.
 */
package com.app.bgm.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CommonDialog extends BaseDialog<CommonDialog> {

    /**
     * Kept apart from the base class's context and used to inflate the layout.
     */
    private Context context;
    private setOnSureListener listener;

    private TextView tv_content;

    private TextView tv_cancel;

    private TextView tv_sure;

    private String content;

    /**
     * content is shown as given in setUiBeforShow. The listener is set separately and can arrive
     * after show, since clicks read it at tap time.
     */
    public CommonDialog(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;

    }

    public void setOnSureListener(setOnSureListener listener) {
        this.listener = listener;
    }


    public interface setOnSureListener {
        void onCancel();

        void onSure();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_common, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        tv_content.setText(content);

        // The dismiss after the if runs on every tap, so cancel closes the dialog with or without
        // a listener.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }
                dismiss();
            }
        });

        // Unlike cancel, sure does nothing without a listener, and the dialog stays open.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                    dismiss();
                }
            }
        });
    }
}
