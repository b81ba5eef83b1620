/*
 * Adapts a list of chain members into RecyclerView rows built from item_details_rm, each showing a
 * round avatar loaded through Glide. The icon after each avatar is hidden on the final row only.
 * Tapping a row opens HomePageActivity for that member's user id, which requires the context to be
 * a BaseActivity.
 */
package com.app.bgm.ui.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.bgm.R;
import com.app.bgm.ui.BaseActivity;
import com.app.bgm.ui.db.AcceptanceBean;
import com.app.bgm.ui.friends.activity.HomePageActivity;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RenmaiAdapter extends RecyclerView.Adapter {

    /**
     * Read by position both at bind time and when a row is tapped; may be null, which getItemCount
     * treats as an empty list.
     */
    private List<AcceptanceBean.HumanChainBean> mData;
    private LayoutInflater inflater;
    private Context context;
    public RenmaiAdapter(Context context, List<AcceptanceBean.HumanChainBean> data){
        this.mData=data;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.item_details_rm,viewGroup,false);
        return new RenmaiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final RenmaiViewHolder renmaiViewHolder= (RenmaiViewHolder) viewHolder;
        // Avatar is disk-cached, cropped to a circle and shown as a gray placeholder until it
        // loads.
        Glide.with(renmaiViewHolder.iv_top).load(mData.get(position).getUserHead()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).placeholder(new ColorDrawable(Color.GRAY))).into(renmaiViewHolder.iv_top);
        // Both branches set visibility so a recycled holder never keeps a stale state; with three
        // items only position 2 hides the icon.
        if (position==mData.size()-1){
            renmaiViewHolder.iv_icon.setVisibility(View.GONE);
        }else {
            renmaiViewHolder.iv_icon.setVisibility(View.VISIBLE);
        }
        // The listener captures the bind-time position, so the list must not change between
        // binding and the tap.
        renmaiViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("userId",mData.get(position).getUsersId());
                // The cast on the next line throws ClassCastException unless the adapter was built
                // with a BaseActivity.
                bundle.putInt("joinType", HomePageActivity.USER_FIND);
                ((BaseActivity)context).startActivity(HomePageActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never called on it.
        return mData!=null&&mData.size()>0?mData.size():0;
    }

    class RenmaiViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_top;
        private LinearLayout ll_item;
        private ImageView iv_icon;
        public RenmaiViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_top=itemView.findViewById(R.id.iv_top);
            ll_item=itemView.findViewById(R.id.ll_item);
            iv_icon=itemView.findViewById(R.id.iv_icon);
        }
    }
}
