/*
 * Binds ContactsBean contacts into item_lxr rows with an alphabetical section header, a circular
 * avatar, a name and an invite button. Taps are forwarded by position to an OnPhoneListener set
 * through setOnPhoneListener; until one is set, taps do nothing.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.ContactsBean;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class PhoneAdapter extends BaseRVAdapter<ContactsBean> {
    private OnPhoneListener onPhoneListener;
    public PhoneAdapter(Context context, @NonNull List<ContactsBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_lxr;
    }

    @Override
    public void onBind(BaseViewHolder holder,  final int position) {
        final TextView tv_index=(TextView)holder.getView(R.id.tv_index);
        ImageView iv_logo=(ImageView)holder.getView(R.id.iv_logo);
        TextView tv_nickname=(TextView)holder.getView(R.id.tv_nickname);
        final TextView tv_invite=(TextView)holder.getView(R.id.tv_invite);
        LinearLayout ll_item=(LinearLayout)holder.getView(R.id.ll_item);
        // A tap on the row body reports onItemPage and a tap on the invite text reports
        // onItemListener, each with the position captured at bind time.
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
        tv_index.setText(mList.get(position).getFirstLetter());
        // Glide caches both the source and the transformed image on disk, crops to a circle, and
        // shows the iv_me_un placeholder while loading.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform())
                .placeholder(R.mipmap.iv_me_un);
        Glide.with(mContext)
                .load(mList.get(position).getHeadImage()).apply(options)
                .into(iv_logo);
        tv_nickname.setText(mList.get(position).getName());

        // The header letter shows only on the first row of each letter group; with letters A, A, B
        // it shows at positions 0 and 2. getFirstLetter must be non-null, since equals is called
        // on it.
        if ((position != 0) && mList.get(position).getFirstLetter().equals(mList.get(position - 1).getFirstLetter())) {
            tv_index.setVisibility(View.GONE);
        }else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(mList.get(position).getFirstLetter());
            // Rows whose type is 1 hide the header even when they start a group.
            tv_index.setVisibility(mList.get(position).getType()==1?View.GONE:View.VISIBLE);
        }

        // The invite button is likewise hidden for type 1 rows and shown for all others.
        tv_invite.setVisibility(mList.get(position).getType()==1?View.GONE:View.VISIBLE);
    }

    public void setOnPhoneListener(OnPhoneListener onPhoneListener) {
        this.onPhoneListener = onPhoneListener;
    }

    /**
     * Receiver for both kinds of tap, each given the adapter position captured when the row was
     * bound.
     */
    public interface OnPhoneListener{
        void onItemPage(int position);
        void onItemListener(int position);
    }
}
