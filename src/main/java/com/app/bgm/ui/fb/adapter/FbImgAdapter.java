/*
 * Shows a grid or list of image strings from a caller's list plus a trailing "add" tile, with at
 * most mMaxAlbum tiles in total. getItemCount and getItemViewType decide together where the add
 * tile sits: it is the position equal to the list size, which only exists while the list is
 * shorter than the cap. Image tiles load through Glide and report delete clicks, the add tile
 * reports its clicks, and both pass the holder's current layout position to the listeners set
 * through setOnItemClickListener and OnDeleteClickListener. The list is held by reference, so
 * changes the caller makes show up once the adapter is told to refresh.
 */
package com.app.bgm.ui.fb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bgm.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FbImgAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Kept as the caller's own list, not a copy; its size sets both the item count and the add
     * tile's position.
     */
    private List<String> listBeans;
    /**
     * Hold the most recently bound holders of each type; binding overwrites them.
     */
    ItemViewHolderAdd viewHolderAdd;
    ItemViewHolderCommon viewHolderCommon;

    private int mMaxAlbum;//最大可添加数量

    /**
     * View types: the add tile is TYPE_ADD, every image tile is TYPE_COMMON.
     */
    private static int TYPE_ADD = 0;
    private static int TYPE_COMMON = 1;


    public FbImgAdapter(Context context, List<String> listBeans, int mMaxAlbum) {
        this.context = context;
        this.listBeans = listBeans;
        this.mMaxAlbum = mMaxAlbum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD){
            return new ItemViewHolderAdd(LayoutInflater.from(context).inflate(R.layout.item_my_admin_upt_img_add, parent, false));
        }
        return new ItemViewHolderCommon(LayoutInflater.from(context).inflate(R.layout.item_my_admin_upt_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolderAdd) {
            viewHolderAdd = (ItemViewHolderAdd) holder;
            if (position >= mMaxAlbum) {
                viewHolderAdd.itemView.setVisibility(View.GONE);
            } else {
                viewHolderAdd.itemView.setVisibility(View.VISIBLE);
                viewHolderAdd.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnAddClickListener != null) {
                            // getLayoutPosition is read at click time, so the reported index stays
                            // right after items are removed without rebinding.
                            mOnAddClickListener.onItemClick(holder.getLayoutPosition());
                        }
                    }
                });
            }
        } else if (holder instanceof ItemViewHolderCommon) {
            viewHolderCommon = (ItemViewHolderCommon) holder;
            // Only image positions reach this branch, since they are all below the list size.
            Glide.with(context).load(listBeans.get(position)).into(((ItemViewHolderCommon) holder).iv_img);
            ((ItemViewHolderCommon) holder).img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteClickListener != null) {
                        mOnDeleteClickListener.onDeleteClick(holder.getLayoutPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // With a cap of 9: 0 images gives 1 item (only the add tile), 3 images give 4 (add tile at
        // 3), and 9 or more give 9 images with no add tile.
        return (listBeans.size() >= mMaxAlbum ? mMaxAlbum : (listBeans.size() > 0 ? listBeans.size() + 1 : 1));
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the slot just past the last image.
        if (position == listBeans.size()){
            return TYPE_ADD;
        }
        return TYPE_COMMON;
    }

    private class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        public ItemViewHolderAdd(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolderCommon extends RecyclerView.ViewHolder {

        private ImageView iv_img;
        private ImageView img_delete;

        public ItemViewHolderCommon(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    //点击数据回调
    private OnAddClickListener mOnAddClickListener;

    public interface OnAddClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnAddClickListener listener) {

        mOnAddClickListener = listener;
    }

    //删除数据回调
    private OnDeleteClickListener mOnDeleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int pos);
    }

    /**
     * Setter for the delete callback despite its name; only one listener is kept and a later call
     * replaces it.
     */
    public void OnDeleteClickListener(OnDeleteClickListener listener) {

        mOnDeleteClickListener = listener;
    }

}
