/*
 * Shows a list of image URLs as round images, each cell sized to one fifth of the screen width.
 * setData swaps in a new list and rebinds every cell. Each bind loads its URL through
 * GlideImageLoader and sends taps on the image, with the bound index, to an optional
 * OnItemClickListener. A null or empty list shows no items.
 */
package com.app.bgm.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.utils.GlideImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import sms.com.base.baseutils.ScreenUtils;

public class HomeGalleryAdapter extends RecyclerView.Adapter<HomeGalleryAdapter.HomeGalleryViewHolder> implements View.OnClickListener {
    private List<String> mData;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public HomeGalleryAdapter(List<String> data, Context context) {
        this.mData = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it; null is allowed because getItemCount
     * treats it as empty.
     */
    public void setData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_home_gallery, viewGroup, false);
        return new HomeGalleryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull HomeGalleryViewHolder homeGalleryViewHolder, final int i) {
        String url = mData.get(i);
        GlideImageLoader.loadImage(homeGalleryViewHolder.iv_head, url);
        // The listener is set again on each bind so that a recycled view reports its current
        // index; taps do nothing while no listener is registered.
        homeGalleryViewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both null and empty lists give 0, so the adapter can be built before any data arrives.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected class HomeGalleryViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_head;

        public HomeGalleryViewHolder(@NonNull View view) {
            super(view);
            iv_head = view.findViewById(R.id.civ_head);
            // Cell side is one fifth of the screen width, read through the application context.
            // For a 1080-pixel-wide screen, sw is 216, so the cell is 216×216 and the image is
            // 201×201.
            int sw = ScreenUtils.getInstance(App.getContext()).getScreenWidth() / 5;
            // The cast requires civ_head's parent in item_home_gallery to be a LinearLayout; any
            // other parent throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_head.getLayoutParams();
            linearParams.width = sw - 15;
            linearParams.height = sw - 15;
            iv_head.setLayoutParams(linearParams);
            // The root has layout params because onCreateViewHolder inflates it against the parent
            // without attaching it.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = sw;
            layoutParams.width = sw;
            view.setLayoutParams(layoutParams);
        }
    }
}
