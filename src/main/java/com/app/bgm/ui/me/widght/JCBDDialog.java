/*
 * Shows a single action text from the pop layout and forwards its tap to an optional listener. A
 * tap on tv_jb calls the listener's onClick and then dismisses; with no listener the tap does
 * nothing and the dialog stays open.
 */
package com.app.bgm.ui.me.widght;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class JCBDDialog extends BaseDialog<JCBDDialog> {

    private TextView tv_jb;

    public JCBDDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view=LayoutInflater.from(mContext).inflate(R.layout.pop_jcbd,null);
        tv_jb=(TextView)view.findViewById(R.id.tv_jb);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener!=null){
                    onClickListener.onClick();
                    dismiss();
                }

            }
        });
    }

    private OnClickListener onClickListener;

    /**
     * A setter named like the interface. The click handler reads the field at tap time, so setting
     * it after show also works.
     */
    public void OnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick();

    }
}
