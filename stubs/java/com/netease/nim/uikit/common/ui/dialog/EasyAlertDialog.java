// Stand-in for the NetEase NIM UIKit (not served by any registry): a simple alert dialog built in code.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views: android.R.id.title (only with a title), android.R.id.message, android.R.id.button2
 * ("取消") and android.R.id.button1 ("确定").
 */
public class EasyAlertDialog extends Dialog {

    EasyAlertDialog(Context context, CharSequence title, CharSequence message, boolean cancelable,
                    final EasyAlertDialogHelper.OnDialogActionListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doCancelAction();
            }
        });
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doOkAction();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }
}
