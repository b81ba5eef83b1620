/*
 * A BaseDialog subclass that inflates the delete layout and hands a tap on its delete text to an
 * OnClickListener. onCreateView inflates the layout and keeps tv_delete, and setUiBeforShow then
 * wires the click on that reference, so it depends on onCreateView having run first.
 */
package com.app.bgm.ui.friends.widght;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class NewFriendDialog extends BaseDialog<NewFriendDialog> {
    private TextView tv_delete;
    private OnClickListener onClickListener;

    public NewFriendDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_friend_delete, null);
        tv_delete = (TextView) inflate.findViewById(R.id.tv_delete);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses itself only after a registered listener has run; with no
                // listener, the tap does nothing and the dialog stays open.
                if (onClickListener != null) {
                    onClickListener.onClick();
                    dismiss();
                }
            }
        });
    }

    public void OnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
