/*
 * Binds each HelpShareListResult held in the inherited mList to a row built from
 * item_help_share_list: the head image goes to iv_helper_header, and name, time and publish title
 * fill three text views.
 */
package com.app.bgm.ui.im.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.app.bgm.R;
import com.app.bgm.ui.im.main.model.HelpShareListResult;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class HelpShareAdapter extends BaseRVAdapter<HelpShareListResult> {

    public HelpShareAdapter(Context context, @NonNull List<HelpShareListResult> list) {
        super(context, list);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_help_share_list;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        HelpShareListResult helpShareListResult = mList.get(position);
        ImageView ivHelperHeader = (ImageView) holder.getView(R.id.iv_helper_header);

        // Glide.with(view) ties the load to the view's lifecycle; DiskCacheStrategy.ALL keeps both
        // the source and the transformed image on disk, and a gray ColorDrawable shows until the
        // image arrives.
        Glide.with(ivHelperHeader)
                .load(helpShareListResult.getUserHead())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform())
                        .placeholder(new ColorDrawable(Color.GRAY)))
                .into(ivHelperHeader);

        holder.setTextView(R.id.tv_helper_name, helpShareListResult.getUserName());
        holder.setTextView(R.id.tv_time, helpShareListResult.getTime());
        // The title is wrapped in curly quotes, so a title of Fix bike shows as “Fix bike”.
        holder.setTextView(R.id.tv_content, "“" + helpShareListResult.getPublishTitle() + "”");
    }
}
