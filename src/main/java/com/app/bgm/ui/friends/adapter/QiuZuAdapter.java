/*
 * Binds a list of strings to item_qiu_zu rows without reading the strings; each row's tv_fb shows
 * one of two fixed labels picked by the position's parity.
 */
package com.app.bgm.ui.friends.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.app.bgm.R;

import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

public class QiuZuAdapter extends BaseRVAdapter<String> {
    public QiuZuAdapter(Context context, @NonNull List<String> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_qiu_zu;
    }

    @Override
    public void onBind(BaseViewHolder holder, int position) {
        TextView tv_fb = (TextView) holder.getView(R.id.tv_fb);

        // Positions 0, 2, 4 get the first label and 1, 3, 5 the second.
        if (position % 2 == 0) {
            tv_fb.setText("测试一");
        } else {
            tv_fb.setText("测试二");
        }
    }
}
