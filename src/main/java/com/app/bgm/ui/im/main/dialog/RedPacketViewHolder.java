/*
 * Finds the red packet dialog's views in the given root and fills them from a RedPacketEntity.
 * Close and open taps are forwarded to a single listener. setData resets the dialog to its
 * unopened state with the amount hidden. oppenSuccess switches it to the opened state, and the
 * caller decides when to call each.
 */
package com.app.bgm.ui.im.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 红包弹框（dialog_red_packet）：发红包人的头像、红包说明、“開”；领取成功后显示金额
 */
public class RedPacketViewHolder {

    private Context mContext;
    private ImageView ivAvatar;
    private TextView tvMsg;
    private TextView tvMoney;
    private TextView tvOpen;
    private OnRedPacketDialogClickListener mListener;

    public RedPacketViewHolder(Context context, View view) {
        mContext = context;
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvOpen = (TextView) view.findViewById(R.id.tv_open);
        // The listener can be set after construction. Taps that arrive while it is still null are
        // ignored by these checks.
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOpenClick();
                }
            }
        });
    }

    /**
     * avatar 为发红包人的头像地址，remark 为红包说明，money 为金额
     */
    public void setData(RedPacketEntity entity) {
        Glide.with(mContext).load(entity.avatar).apply(new RequestOptions()
                .transform(new GlideCircleTransform()).placeholder(R.mipmap.icon_main_me_un)).into(ivAvatar);
        tvMsg.setText(entity.remark);
        // The amount text is prepared now but stays hidden until oppenSuccess. For example, money
        // 5 is shown as "5 元".
        tvMoney.setText(entity.money + " 元");
        // Both visibilities are set again here, so a reused holder always starts from the unopened
        // state.
        tvMoney.setVisibility(View.GONE);
        tvOpen.setVisibility(View.VISIBLE);
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    public void setOnRedPacketDialogClickListener(OnRedPacketDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * 领取成功：收起“開”，显示金额
     */
    public void oppenSuccess() {
        tvOpen.setVisibility(View.GONE);
        tvMoney.setVisibility(View.VISIBLE);
    }
}
