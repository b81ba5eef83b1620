/*
 * Binds each PingLunBean to a comment row: an avatar loaded by Glide and cropped to a circle, plus
 * name, time and text. It shows the list passed to the constructor, so the owner edits that list
 * and calls notifyDataSetChanged.
 */
package com.app.bgm.ui.details.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.app.bgm.R;
import com.app.bgm.ui.db.PingLunBean;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

/**
 * 评论列表的一行：头像、昵称、时间、内容。
 */
public class PingLunAdapter extends BaseRVAdapter<PingLunBean> {

    public PingLunAdapter(Context context, @NonNull List<PingLunBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_ping_lun;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        PingLunBean bean = mList.get(position);
        // The placeholder shows while the avatar loads. No error or fallback image is set, so
        // Glide also leaves it in place when the address is null or the load fails.
        Glide.with(mContext)
                .load(bean.getHeadImage())
                .apply(new RequestOptions().transform(new GlideCircleTransform()).placeholder(R.mipmap.iv_me_un))
                .into(holder.getImageView(R.id.iv_head));
        holder.setTextView(R.id.tv_name, bean.getNickName());
        holder.setTextView(R.id.tv_time, bean.getTime());
        holder.setTextView(R.id.tv_content, bean.getContent());
    }
}
