/*
 * Binds each RedPacketDetailResult.ListBean in the inherited mList to an
 * item_red_packet_detail_list row, loading the user's head image into iv_header and writing the
 * user name and money amount.
 */
package com.app.bgm.ui.im.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.app.bgm.R;
import com.app.bgm.ui.im.main.model.RedPacketDetailResult;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class RedPacketDetailAdapter extends BaseRVAdapter<RedPacketDetailResult.ListBean> {

    public RedPacketDetailAdapter(Context context, @NonNull List<RedPacketDetailResult.ListBean> list) {
        super(context, list);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_red_packet_detail_list;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        RedPacketDetailResult.ListBean listBean = mList.get(position);
        ImageView ivHeader = (ImageView) holder.getView(R.id.iv_header);

        // Same Glide setup as the help-share list: all disk caching, GlideCircleTransform and a
        // gray placeholder while the image loads.
        Glide.with(ivHeader)
                .load(listBean.getUserHead())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform())
                        .placeholder(new ColorDrawable(Color.GRAY)))
                .into(ivHeader);
        holder.setTextView(R.id.tv_name, listBean.getUserName());
        // The currency suffix is added by string concatenation, so a money value of 5.20 displays
        // as 5.20元, and a null money would display as null元.
        holder.setTextView(R.id.tv_money, listBean.getMoney() + "元");
    }
}
