package com.app.bgm.ui.details.adapter.help;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 图片列表的单元格：数据是 BaseData，点击交给 OnCellClickListener，并给出转场用的共享 View 和它的首帧。
 * 列表适配器（在别的包里）通过 getItemType / createViewHolder / bindViewHolder 使用它。
 */
public abstract class BaseListCell<DATA extends BaseData, VH extends RecyclerView.ViewHolder> extends BaseRecyclerCell<DATA, VH> {

    protected OnCellClickListener mOnCellClickListener;

    public BaseListCell(DATA data) {
        super(data);
    }

    /**
     * Declared here so that a raw BaseListCell still answers a BaseData.
     */
    @Override
    public DATA getData() {
        return mData;
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        mOnCellClickListener = listener;
    }

    public int getItemType() {
        return getType();
    }

    public VH createViewHolder(@NonNull ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public void bindViewHolder(@NonNull VH holder, int position) {
        super.bindViewHolder(holder, position);
    }

    /**
     * The view shared with the next activity, or null while the cell is not bound.
     */
    public abstract View getShareElement();

    /**
     * The picture the shared view shows now, or null when it shows none.
     */
    public abstract Bitmap getThumbnail();

    public interface OnCellClickListener {
        void onCellClick(BaseListCell cell);
    }
}
