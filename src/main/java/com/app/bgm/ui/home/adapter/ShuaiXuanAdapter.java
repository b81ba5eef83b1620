/*
 * Shows filter chips labelled with ShaiXuanBean names. When isUse is true, each chip's background
 * follows the bean's status and a tap toggles that status and rebinds every chip. When isUse is
 * false, each chip gets a disabled background and is made unclickable. Selection is kept in the
 * beans of the caller's list, which is where the choices can be read back.
 */
package com.app.bgm.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.ShaiXuanBean;

import java.util.List;

public class ShuaiXuanAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShaiXuanBean> mData;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; it decides for the adapter's whole life whether chips can be toggled.
     */
    private boolean isUse;

    public ShuaiXuanAdapter(Context context, List<ShaiXuanBean> mData, boolean isUse) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        this.isUse = isUse;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_shaixuan, viewGroup, false);
        return new ShaiXuanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder creates only ShaiXuanViewHolder.
        ShaiXuanViewHolder sHolder = (ShaiXuanViewHolder) viewHolder;
        sHolder.tv_icon.setText(mData.get(position).getName());
        if (isUse) {
            if (mData.get(position).getStatus()) {
                sHolder.tv_icon.setBackgroundResource(R.drawable.bg_fcd204_solid_5);
            } else {
                sHolder.tv_icon.setBackgroundResource(R.drawable.bg_solid_stroke_5);
            }
            sHolder.tv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        } else {
            sHolder.tv_icon.setClickable(false);
            sHolder.tv_icon.setBackground(context.getResources().getDrawable(R.drawable.bg_shaixuan_jinyong));

        }
    }

    @Override
    public int getItemCount() {
        // Both null and empty lists give 0 items.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Flips one bean's status, so true becomes false and false becomes true. The call then redraws
     * every chip, not only chip i.
     */
    private void select(int i) {
        if (mData.get(i).getStatus()) {
            mData.get(i).setStatus(false);
        } else {
            mData.get(i).setStatus(true);
        }
        notifyDataSetChanged();
    }

    class ShaiXuanViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_icon;

        public ShaiXuanViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_icon = itemView.findViewById(R.id.tv_icon);
        }
    }

}
