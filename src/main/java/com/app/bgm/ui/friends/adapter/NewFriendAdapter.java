/*
 * Binds each NewFriendBean row of a recycler list: a circular avatar loaded with Glide, the user
 * name, and an add button whose look depends on the bean's state. Taps on the add button and on
 * the swipe-revealed delete text go out through one OnItemBtnClickListener, with the position the
 * row was bound at. The listener lives in a single field set by setOnItemBtnClickListener and is
 * checked for null only when a tap happens, so it can be attached before or after rows are bound.
 */
package com.app.bgm.ui.friends.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.NewFriendBean;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.ui.widget.SwipeMenuLayout;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class NewFriendAdapter extends BaseRVAdapter<NewFriendBean> {
    private OnItemBtnClickListener onItemBtnClickListener;


    public NewFriendAdapter(Context context, @NonNull List<NewFriendBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_new_friends;
    }

    @Override
    public void onBind(final BaseViewHolder holder, final int position) {
        TextView tv_add = (TextView) holder.getView(R.id.tv_add);
        TextView tv_name = holder.getTextView(R.id.tv_name);
        TextView tvFrom = holder.getTextView(R.id.tv_from);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
        final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(R.id.swipe_layout);
        ImageView iv_logo = holder.getImageView(R.id.iv_logo);

        // DiskCacheStrategy.ALL keeps both the downloaded and the circle-transformed image on
        // disk, and the placeholder mipmap fills the view until the load finishes.
        Glide.with(mContext)
                .load(mList.get(position).getHeadImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(
                                DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform())
                        .placeholder(R.mipmap.iv_me_un)
                )
                .into(iv_logo);

        tv_name.setText(mList.get(position).getUname());

        // State "1" shows the active add button and wires its click. Any other value shows the
        // greyed "added" label and drops the click a recycled row may still hold.
        if (mList.get(position).getState().equals("1")) {
            tv_add.setText("添加");
            tv_add.setBackgroundResource(R.drawable.bg_fcd204_solid_20);
            tv_add.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            // The click reports the position captured at bind time, so it stays correct only while
            // the row is rebound after the list changes.
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBtnClickListener != null) {
                        onItemBtnClickListener.onAgreeClick(position);
                    }
                }
            });
        } else {
            tv_add.setText("已添加");
            tv_add.setBackgroundResource(R.color.white);
            tv_add.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tv_add.setOnClickListener(null);
        }


        // The from line is filled with the same getUname() value as the name line.
        tvFrom.setText(mList.get(position).getUname());

        // The callback runs before quickClose, and the swipe menu closes even when no listener is
        // set.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onDelete(position);
                }
                swipeMenuLayout.quickClose();
            }
        });
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    /**
     * Both methods get the adapter position, which the receiver uses as an index into the list it
     * passed to the constructor.
     */
    public interface OnItemBtnClickListener {
        void onAgreeClick(int position);

        void onDelete(int position);
    }
}
