/*
 * Binds each NoticeListBean in the inherited mList to an item_msg_notice row: creation time, push
 * title and push content go to text views, and the spareThree string picks the type icon. spareTwo
 * drives two visibility choices: tv_quan shows only when it equals "1", and for the two red-packet
 * notice types it also picks between two iv_red_bag images. Each bind resets the views it may
 * change, because a recycler row reuses its views across positions.
 */
package com.app.bgm.ui.im.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.NoticeListBean;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class NoticeAdapter extends BaseRVAdapter<NoticeListBean> {

    public NoticeAdapter(Context context, @NonNull List<NoticeListBean> list) {
        super(context, list);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_msg_notice;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        ImageView iv_red_bag = (ImageView) holder.getView(R.id.iv_red_bag);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_quan = (TextView) holder.getView(R.id.tv_quan);
        tv_time.setText(mList.get(position).getCreatTime());
        tv_type.setText(mList.get(position).getPushTitle());
        tv_content.setText(mList.get(position).getPushContent());
        // The value is compared with equals against the literal, so "1" shows tv_quan and any
        // other value, such as "0", hides it; the getRed_package and thank_you branches later
        // override this to GONE.
        tv_quan.setVisibility(mList.get(position).getSpareTwo().equals("1") ? View.VISIBLE : View.GONE);

        // Hidden by default so a reused row keeps no red-bag image from an earlier notice; only
        // the getRed_package and thank_you branches show it again.
        iv_red_bag.setVisibility(View.GONE);
        // Each key is matched exactly and case-sensitively with equals, so a value such as HELP,
        // or help with a trailing space, falls through every branch.
        if (mList.get(position).getSpareThree().equals("help")) {
            iv_type.setImageResource(R.mipmap.bangzhuantongzhi);
        } else if (mList.get(position).getSpareThree().equals("comment")) {
            iv_type.setImageResource(R.mipmap.pingluntongzhi);
        } else if (mList.get(position).getSpareThree().equals("help_finish")) {
            iv_type.setImageResource(R.mipmap.wancheng);
        } else if (mList.get(position).getSpareThree().equals("join_group")) {
            iv_type.setImageResource(R.mipmap.yaoqingjiarutaolunzu);
        } else if (mList.get(position).getSpareThree().equals("notice_of_action")) {
            iv_type.setImageResource(R.mipmap.shoulitongzhi);
        } else if (mList.get(position).getSpareThree().equals("term_reminding")) {
            iv_type.setImageResource(R.mipmap.daxietixing);
        } else if (mList.get(position).getSpareThree().equals("spectral_value")) {
            iv_type.setImageResource(R.mipmap.daxietixing);
        } else if (mList.get(position).getSpareThree().equals("violation_reminding")) {
            iv_type.setImageResource(R.mipmap.weiguitixing);
        } else if (mList.get(position).getSpareThree().equals("red_pacakge_return")) {
            iv_type.setImageResource(R.mipmap.daxietixing);
        } else if (mList.get(position).getSpareThree().equals("report_feedback")) {
            iv_type.setImageResource(R.mipmap.weiguitixing);
        } else if (mList.get(position).getSpareThree().equals("new_fridens")) {//聊天交友
            iv_type.setImageResource(R.mipmap.xinpengyoutongzhi);
        } else if (mList.get(position).getSpareThree().equals("getRed_package")) {
            tv_quan.setVisibility(View.GONE);
            iv_type.setImageResource(R.mipmap.hongbaotongzhi);
            iv_red_bag.setVisibility(View.VISIBLE);
            if (mList.get(position).getSpareTwo().equals("1")) {
                iv_red_bag.setImageResource(R.mipmap.hongbao);
            } else {
                iv_red_bag.setImageResource(R.mipmap.hongbaobukexuan);
            }
        } else if (mList.get(position).getSpareThree().equals("thank_you")) {//收款通知
            tv_quan.setVisibility(View.GONE);
            iv_type.setImageResource(R.mipmap.daxiejintongzhi);
            iv_red_bag.setVisibility(View.VISIBLE);
            if (mList.get(position).getSpareTwo().equals("1")) {
                iv_red_bag.setImageResource(R.mipmap.hongbao);
            } else {
                iv_red_bag.setImageResource(R.mipmap.hongbaobukexuan);
            }
        }


    }
}
