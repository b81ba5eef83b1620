/*
 * Shows a list of BaseListCell objects in a RecyclerView, and each cell supplies its own view
 * type, builds its holder and binds it. setList swaps in a new list and redraws everything. A view
 * type is mapped back to a cell by searching the list for the first cell with that type.
 */
package com.app.bgm.ui.details.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.app.bgm.ui.details.adapter.help.BaseListCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：每一格是一个 BaseListCell，类型、建立和绑定都交给格子自己
 */
public class ImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BaseListCell> mList = new ArrayList<>();

    public void setList(List<BaseListCell> list) {
        mList = list == null ? new ArrayList<BaseListCell>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type alone does not say which cell to ask, so the first cell with a matching
        // type builds the holder; cells that share a type must make holders that are
        // interchangeable.
        for (BaseListCell cell : mList) {
            if (cell.getItemType() == viewType) {
                return cell.createViewHolder(parent);
            }
        }
        throw new IllegalStateException("no cell of view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mList.get(position).bindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The holder's position may already be gone when its view is recycled, so the position is
        // checked before the cell is told.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && position < mList.size()) {
            mList.get(position).onViewRecycled();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
