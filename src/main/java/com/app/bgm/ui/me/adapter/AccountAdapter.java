/*
 * Binds the wallet bill list into RecyclerView rows using the item_my_account layout, one
 * BillListBean per position. Each row picks an icon from the bill's spareOne key, shows its detail
 * text and time, and gives the amount a sign chosen from billType.
 */
package com.app.bgm.ui.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.QbDetailBean;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class AccountAdapter extends BaseRVAdapter<QbDetailBean.BillListBean> {

    public AccountAdapter(Context context, @NonNull List<QbDetailBean.BillListBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_my_account;
    }

    @Override
    public void onBind(BaseViewHolder holder, int RealPosition) {
        ImageView iv_type = holder.getView(R.id.iv_type);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_money = holder.getView(R.id.tv_money);
        // Three spareOne keys map to icons. Any other value clears the image, so a recycled holder
        // does not keep the previous row's icon.
        if (mList.get(RealPosition).getSpareOne().equals("RED_PACKAGE_ICONS")){
            iv_type.setImageResource(R.mipmap.icon_dashanghongbao);
        }else if (mList.get(RealPosition).getSpareOne().equals("MONEY_REWARD_ICONS")){
            iv_type.setImageResource(R.mipmap.icon_shangjin);
        }else if (mList.get(RealPosition).getSpareOne().equals("CASH_WITHDRAWAL_ICONS")){
            iv_type.setImageResource(R.mipmap.icon_tixiantubiao);
        }else {
            iv_type.setImageDrawable(null);
        }
        tv_name.setText(mList.get(RealPosition).getBillDetail());
        tv_time.setText(mList.get(RealPosition).getBillTime());
        // A billType of "1" is shown as money going out, with a minus sign; every other value gets
        // a plus. Example: billType "1" with billMoney 12.5 gives -12.5, and billType "2" gives
        // +12.5.
        tv_money.setText(mList.get(RealPosition).getBillType().equals("1")?"-"+mList.get(RealPosition).getBillMoney():"+"+mList.get(RealPosition).getBillMoney());
    }

}
