/*
 * Pairs one data item with the view type, holder creation and binding logic a RecyclerView adapter
 * needs for it.
 */
package com.app.bgm.ui.details.adapter.help;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Description: RecyclerView 封装
 */
public abstract class BaseRecyclerCell<DATA, VH extends RecyclerView.ViewHolder> {
    protected VH mViewHolder;
    protected DATA mData;

    public BaseRecyclerCell(DATA data) {
        mData = data;
    }
    protected abstract int getType();
    protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent);
    protected abstract void onBindViewHolder(@NonNull VH holder, int position);
    /**
     * Package-private entry point that stores the holder first, so subclass code can reach it
     * through mViewHolder until onViewRecycled clears it.
     */
    void bindViewHolder(@NonNull VH holder, int position) {
        mViewHolder = holder;
        onBindViewHolder(holder, position);
    }

    public DATA getData() {
        return mData;
    }

    public void onViewRecycled() {
        //移除当前持有的 ViewHolder 的引用
        mViewHolder = null;
    }
}
