/*
 * Edit dialog for a name that prefills the given text, picks a hint by type and returns the edited
 * text through setOnSureListener. Type 1 uses the nickname hint and type 2 the real-name hint;
 * other values keep the layout's hint. Cancel only closes the dialog. Sure passes the text exactly
 * as typed, without trimming or checking, then closes, and it does nothing when no listener is
 * set.
 */
package com.app.bgm.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class EditNameDialog extends BaseDialog<EditNameDialog> {

    /**
     * Read when sure is tapped, so it can be set after the dialog is shown.
     */
    private setOnSureListener listener;

    private TextView tv_cancel;

    private TextView tv_sure;

    private EditText et_text;

    private String content;
    private int type;

    public EditNameDialog(Context context, String content, int type) {
        super(context);
        this.content = content;
        this.type = type;

    }

    public void setOnSureListener(setOnSureListener listener) {
        this.listener = listener;
    }


    public interface setOnSureListener {
        void onSure(String name);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.doalog_edit_name, null);
        et_text = (EditText) view.findViewById(R.id.et_text);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        et_text.setText(content);
        // Moves the cursor after the last prefilled character so typing appends; content "Tom"
        // puts it at 3. Skipped when content fails the non-empty check.
        if (TextUtils.isNotEmpty(content)) {
            et_text.setSelection(content.length());
        }
        switch (type) {
            case 1:
                et_text.setHint("请填写昵称");
                break;
            case 2:
                et_text.setHint("填写真实姓名能方便你的朋友找到你");
                break;
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the field's current text, which may be empty or differ from content.
                    listener.onSure(et_text.getText().toString());
                    dismiss();
                }
            }
        });
    }
}
