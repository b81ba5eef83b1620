/*
 * Adapter for a popup list of plain strings: one inflated row for each string, with the text put
 * in tv_item.
 */
package com.app.bgm.ui.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bgm.R;

import java.util.List;

/**
 * 弹出菜单的文字列表（详情页的“匿名举报”）
 */
public class ListPopWindowAdapter extends BaseAdapter {

    private List<String> mData;
    private Context mContext;

    public ListPopWindowAdapter(List<String> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView are called only for positions below this
        // count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. The text is set every time,
            // because a reused row still shows its old string.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_pop_window, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(mData.get(position));
        return convertView;
    }
}
