/*
 * Reuses RecentViewHolder for a recent-contact row and overrides only the content text.
 */
package com.app.bgm.ui.message;

import com.netease.nim.uikit.business.recent.holder.RecentViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class SystemMessageViewHolder extends  RecentViewHolder {

    public SystemMessageViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * Ignores the contact and returns the same fixed text for every row.
     */
    @Override
    protected String getContent(RecentContact recent) {
        return "123";
    }
}
