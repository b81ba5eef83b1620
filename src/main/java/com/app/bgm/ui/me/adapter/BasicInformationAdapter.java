/*
 * Backs a two-row form in a RecyclerView: each entry of the Integer array picks a row layout, with
 * 0 giving the name, sex, birth-date and head-image row and any other value giving the city and
 * label row. Everything the user enters is written into adapter fields. Rebinding copies those
 * fields back into the views, and the second row's join button reads them, so values typed in the
 * first row reach onFujiaItem. City picking reads the lists passed to setOptions1Items and
 * setOptions2Items, which must be set before the city view is tapped. Results go out through the
 * OnBasicItemClick listener when one is set.
 */
package com.app.bgm.ui.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.MainActivity;
import com.app.bgm.R;
import com.app.bgm.ui.db.CardBean;
import com.app.bgm.ui.db.JsonBean;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.me.activity.BasicInformationActivity;
import com.app.bgm.ui.me.widght.ChooseBqDialog;
import com.lvfq.pickerview.builder.OptionsPickerBuilder;
import com.lvfq.pickerview.builder.TimePickerBuilder;
import com.lvfq.pickerview.listener.CustomListener;
import com.lvfq.pickerview.listener.OnOptionsSelectListener;
import com.lvfq.pickerview.listener.OnTimeSelectChangeListener;
import com.lvfq.pickerview.listener.OnTimeSelectListener;
import com.lvfq.pickerview.view.OptionsPickerView;
import com.lvfq.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasicInformationAdapter extends RecyclerView.Adapter {

    /**
     * One entry per row: 0 selects the first row layout and any other value selects the second.
     * The array length is the item count.
     */
    private Integer[] mData;
    private LayoutInflater inflater;
    private Context context;
    private OnBasicItemClick onBasicItemClick;
    /**
     * Compared with exactly "1" when binding, so any other value highlights the second sex button.
     */
    private String isSex = "1";//1表示男,2表示女
    /**
     * Birth date as yyyy-MM-dd text, empty until a date is picked. Binding leaves the view's own
     * text alone while this is empty.
     */
    private String dob = "";
    private String name = "";
    /**
     * Raw content from the personal-label dialog. Both the label view and onFujiaItem strip its
     * last character before using it.
     */
    private String personalLabel = "";
    private String city = "";
    /**
     * Industry name picked from hyJson, empty until a pick is made.
     */
    private String hyPersonalLabel = "";
    private SimpleDateFormat simpleDateFormat;
    private List<LabelBean> userLabel;
    private List<LabelBean> hyLabel;
    /**
     * Built once in the constructor and reused on every tap of the personal-label view.
     */
    private ChooseBqDialog chooseBqDialog;
    private ChooseBqDialog hyChooseBqDialog;
    /**
     * First-level entries for the city picker; options2Items.get(k) holds the city names under
     * options1Items.get(k). Both are null until their setters are called.
     */
    private ArrayList<JsonBean> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * Industry picker entries built from hyLabel, null when hyLabel is null or empty.
     */
    private ArrayList<CardBean> hyJson;
    /**
     * Kept in a field because the cancel and finish listeners created inside its own builder chain
     * call it, and a local cannot be referenced from them before its initializer completes.
     */
    private OptionsPickerView pvCustomOptions02;

    /**
     * hyJson is copied from hyLabel here, so later changes to hyLabel do not reach the industry
     * picker. The personal-label dialog is created while personalLabel is still empty.
     */
    public BasicInformationAdapter(Integer[] data, Context context, List<LabelBean> userLabel, List<LabelBean> hyLabel) {
        this.mData = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Default-locale formatter that turns a picked date into the stored dob text.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.userLabel = userLabel;
        this.hyLabel = hyLabel;
        hyJson = getHyBean(hyLabel);
        chooseBqDialog = new ChooseBqDialog(context, userLabel, personalLabel, 2);
        hyChooseBqDialog = new ChooseBqDialog(context, hyLabel, "", 1);
    }

    public void setOptions1Items(ArrayList<JsonBean> options1Items) {
        this.options1Items = options1Items;
    }

    public void setOptions2Items(ArrayList<ArrayList<String>> options2Items) {
        this.options2Items = options2Items;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the array value to a view type: 0 gives 100 and anything else gives 101. For
        // example, {0, 1} yields 100 and then 101.
        return mData[position] == 0 ? 100 : 101;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // Type 100 gets the first layout; the only other value getItemViewType returns is 101,
        // which gets the second.
        if (i == 100) {
            View view = inflater.inflate(R.layout.item_basic_information_01, viewGroup, false);
            holder = new ViewHolder01(view);
        } else {
            View view = inflater.inflate(R.layout.item_basic_information_02, viewGroup, false);
            holder = new ViewHolder02(view);
        }
        return holder;
    }

    /**
     * Fills a row from the adapter fields and wires its listeners on every bind. The holder cast
     * relies on onCreateViewHolder having built the matching class for this view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case 100:
                final ViewHolder01 holder01 = (ViewHolder01) viewHolder;
                // Only non-empty stored values are written back, so a fresh row keeps its layout's
                // default text.
                if (!TextUtils.isEmpty(name)) {
                    holder01.et_name.setText(name);
                }
                if (!TextUtils.isEmpty(dob)) {
                    holder01.tv_dob.setText(dob);
                }
                if(isSex.equals("1")){
                    holder01.tv_man.setBackgroundResource(R.drawable.btn_select_bg);
                    holder01.tv_weman.setBackgroundResource(R.color.white);
                }else {
                    holder01.tv_weman.setBackgroundResource(R.drawable.btn_select_bg);
                    holder01.tv_man.setBackgroundResource(R.color.white);
                }
                // The sex buttons act as a pair: a tap highlights the tapped one, clears the other
                // and records the choice in isSex.
                holder01.tv_man.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundResource(R.drawable.btn_select_bg);
                        holder01.tv_weman.setBackgroundResource(R.color.white);
                        isSex = "1";
                    }
                });
                holder01.tv_weman.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setBackgroundResource(R.drawable.btn_select_bg);
                        holder01.tv_man.setBackgroundResource(R.color.white);
                        isSex = "2";
                    }
                });
                holder01.et_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Stored on every keystroke so the second row's join button sends the
                        // current name, even though that row cannot see this EditText.
                        name = charSequence.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                holder01.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBasicItemClick != null) {
                            // Name and birth date are read from this row's views here, not from
                            // the fields, in the order name, sex, dob.
                            onBasicItemClick.onBasicItem(holder01.et_name.getText().toString(), isSex
                                    , holder01.tv_dob.getText().toString());
                        }
                    }
                });
                // The tapped view itself is passed to onHead.
                holder01.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBasicItemClick != null) {
                            onBasicItemClick.onHead((ImageView) v);
                        }
                    }
                });
                holder01.tv_dob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // A new date picker is built on each tap. Choosing a date formats
                                // it as a four-digit year, month and day joined by dashes, stores
                                // it in dob and shows it; the setType flags keep only the year,
                                // month and day wheels.
                                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        Log.i("pvTime", "onTimeSelect");
                                        dob = simpleDateFormat.format(date);
                                        holder01.tv_dob.setText(dob);
                                    }
                                })
                                        .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                            @Override
                                            public void onTimeSelectChanged(Date date) {
                                                Log.i("pvTime", "onTimeSelectChanged");
                                            }
                                        })
                                        .setType(new boolean[]{true, true, true, false, false, false})
                                        .isDialog(false)
                                        .build();
                                pvTime.show();
                    }
                });
                break;
            case 101:
                final ViewHolder02 viewHolder02 = (ViewHolder02) viewHolder;
                if (!TextUtils.isEmpty(city)) {
                    viewHolder02.tv_city.setText(city);
                }
                if (!TextUtils.isEmpty(hyPersonalLabel)) {
                    viewHolder02.tv_hy_lable.setText(hyPersonalLabel);
                }
                if (!TextUtils.isEmpty(personalLabel)) {
                    viewHolder02.tv_user_lable.setText(personalLabel);
                }
                // This listener is overwritten by the one set on the same button further down in
                // this case, since a view holds a single click listener.
                viewHolder02.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BasicInformationActivity)context).startActivity(MainActivity.class);
                    }
                });
                viewHolder02.tv_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Joins the first-level name and the second-level city name with a
                                // space. For example, options1 2 and option2 0 give the text of
                                // options1Items.get(2), then " ", then
                                // options2Items.get(2).get(0). The third index is ignored because
                                // the picker has two levels.
                                city = options1Items.get(options1).getPickerViewText() + " " + options2Items.get(options1).get(option2);
                                viewHolder02.tv_city.setText(city);
                            }
                        }).setTitleText("城市选择").build();
                        // A null third level makes this a two-wheel picker.
                        pvOptions.setPicker(options1Items, options2Items, null);
                        pvOptions.show();
                    }
                });
                viewHolder02.tv_user_lable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The same dialog instance is prepared and shown again on each tap,
                            // and its result listener is set after show on every tap.
                            chooseBqDialog.onCreateView();
                          chooseBqDialog.setUiBeforShow();
                      chooseBqDialog.setCanceledOnTouchOutside(true);
                          chooseBqDialog.setCancelable(true);
                      chooseBqDialog.dimEnabled(true);
                        chooseBqDialog.show();
                      // onHangYe is left empty, so only personal labels change state from this
                      // dialog.
                      chooseBqDialog.OnClickListener(new ChooseBqDialog.OnClickListener() {
                            @Override
                            public void onHangYe(String content) {
                            }

                            @Override
                            public void onGeXing(String content) {
                                personalLabel = content;
                                // split drops trailing empty strings. "a,b,c,d,e," has 5 parts and
                                // shows "a,b,c,d等". "a,b," has 2 parts and shows "a,b" with its
                                // last character removed. Nothing ticked ("") shows no labels.
                                viewHolder02.tv_user_lable.setText(TextUtils.isEmpty(personalLabel) ? "" : personalLabel.split(",").length > 4 ? personalLabel.split(",")[0]+","+personalLabel.split(",")[1]+","+personalLabel.split(",")[2]+","+personalLabel.split(",")[3]+"等" : personalLabel.substring(0, personalLabel.length() - 1));
                            }
                        });
                    }
                });
                viewHolder02.tv_hy_lable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Industry picker with a custom layout whose cancel and finish buttons are
                        // wired by hand below.
                        pvCustomOptions02 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int i, int i1, int i2, View v) {
                                // Only the first wheel is used; its index selects the industry
                                // whose text is both stored and shown.
                                hyPersonalLabel = hyJson.get(i).getPickerViewText();
                                viewHolder02.tv_hy_lable.setText(hyPersonalLabel);
                            }
                        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvCustomOptions02.dismiss();
                                    }
                                });
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData delivers the current selection to the select
                                        // listener above, which sets hyPersonalLabel, before the
                                        // picker closes.
                                        pvCustomOptions02.returnData();
                                        pvCustomOptions02.dismiss();
                                    }
                                });

                            }
                        }).isDialog(false).build();
                        // Single-level picker over hyJson.
                        pvCustomOptions02.setPicker(hyJson);
                        pvCustomOptions02.show();
                    }
                });
                // Sends values from both rows: name and dob from the fields, city and industry
                // from this row's views, and personalLabel without its last character. For
                // example, "a,b," becomes "a,b", and an empty label is sent as empty. The argument
                // order is name, dob, sex.
                viewHolder02.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBasicItemClick != null) {
                            onBasicItemClick.onFujiaItem(name, dob, isSex, viewHolder02.tv_city.getText().toString(),
                                    viewHolder02.tv_hy_lable.getText().toString(), TextUtils.isEmpty(personalLabel) ? ""
                                            :personalLabel.substring(0, personalLabel.length() - 1));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per array entry.
        return mData.length;
    }

    /**
     * Views of the first row; tv_dob both shows the birth date and opens the date picker.
     */
    class ViewHolder01 extends RecyclerView.ViewHolder {
        private TextView tv_man, tv_weman, btn_join;
        private ImageView iv_head;
        private EditText et_name;
        private TextView tv_dob;

        public ViewHolder01(@NonNull View itemView) {
            super(itemView);
            tv_man = (TextView) itemView.findViewById(R.id.tv_man);
            tv_weman = (TextView) itemView.findViewById(R.id.tv_weman);
            btn_join = (TextView) itemView.findViewById(R.id.btn_join);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            et_name = (EditText) itemView.findViewById(R.id.et_name);
            tv_dob = (TextView) itemView.findViewById(R.id.tv_dob);
        }
    }


    /**
     * Views of the second row; the city and both label views also serve as the triggers for their
     * pickers and dialog.
     */
    class ViewHolder02 extends RecyclerView.ViewHolder {
        private TextView btn_join, tv_city, tv_user_lable, tv_hy_lable;

        public ViewHolder02(@NonNull View itemView) {
            super(itemView);
            btn_join = (TextView) itemView.findViewById(R.id.btn_join);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            tv_user_lable = (TextView) itemView.findViewById(R.id.tv_user_lable);
            tv_hy_lable = (TextView) itemView.findViewById(R.id.tv_hy_lable);
        }
    }

    /**
     * Callbacks for the form's results; the adapter checks for null before each call.
     */
    public interface OnBasicItemClick {
        public void onBasicItem(String nickName, String sex, String dob);

        public void onHead(ImageView imageView);

        /**
         * The argument order differs from onBasicItem: dob comes before sex here.
         */
        public void onFujiaItem(String nickName, String dob, String sex, String city, String hy, String personalLabel);
    }

    /**
     * May be left unset or set to null, in which case taps produce no callback.
     */
    public void setOnBasicItemClick(OnBasicItemClick onBasicItemClick) {
        this.onBasicItemClick = onBasicItemClick;
    }

    /**
     * Turns each label into a JsonBean named by getLableName, each with five city entries named
     * "0" to "4" whose one area is "json" followed by the same digit. Returns null, not an empty
     * list, for a null or empty input.
     */
    private ArrayList<JsonBean> getJsonBean(List<LabelBean> labelBeans) {
        ArrayList<JsonBean> jsonBeans = null;
        if (labelBeans != null && labelBeans.size() >= 1) {
            jsonBeans = new ArrayList<>();
            for (int i = 0; i < labelBeans.size(); i++) {
                JsonBean jsonBean = new JsonBean();
                jsonBean.setName(labelBeans.get(i).getLableName());
                jsonBeans.add(jsonBean);
                List<JsonBean.CityBean> cityBeans = new ArrayList<>();
                for (int j = 0; j < 5; j++) {
                    JsonBean.CityBean cityBean = new JsonBean.CityBean();
                    cityBean.setName(j + "");
                    List<String> area = new ArrayList<>();
                    area.add("json" + j);
                    cityBean.setArea(area);
                    cityBeans.add(cityBean);
                }
                jsonBean.setCityList(cityBeans);
            }
        }
        return jsonBeans;
    }

    /**
     * Builds one CardBean per label from its id and name, in list order. Returns null for a null
     * or empty input, which leaves hyJson null.
     */
    private ArrayList<CardBean> getHyBean(List<LabelBean> labelBeans) {
        ArrayList<CardBean> cardBeans = null;
        if (labelBeans != null && labelBeans.size() >= 1) {
            cardBeans = new ArrayList<>();
            for (int i = 0; i < labelBeans.size(); i++) {
                CardBean cardBean = new CardBean(labelBeans.get(i).getId(), labelBeans.get(i).getName());
                cardBeans.add(cardBean);
            }
        }
        return cardBeans;
    }

}
