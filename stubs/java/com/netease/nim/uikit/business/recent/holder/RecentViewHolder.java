// Stand-in for the NetEase NIM UIKit (not served by any registry): base of a row in the recent conversations list.
package com.netease.nim.uikit.business.recent.holder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public abstract class RecentViewHolder {

    public RecentViewHolder(BaseQuickAdapter adapter) {
    }

    /** The preview text of the row. */
    protected abstract String getContent(RecentContact recent);
}
