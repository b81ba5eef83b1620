/*
 * Binds RecordContactsBean contacts into the same item_lxr rows as the contact list, with a
 * circular avatar, a name and an invite button but never a letter header. Row taps and invite taps
 * go by position to an OnPhoneListener set through setOnPhoneListener, and are dropped while none
 * is set.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.RecordContactsBean;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class RecordPhoneAdapter extends BaseRVAdapter<RecordContactsBean> {
    private OnPhoneListener onPhoneListener;
    public RecordPhoneAdapter(Context context, @NonNull List<RecordContactsBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_lxr;
    }

    @Override
    public void onBind(BaseViewHolder holder, final int position) {
        TextView tv_index=(TextView)holder.getView(R.id.tv_index);
        ImageView iv_logo=(ImageView)holder.getView(R.id.iv_logo);
        TextView tv_nickname=(TextView)holder.getView(R.id.tv_nickname);
        final TextView tv_invite=(TextView)holder.getView(R.id.tv_invite);
        LinearLayout ll_item=(LinearLayout)holder.getView(R.id.ll_item);
        // Row body taps call onItemPage and invite taps call onItemListener, with the position
        // captured when this row was bound.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhoneListener!=null){
                    onPhoneListener.onItemPage(position);
                }
            }
        });
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhoneListener!=null){
                    onPhoneListener.onItemListener(position);
                }
            }
        });
        // The shared layout carries a section header; it is hidden on every row, so no bean field
        // feeds it.
        tv_index.setVisibility(View.GONE);
        // Same Glide options as the contact list: full disk caching, a circular crop and the
        // iv_me_un placeholder until the image loads.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform())
                .placeholder(R.mipmap.iv_me_un);
        Glide.with(mContext)
                .load(mList.get(position).getHeadImage()).apply(options)
                .into(iv_logo);
        tv_nickname.setText(mList.get(position).getName());

        // Type 1 rows hide the invite button and any other type shows it; this is set on each bind
        // because holders are reused.
        tv_invite.setVisibility(mList.get(position).getType()==1?View.GONE:View.VISIBLE);
    }

    public void setOnPhoneListener(OnPhoneListener onPhoneListener) {
        this.onPhoneListener = onPhoneListener;
    }

    public interface OnPhoneListener{
        void onItemPage(int position);
        void onItemListener(int position);
    }
}
