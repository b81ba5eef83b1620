/*
 * Fills each row of a followed-post list from a GuanZhuListBean: user name, title, comment and
 * help counts, status label and icon, paid label, a red-packet tag and a circular avatar loaded
 * with Glide. A tap on the row content opens DetailsActivity with the post and helper ids. A long
 * press flags the bean and rebinds the list so its delete strip shows, and the delete icon passes
 * the position to an OnItemDeleteClickListener. The flag is stored on the beans in mList, so it
 * survives rebinding and view recycling.
 */
package com.app.bgm.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.BaseActivity;
import com.app.bgm.ui.db.GuanZhuListBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

/**
 * Binds one followed entry into item_guanzhu_list. The delete strip in each row follows the bean's
 * deleteStatus flag, which a long press sets and hiding the strip clears.
 */
public class GuanZhuListAdapter extends BaseRVAdapter<GuanZhuListBean> {
    public GuanZhuListAdapter(Context context, @NonNull List<GuanZhuListBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_guanzhu_list;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBind(final BaseViewHolder holder, final int position) {
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        TextView tv_des = (TextView) holder.getView(R.id.tv_des);
        TextView tv_bangzhuan = (TextView) holder.getView(R.id.tv_bangzhuan);
        TextView tv_youchang = (TextView) holder.getView(R.id.tv_youchang);
        TextView tv_fenxiang = (TextView) holder.getView(R.id.tv_fenxiang);
        TextView tv_pinglun = (TextView) holder.getView(R.id.tv_pinglun);
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        final LinearLayout ll_delete = (LinearLayout) holder.getView(R.id.ll_delete);
        ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
        // Every field is read from mList at the bound position, so position must be inside the
        // list the base adapter holds.
        tv_name.setText(mList.get(position).getUserName());
        tv_des.setText(mList.get(position).getPublishTitle());
        // The counts are joined with an empty string to make text; an int passed straight to
        // setText would be taken as a string resource id.
        tv_pinglun.setText(mList.get(position).getPublishCommentsSize() + "");
        tv_fenxiang.setText(mList.get(position).getPublishHelpSize() + "");
        // A publishType of 1 picks the first label and icon; any other value, including 0, picks
        // the second pair.
        tv_status.setText(mList.get(position).getPublishType() == 1 ? "进行中" : "已结束");
        iv_icon.setImageResource(mList.get(position).getPublishType() == 1 ? R.mipmap.jinxingzgongzhuangtaibiao : R.mipmap.yijieshuzhaungtaibiao);
        // Visibility is set on both branches because holders are recycled, and a strip left
        // visible by an earlier row would otherwise show here.
        if (mList.get(position).isDeleteStatus()) {
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_delete.setVisibility(View.GONE);
        }
        // A click on ll_delete itself only hides the strip and clears the flag; it never calls the
        // delete listener.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_delete.setVisibility(View.GONE);
                mList.get(position).setDeleteStatus(false);
            }
        });
        // A paid flag of 1 gives the first label; every other value gives the second.
        if (mList.get(position).getPublishItisPaid() == 1) {
            tv_youchang.setText("有偿");
        } else {
            tv_youchang.setText("无偿");
        }
        // The red-packet amount is a string parsed on every bind, so it must hold a number; null
        // or non-numeric text makes Double.parseDouble throw. "0.01" shows the tag, while "0" or a
        // negative amount hides it.
        if (Double.parseDouble(mList.get(position).getPublishRedPacakge()) > 0) {
            tv_bangzhuan.setText("帮转红包");
            tv_bangzhuan.setVisibility(View.VISIBLE);
        } else {

            tv_bangzhuan.setVisibility(View.GONE);
        }

        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are type 2, an empty cId, and the post and helper ids. The cast below
                // needs mContext to be a BaseActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("cId", "");
                bundle.putString("pId", mList.get(position).getPublishId());
                bundle.putString("hId", mList.get(position).getHelpUsersId());
                ((BaseActivity) mContext).startActivity(DetailsActivity.class, bundle);
            }
        });
        ll_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks this row for deletion and rebinds the whole list so its delete strip
                // appears. Handled, so the release opens no details.
                mList.get(position).setDeleteStatus(true);
                notifyDataSetChanged();
                return true;
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the strip at once and clears its flag. The removal itself is left to the
                // listener, which receives the bound position.
                ll_delete.setVisibility(View.GONE);
                mList.get(position).setDeleteStatus(false);
                if (onItemDeleteClickListener != null) {
                    onItemDeleteClickListener.onDelete(position);
                }
            }
        });
        // Glide.with(view) ties the request to the view's lifecycle. DiskCacheStrategy.ALL keeps
        // both the downloaded and the transformed image on disk, and white fills the view until
        // the avatar loads.
        Glide.with(iv_head).load(mList.get(position).getUserHead()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform())
                .placeholder(new ColorDrawable(Color.WHITE))).into(iv_head);

    }

    /**
     * Optional. While it is null, the delete icon still hides the strip but reports nothing.
     */
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Receives the position the row had when it was last bound.
     */
    public interface OnItemDeleteClickListener {
        void onDelete(int position);
    }
}
