// Stand-in for the NetEase NIM UIKit (not served by any registry): base of the view that shows one chat message.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    /** The context the message is shown in. */
    protected Context context;
    /** The item view, holding the inflated content layout. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    /** Layout of the message content. */
    protected abstract int getContentResId();

    /** Finds the content views in view. */
    protected abstract void inflateContentView();

    /** Fills the content views from message. */
    protected abstract void bindContentView();

    /** Bubble background of a received message; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Bubble background of a sent message; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    /**
     * Builds the item view for message in context: inflates getContentResId() into a frame (the
     * field view), calls inflateContentView() then bindContentView(), and returns the frame, on
     * the sent background for a message of the logged-in account, else on the received one.
     */
    public View bind(Context context, IMMessage message) {
        this.context = context;
        this.message = message;
        FrameLayout frame = new FrameLayout(context);
        int layout = getContentResId();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, frame, true);
        }
        int background = message.getFromAccount() != null && message.getFromAccount().equals(NimUIKit.getAccount())
                ? rightBackground() : leftBackground();
        if (background != 0) {
            frame.setBackgroundResource(background);
        }
        this.view = frame;
        inflateContentView();
        bindContentView();
        return frame;
    }
}
