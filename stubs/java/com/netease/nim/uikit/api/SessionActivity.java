// Stand-in for the NetEase NIM UIKit (not served by any registry): the chat screen, listing the session's messages without a sending box.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Shows the "account" (P2P) or "tid" (team) extra in a TextView with id android.R.id.text1, then
 * the session's messages, oldest first: the sender's name (a tap on it goes to the session
 * listener), then a custom attachment through the view holder registered for its class, or the
 * content as text.
 */
public class SessionActivity extends Activity {

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_TID = "tid";

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionTypeEnum type = SessionTypeEnum.P2P;
        if (id == null) {
            id = getIntent().getStringExtra(EXTRA_TID);
            type = SessionTypeEnum.Team;
        }
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setId(android.R.id.text1);
        text.setText(id == null ? "" : id);
        list.addView(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        NIMClient.getService(MsgService.class).queryMessageList(id, type).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                if (messages != null) {
                    for (IMMessage message : messages) {
                        show(message);
                    }
                }
            }
        });
    }

    private void show(final IMMessage message) {
        TextView name = new TextView(this);
        name.setText(message.getFromNick());
        name.setOnClickListener(v -> {
            if (NimUIKit.getSessionListener() != null) {
                NimUIKit.getSessionListener().onAvatarClicked(this, message);
            }
        });
        list.addView(name);
        MsgAttachment attachment = message.getAttachment();
        Class<? extends MsgViewHolderBase> holder = attachment == null ? null : NimUIKit.getMsgItemViewHolder(attachment.getClass());
        if (holder == null) {
            TextView text = new TextView(this);
            text.setText(message.getContent());
            list.addView(text);
            return;
        }
        View content;
        try {
            content = holder.getConstructor(BaseMultiItemFetchLoadAdapter.class)
                    .newInstance(new BaseMultiItemFetchLoadAdapter()).bind(this, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        list.addView(content);
    }
}
