/*
 * A list cell that shows one Image. It inflates item_image_cell, loads the image address into its
 * ImageView with Glide, and passes clicks to the cell's listener. The same ImageView is given out
 * as the shared element for the next screen, and its current bitmap as the thumbnail, but only
 * while the cell holds a view holder.
 */
package com.app.bgm.ui.details.adapter.help;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bgm.R;
import com.bumptech.glide.Glide;

/**
 * 一张图的单元格：ImageView 显示 Image.url，点击交给监听者；这个 ImageView 就是转场的共享元素。
 */
public class ImageListCell extends BaseListCell<Image, RecyclerView.ViewHolder> {

    public ImageListCell(Image image) {
        super(image);
    }

    @Override
    protected int getType() {
        // The layout id doubles as the view type, so every ImageListCell shares one type, and any
        // of them can build the holder that ImgListAdapter asks for.
        return R.layout.item_image_cell;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_cell, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
        Glide.with(imageView).load(mData.url).into(imageView);
        // The click listener is set again on each bind, so a recycled row reports this cell and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCellClickListener != null) {
                    mOnCellClickListener.onCellClick(ImageListCell.this);
                }
            }
        });
    }

    @Override
    public View getShareElement() {
        return mViewHolder == null ? null : mViewHolder.itemView.findViewById(R.id.iv_image);
    }

    @Override
    public Bitmap getThumbnail() {
        View view = getShareElement();
        // Only a BitmapDrawable gives a bitmap; if there is no view, no drawable, or another kind
        // of drawable, the thumbnail is null.
        Drawable drawable = view == null ? null : ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
