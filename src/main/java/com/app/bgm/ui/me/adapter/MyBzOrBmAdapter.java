/*
 * Binds each MyFbBean to one shared row layout, and the constructor's type decides which fields
 * fill it. Type 2 uses the pa time and title, type 3 uses the help time and ptitle, and any other
 * value leaves the texts, avatar and click handling unset. Every row also gets its separators by
 * position and a category icon from ptId. For types 2 and 3, a tap on the row opens
 * DetailsActivity with the item's pid and empty cId and hId extras.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.MyFbBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.ui.widget.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class MyBzOrBmAdapter extends BaseRVAdapter<MyFbBean> {

    /**
     * Fixed for the adapter's life, so every row is bound the same way.
     */
    private int type;

    public MyBzOrBmAdapter(Context context, @NonNull List<MyFbBean> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public int getLayoutId(int i) {
        // The position argument is ignored: all rows share one layout.
        return R.layout.item_my_bz;
    }

    @Override
    public void onBind(BaseViewHolder holder, final int position) {
        // Binds nothing when the list is null or empty.
        if (mList != null && mList.size() >= 1) {
            View line = holder.getView(R.id.line);
            View v_line = holder.getView(R.id.v_line);
            // The top line shows only on the first row, and the bottom connector is hidden,
            // keeping its space, only on the last. With three rows, row 0 shows both, row 1 shows
            // only v_line and row 2 shows neither.
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (mList.size() - 1 == position) {
                v_line.setVisibility(View.INVISIBLE);
            } else {
                v_line.setVisibility(View.VISIBLE);
            }
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            ImageView iv_logo = (ImageView) holder.getView(R.id.iv_logo);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_type = (TextView) holder.getView(R.id.tv_type);
            ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
            ImageView iv_quan = (ImageView) holder.getView(R.id.iv_quan);
            TextView tv_fb = (TextView) holder.getView(R.id.tv_fb);
            TextView tv_hb = (TextView) holder.getView(R.id.tv_hb);
            TextView tv_yc = (TextView) holder.getView(R.id.tv_yc);
            TextView tv_pl = (TextView) holder.getView(R.id.tv_pl);
            TextView tv_dz = (TextView) holder.getView(R.id.tv_dz);

            switch (type) {
                case 2:
                    tv_time.setText(mList.get(position).getPaTime());
                    // The avatar is loaded without disk caching and cropped to a circle, with a
                    // default icon shown until it loads.
                    Glide.with(mContext).load(mList.get(position).getHeadImage()).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new GlideCircleTransform())
                            .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_main_me_un))).
                            into(iv_logo);
                    tv_name.setText(mList.get(position).getUname());
                    // Titles longer than 7 characters are cut to their first 7 plus "..." (a
                    // 10-character title shows 7 characters and the dots). Titles of 7 or fewer
                    // characters show whole.
                    tv_fb.setText(mList.get(position).getTitle().length() > 7?mList.get(position).getTitle().substring(0,7)+"...":mList.get(position).getTitle());
                    // ptype 1 means in progress for both the label and the badge; any other value
                    // shows the ended state.
                    tv_type.setText(mList.get(position).getPtype() == 1 ? "进行中" : "已结束");
                    iv_quan.setImageResource(mList.get(position).getPtype() == 1 ? R.mipmap.jinxingzgongzhuangtaibiao : R.mipmap.yijieshuzhaungtaibiao);
                    // tv_yc appears only when getPItIsPaid returns 1.
                    tv_yc.setVisibility(mList.get(position).getPItIsPaid() == 1 ? View.VISIBLE : View.GONE);
                    // Counts are turned into text by appending them to an empty string, because
                    // passing the int alone to setText would be read as a resource id.
                    tv_pl.setText(mList.get(position).getCommenSize() + "");
                    tv_dz.setText(mList.get(position).getForwardCount() + "");
                    // The final position captured at bind time is read again at click time to
                    // fetch that item's pid.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DetailsActivity.class);
                            intent.putExtra("cId", "");
                            intent.putExtra("pId", mList.get(position).getPid());
                            intent.putExtra("hId", "");
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    // Same as type 2, except the time comes from getHelpTime and the title from
                    // getPtitle.
                    tv_time.setText(mList.get(position).getHelpTime());
                    Glide.with(mContext).load(mList.get(position).getHeadImage()).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new GlideCircleTransform())
                            .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_main_me_un))).
                            into(iv_logo);
                    tv_name.setText(mList.get(position).getUname());
                    // ptitle is checked with this project's TextUtils before the same 7-character
                    // cut; an empty one clears the row's title.
                    if (!TextUtils.isEmpty(mList.get(position).getPtitle())) {
                        tv_fb.setText(mList.get(position).getPtitle().length() > 7?mList.get(position).getPtitle().substring(0,7)+"...":mList.get(position).getPtitle());
                    } else {
                        tv_fb.setText("");
                    }
                    tv_type.setText(mList.get(position).getPtype() == 1 ? "进行中" : "已结束");
                    iv_quan.setImageResource(mList.get(position).getPtype() == 1 ? R.mipmap.jinxingzgongzhuangtaibiao : R.mipmap.yijieshuzhaungtaibiao);
                    tv_yc.setVisibility(mList.get(position).getPItIsPaid() == 1 ? View.VISIBLE : View.GONE);
                    tv_pl.setText(mList.get(position).getCommenSize() + "");
                    tv_dz.setText(mList.get(position).getForwardCount() + "");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DetailsActivity.class);
                            intent.putExtra("cId", "");
                            intent.putExtra("pId", mList.get(position).getPid());
                            intent.putExtra("hId", "");
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                // Other types skip every text, image and click setup above.
                default:
                    break;
            }
            // ptId must be a decimal integer string, or parseInt throws. The values 2 and 5 share
            // one icon, and an empty ptId, 0 or values outside 1–8 show none.
            iv_type.setImageDrawable(null);
            // The icon was cleared first, so a recycled row never keeps another item's icon when
            // this one has none.
            if (TextUtils.isNotEmpty(mList.get(position).getPtId())) {
                switch (Integer.parseInt(mList.get(position).getPtId())) {
                    case 0:
                        break;
                    case 1:
                        iv_type.setImageResource(R.mipmap.zhaoren);
                        break;
                    case 2:
                        iv_type.setImageResource(R.mipmap.banshi);
                        break;
                    case 3:
                        iv_type.setImageResource(R.mipmap.daimai);
                        break;
                    case 4:
                        iv_type.setImageResource(R.mipmap.jiuji);
                        break;
                    case 5:
                        iv_type.setImageResource(R.mipmap.banshi);
                        break;
                    case 6:
                        iv_type.setImageResource(R.mipmap.dache);
                        break;
                    case 7:
                        iv_type.setImageResource(R.mipmap.tiwen);
                        break;
                    case 8:
                        iv_type.setImageResource(R.mipmap.qita);
                        break;
                }
            }
        }
    }
}
