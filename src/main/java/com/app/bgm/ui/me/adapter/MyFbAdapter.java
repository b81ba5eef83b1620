/*
 * Binds a list of MyFbBean posts into item_my_fb rows for a RecyclerView through BaseRVAdapter,
 * which supplies mContext, mList and the view holders. The type value passed to the constructor
 * decides how each row is filled and where a tap leads. Types 1 and 4 fill the same text fields
 * and both open DetailsActivity with a pId; they differ in which view takes the tap and whether
 * hId is passed. Every row also gets dividers set by its position and an icon chosen from the
 * bean's numeric tpId string.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.BaseActivity;
import com.app.bgm.ui.db.MyFbBean;
import com.app.bgm.ui.details.DetailsActivity;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class MyFbAdapter extends BaseRVAdapter<MyFbBean> {
    /**
     * Mode chosen at construction; onBind only acts on 1 and 4, so any other value leaves the text
     * fields and tap handling unset.
     */
    private int type;

    public MyFbAdapter(Context context, @NonNull List<MyFbBean> list,int type) {
        super(context, list);
        this.type=type;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_my_fb;
    }

    @Override
    public void onBind(BaseViewHolder holder, final int position) {

        View line=holder.getView(R.id.line);
        // Both branches set visibility because holders are reused: a row first bound at position 0
        // and later rebound elsewhere would otherwise keep its top line.
        if (position==0){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }

        TextView tv_hb=(TextView)holder.getView(R.id.tv_hb);
        TextView tv_yc=(TextView)holder.getView(R.id.tv_yc);

        ImageView iv_type=(ImageView)holder.getView(R.id.iv_type);

        View v_line=holder.getView(R.id.v_line);
        // The last row hides its bottom divider, and INVISIBLE keeps the space it takes. With 5
        // items, only position 4 hides it.
        if ((mList.size()-1)==position){
            v_line.setVisibility(View.INVISIBLE);
        }else
            v_line.setVisibility(View.VISIBLE);

        switch (type){
            case 1:
                // pId and hId are read at bind time and captured by the listener, so the Bundle
                // carries the values this row showed.
                String pId=mList.get(position).getPId();
                String hId=mList.get(position).getHelpId();
                holder.getView(R.id.re_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast below requires mContext to be a BaseActivity; its startActivity
                        // overload takes the target class and the Bundle.
                        Bundle bundle=new Bundle();
                        bundle.putString("cId", "");
                        bundle.putString("pId", pId);
                        bundle.putString("hId", hId);
                        ((BaseActivity)mContext).startActivity(DetailsActivity.class, bundle);
                    }
                });

                holder.setTextView(R.id.tv_time,mList.get(position).getPcreatTime());
                holder.setTextView(R.id.tv_fb,mList.get(position).getPTitle());
                tv_yc.setVisibility(mList.get(position).getPItIsPaid()==1?View.VISIBLE:View.GONE);
                holder.setTextView(R.id.tv_pl,""+mList.get(position).getCommentSize());
                holder.setTextView(R.id.tv_zf,""+mList.get(position).getForwarfCount());
                holder.setTextView(R.id.tv_dz,""+mList.get(position).getPublishAcceptancesSize());
                break;
            case 4:
                holder.setTextView(R.id.tv_time,mList.get(position).getPcreatTime());
                holder.setTextView(R.id.tv_fb,mList.get(position).getPTitle());
                tv_yc.setVisibility(mList.get(position).getPItIsPaid()==1?View.VISIBLE:View.GONE);
                holder.setTextView(R.id.tv_pl,""+mList.get(position).getCommentSize());
                holder.setTextView(R.id.tv_zf,""+mList.get(position).getForwarfCount());
                holder.setTextView(R.id.tv_dz,""+mList.get(position).getPublishAcceptancesSize());
                // Unlike type 1, the tap goes to the whole itemView, the item is looked up in
                // mList only when tapped using the bound position, and hId is sent empty.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("cId", "");
                        intent.putExtra("pId", mList.get(position).getPId());
                        intent.putExtra("hId", "");
                        mContext.startActivity(intent);
                    }
                });
                break;
        }

        // getTpId must hold a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise. Values 2 and 5 share one icon, and values outside 1 to
        // 8 set no image, so the view keeps what it showed before.
        switch (Integer.parseInt(mList.get(position).getTpId())){
            case 1:
                //招人
                iv_type.setImageResource(R.mipmap.zhaoren);
                break;
            case 2:
                iv_type.setImageResource(R.mipmap.banshi);
                break;

            case 3:
                //代买
                iv_type.setImageResource(R.mipmap.daimai);
                break;

            case 4:
                //救急
                iv_type.setImageResource(R.mipmap.jiuji);
                break;

            case 5:
                //办事
                iv_type.setImageResource(R.mipmap.banshi);
                break;

            case 6:
                //顺风车
                iv_type.setImageResource(R.mipmap.dache);
                break;

            case 7:
                //提问
                iv_type.setImageResource(R.mipmap.tiwen);
                break;

            case 8:
                //其他
                iv_type.setImageResource(R.mipmap.qita);
                break;
        }

    }

}
