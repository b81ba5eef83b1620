/*
 * Shows one row per HelpFinishBean, with the names of that bean's user infos joined by commas and
 * a toggle icon for its check flag. Tapping the icon flips the flag on the shared list item, then
 * calls the registered OnChooseListener so the owner can react, then redraws every row. The
 * adapter keeps a reference to the caller's list, not a copy, so changes the owner makes to it
 * show after the next notify.
 */
package com.app.bgm.ui.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.HelpFinishBean;

import java.util.List;

public class HelpFinishAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<HelpFinishBean> mList;
    private OnChooseListener onChooseListener;

    public HelpFinishAdapter(Context context, List<HelpFinishBean> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_help_finish, viewGroup, false);
        return new HelpFinishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        HelpFinishViewHolder hHolder = (HelpFinishViewHolder) viewHolder;
        // The icon is set from the flag on every bind, because a recycled holder may still show
        // the image of another row.
        if (mList.get(i).isCheck()) {
            hHolder.iv_choose.setImageResource(R.mipmap.icon_choose_sel);
        } else {
            hHolder.iv_choose.setImageResource(R.mipmap.icon_choose_nor);
        }
        hHolder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses position i captured at bind time. notifyDataSetChanged below
                // rebinds all rows, so each holder gets a fresh listener.
                if (mList.get(i).isCheck()) {
                    mList.get(i).setCheck(false);
                } else {
                    mList.get(i).setCheck(true);
                }
                if (onChooseListener != null) {
                    onChooseListener.onChoose();
                }
                notifyDataSetChanged();
            }
        });
        String names = "";
        // Joins names with commas but puts none after the last. Three infos named A, B and C give
        // "A,B,C", and an empty list gives "".
        for (int j = 0; j < mList.get(i).getUserInfos().size(); j++) {
            if (j == mList.get(i).getUserInfos().size() - 1) {
                names = names + mList.get(i).getUserInfos().get(j).getName();
                }
            else{
                names = names + mList.get(i).getUserInfos().get(j).getName()+",";
                }
        }

        hHolder.tv_names.setText(names);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    class HelpFinishViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_names;
        private ImageView iv_choose;

        public HelpFinishViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_names = (TextView) itemView.findViewById(R.id.tv_names);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnChooseListener {
        void onChoose();
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }
}
