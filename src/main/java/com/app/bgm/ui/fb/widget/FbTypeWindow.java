/*
 * Shows a popup grid of type names taken from the given list and fills in the background of the
 * entry whose name equals the passed-in type string. onCreatePopupView inflates the layout and
 * finds the grid, and setUiBeforShow then attaches the adapter to that grid. Tapping a cell passes
 * its position to the registered listener, if there is one, and then closes the popup.
 */
package com.app.bgm.ui.fb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.FbTypeBean;
import com.flyco.dialog.widget.popup.base.BasePopup;

import java.util.List;

public class FbTypeWindow extends BasePopup<FbTypeWindow> {
    /**
     * Read only at click time, so it can be set any time before a tap; while it is null, a tap
     * just closes the popup.
     */
    private setOnGetTypeListener listener;
    /**
     * Compared against each bean name with equals, so it must not be null or the first row throws.
     */
    private String type;
    private GridView gv_type;
    private List<FbTypeBean> list;

    public FbTypeWindow(Context context, String type, List<FbTypeBean> list) {
        super(context);
        this.type = type;
        this.list = list;
    }

    @Override
    public View onCreatePopupView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_fb_type, null);
        gv_type = view.findViewById(R.id.gv_type);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Depends on gv_type having been found in onCreatePopupView.
        gv_type.setAdapter(new TypeAdapter());
    }

    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the list passed to the constructor, which is held by reference
            // rather than copied here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Every row is inflated anew; recycled views are not reused
            if (true) {
                convertView = View.inflate(mContext, R.layout.item_fb_type, null);
                holder = new Holder();
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_type.setText(list.get(position).getName());
            // The match is exact and case-sensitive. Every bean with that name gets the filled
            // background, and all other beans get the outlined one.
            if (type.equals(list.get(position).getName())) {
                holder.tv_type.setBackgroundResource(R.drawable.bg_fcd204_solid_5);
            } else {
                holder.tv_type.setBackgroundResource(R.drawable.bg_stroke_1);
            }
            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position indexes the constructor's list, so the caller maps it back
                        // with list.get(position).
                        listener.onType(position);
                    }
                    // Runs whether or not a listener is set, so every tap closes the popup.
                    dismiss();
                }
            });
            return convertView;
        }

        class Holder {
            TextView tv_type;
        }

    }

    public void setOnGetTypeListener(FbTypeWindow.setOnGetTypeListener listener) {
        this.listener = listener;
    }

    public interface setOnGetTypeListener {
        void onType(int position);
    }
}
