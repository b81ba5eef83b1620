/*
 * Binds PbBean users into item_shield rows showing a check icon, an avatar, a name and a
 * first-letter section header. The adapter sets no click handling, so check state is only read
 * here.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.PbBean;
import com.bumptech.glide.Glide;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class ShieldAdapter extends BaseRVAdapter<PbBean> {
    public ShieldAdapter(Context context, @NonNull List<PbBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_shield;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        TextView tv_index=(TextView)holder.getView(R.id.tv_index);
        ImageView iv_choose=(ImageView)holder.getView(R.id.iv_choose);
        ImageView iv_logo=(ImageView)holder.getView(R.id.iv_logo);
        TextView tv_nickname=(TextView)holder.getView(R.id.tv_nickname);

        // The icon reflects isCheck at bind time, so a change to a bean appears only after its row
        // is rebound.
        iv_choose.setImageResource(mList.get(position).isCheck()== true?R.mipmap.icon_choose_sel:R.mipmap.icon_choose_nor);
        Glide.with(mContext)
                .load(mList.get(position).getUserHead())
                .into(iv_logo);
        tv_nickname.setText(mList.get(position).getUserName());

        // As in the contact list, the letter header shows only where the first letter differs from
        // the row above; getFirstLetter must be non-null.
        if ((position != 0) && mList.get(position).getFirstLetter().equals(mList.get(position - 1).getFirstLetter())) {
            tv_index.setVisibility(View.GONE);
        }else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(mList.get(position).getFirstLetter());
        }
    }


}
