/*
 * Lists labels in a vertical RecyclerView and works in one of two modes picked by type. Type 1 is
 * single choice: the confirm button is hidden, and tapping a row sends that label's name to
 * onHangYe and closes the dialog. Type 2 is multiple choice: labels named in the comma-separated
 * select string start checked, rows toggle a check mark with at most six checked, and confirm
 * joins every checked name into the string passed to onGeXing. The check state lives on the
 * LabelBean objects themselves, which the dialog, its adapter and the caller's list all share.
 */
package com.app.bgm.ui.me.widght;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.ui.db.LabelBean;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;
import sms.com.base.baseutils.ToastUtils;

public class ChooseBqDialog extends BaseDialog {
    /**
     * Replaced by the caller's list in the constructor; its LabelBean objects are mutated in place
     * whenever checks change.
     */
    private List<LabelBean> labelBeans = new ArrayList<>();
    private TextView tv_type;
    private TextView tv_cancel;
    private TextView iv_sure;
    private RecyclerView rv_message;
    /**
     * 1 selects single-choice mode and 2 multi-choice mode; any other value sets no title and
     * leaves rows with their layout defaults.
     */
    private int type;
    /**
     * Comma-separated label names to pre-check in type 2; it is split in setUiBeforShow.
     */
    private String select = "";
    /**
     * Names pre-checked from select in type 2. It is built once and not updated by later taps, and
     * it stays null in type 1.
     */
    private List<String> selects;

    public ChooseBqDialog(Context context, List<LabelBean> labelBeans, String select, int type) {
        super(context);
        this.labelBeans = labelBeans;
        this.select = select;
        this.type = type;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_message, null);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        iv_sure = (TextView) view.findViewById(R.id.iv_sure);
        rv_message = (RecyclerView) view.findViewById(R.id.rv_message);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on the view fields filled in onCreateView. The adapter gets the same list, so the
        // checks set further down show when rows bind.
        rv_message.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        rv_message.setAdapter(new TypeAdapter(mContext, labelBeans));
        switch (type) {
            case 1:
                tv_type.setText("行业标签");
                iv_sure.setVisibility(View.GONE);
                break;
            case 2:
                tv_type.setText("个性标签");
                selects = new ArrayList<>();
                // Every label whose name equals an entry is checked and recorded. For example,
                // select "a,b" with labels a, c and b checks a and b; entries naming no label are
                // ignored.
                String[] yixuanze = select.split(",");
                for (String yxz : yixuanze) {
                    for (int i = 0; i < labelBeans.size(); i++) {
                        if (yxz.equals(labelBeans.get(i).getLableName())) {
                            labelBeans.get(i).setCheck(true);
                            selects.add(labelBeans.get(i).getLableName());
                        }
                    }
                }
                break;
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button is gone in type 1, so this handler only matters in type 2.
        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each checked name is followed by a comma, e.g. checked a and b give "a,b,",
                    // the same separator that select is split on; nothing checked yields an empty
                    // string. Without a listener the tap does nothing and the dialog stays open.
                    String geXing = "";
                    for (LabelBean labelBean : labelBeans) {
                        if (labelBean.isCheck()) {
                            geXing += labelBean.getLableName() + ",";
                        }
                    }
                    listener.onGeXing(geXing);
                    dismiss();
                }
            }
        });
    }

    /**
     * Binds rows from the dialog's label list and reads the dialog's type and listener when
     * binding and clicking.
     */
    private class TypeAdapter extends BaseRVAdapter<LabelBean> {

        public TypeAdapter(Context context, @NonNull List<LabelBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_choose_message;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            ImageView iv_choose = (ImageView) holder.getView(R.id.iv_choose);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            // Click handlers are set again on every bind and capture position, looking the bean up
            // again from mList when tapped.
            switch (type) {
                case 1:
                    tv_name.setText(mList.get(position).getName());
                    iv_choose.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onHangYe(mList.get(position).getName());
                                dismiss();
                            }
                        }
                    });
                    break;
                case 2:
                    tv_name.setText(mList.get(position).getLableName());
                    // The icon follows the bean's check flag, so a recycled row always shows its
                    // own state.
                    if (mList.get(position).isCheck()) {
                        iv_choose.setImageResource(R.mipmap.icon_choose_sel);
                    } else {
                        iv_choose.setImageResource(R.mipmap.icon_choose_nor);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking is refused with a toast once six beans are already checked;
                            // with six checked, a seventh tap only shows the toast. Unchecking is
                            // always allowed, and notifyItemChanged rebinds just this row so its
                            // icon updates.
                            if (!mList.get(position).isCheck()) {
                                if (getCount(mList) < 6) {
                                    mList.get(position).setCheck(true);
                                    notifyItemChanged(position);
                                } else {
                                    ToastUtils.showToast("最多只能选择6个哦");
                                }
                            } else {
                                mList.get(position).setCheck(false);
                                notifyItemChanged(position);
                            }
                            Log.e(ChooseBqDialog.class.getName(), "已选中" + selects.size() + "项");
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Counts checked beans by collecting them into a temporary list and returning its size; an
     * empty or all-unchecked list gives 0.
     */
    private int getCount(List<LabelBean> mList) {
        List<LabelBean> count = new ArrayList<>();
        for (LabelBean labelBean : mList) {
            if (labelBean.isCheck()) {
                count.add(labelBean);
            }
        }
        return count.size();
    }

    /**
     * Shared by both modes; while it is null, row taps in type 1 and the confirm button do
     * nothing.
     */
    private ChooseBqDialog.OnClickListener listener;

    /**
     * A setter despite its capitalised name. Handlers read the field when clicked, so it can be
     * set at any time before a tap.
     */
    public void OnClickListener(ChooseBqDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onHangYe(String name);

        void onGeXing(String select);
    }

}
