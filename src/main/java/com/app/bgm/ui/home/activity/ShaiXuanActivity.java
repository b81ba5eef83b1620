/*
 * Shows a filter screen for one of two search types, taken from the "type" intent extra, and runs
 * the search when the user taps 完成. initView rebuilds the selectable category lists and the
 * address, sex and paid controls from values SPUtils saved after the last successful search. It
 * then hands the lists to two grid adapters. The click handlers keep each control's choice in its
 * view tag, and the getters turn tags, text and bean status flags into request strings. Only a
 * response with code 200 writes those choices back to preferences, sets RESULT_OK and closes the
 * screen.
 */
package com.app.bgm.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.PermissionListener;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.ShaiXuanBean;
import com.app.bgm.ui.fb.CityScreenActivity;
import com.app.bgm.ui.home.adapter.ShuaiXuanAdapter;
import com.app.bgm.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class ShaiXuanActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Compared with stype to pick which list is restored, which controls respond and which values
     * request sends.
     */
    public static final int SU_YOUBANG = 1; //速有帮
    public static final int SU_GONGYI = 2;//速公益
    private RecyclerView recyclerView_01,recyclerView_02;
    private TextView tv_address,tv_sex_no, tv_weman, tv_man;
    private ImageView iv_yc_open;
    private RelativeLayout re_address,re_sex,re_youchang;
    private ShuaiXuanAdapter shuaiXuanAdapter01,shuaiXuanAdapter02;
    /**
     * These same bean objects go to the adapters, and getSybData and getSgyData read their
     * getStatus flags, so the status each bean holds at 完成 decides the ids sent.
     */
    private List<ShaiXuanBean> list01=new ArrayList<>();
    private List<ShaiXuanBean> list02=new ArrayList<>();
    /**
     * Defaults to SU_YOUBANG, and initView overwrites it from the intent before any listener can
     * run.
     */
    private int stype=SU_YOUBANG;
    /**
     * The request code sent to CityScreenActivity; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int REQUEST_CODE_CITY = 110;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.setLeftTitle(this, "筛选");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActionBar.setRightText(this, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type sends what it lets the user choose: type 2 only the list02 selection,
                // any other type the list01 selection with the address, sex and paid values.
                if (stype==SU_GONGYI){
                    request(getSgyData(),"","","");
                }else {
                    request(getSybData(),getAddress(),getSex(),getItisPaid());
                }
            }
        });
        // Any value other than SU_GONGYI takes the SU_YOUBANG paths everywhere below, because each
        // check tests for one constant and treats everything else as the other.
        stype=getIntent().getIntExtra("type",SU_YOUBANG);
        recyclerView_01=findViewById(R.id.recyclerView_01);
        recyclerView_02=findViewById(R.id.recyclerView_02);
        recyclerView_01.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView_02.setLayoutManager(new GridLayoutManager(this,4));

        tv_address=(TextView) findView(R.id.tv_address);
        tv_sex_no=findViewById(R.id.tv_sex_no);
        tv_weman=findViewById(R.id.tv_weman);
        tv_man=findViewById(R.id.tv_man);
        iv_yc_open=findViewById(R.id.iv_yc_open);

        tv_address.setOnClickListener(this);
        tv_sex_no.setOnClickListener(this);
        tv_weman.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        iv_yc_open.setOnClickListener(this);

        // Every tag starts as a Boolean false so the (boolean) casts in onClick, getSex and
        // getItisPaid never unbox a null, even when preferences select nothing.
        tv_sex_no.setTag(false);
        tv_weman.setTag(false);
        tv_man.setTag(false);
        iv_yc_open.setTag(false);

        re_address=findViewById(R.id.re_address);
        re_sex=findViewById(R.id.re_sex);
        re_youchang=findViewById(R.id.re_youchang);
        // For type 2 these three rows are greyed, and onClick ignores their controls, so their
        // values never change and request gets empty strings for them.
        if (stype==SU_GONGYI){
            re_address.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
            re_sex.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
            re_youchang.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
            // Only the list02 selection is remembered for this type; list01 below is always
            // rebuilt unselected.
            String sgy= SPUtils.getInstance().get("shaixuan_sgy","").toString();
            if (TextUtils.isEmpty(sgy)){
                list02=new ArrayList<>();
                list02.add(new ShaiXuanBean("生命接力",false,9));
                list02.add(new ShaiXuanBean("寻亲团圆",false,10));
                list02.add(new ShaiXuanBean("爱心助学",false,11));
            }else {
                // Restores names, ids and selection flags exactly as request's success path
                // serialised them, replacing the list object created in the field initialiser.
                list02= new Gson().fromJson(sgy,new TypeToken<List<ShaiXuanBean>>(){}.getType());
            }

            list01.add(new ShaiXuanBean("找人",false,1));
            list01.add(new ShaiXuanBean("办事",false,2));
            list01.add(new ShaiXuanBean("代买",false,3));
            list01.add(new ShaiXuanBean("救急",false,4));
            list01.add(new ShaiXuanBean("救命",false,5));
            list01.add(new ShaiXuanBean("搭车",false,6));
            list01.add(new ShaiXuanBean("提问",false,7));
            list01.add(new ShaiXuanBean("其它",false,8));
        }else {
            String syb= SPUtils.getInstance().get("shaixuan_syb","").toString();
            tv_address.setText(SPUtils.getInstance().get("shaixuan_address","").toString());
            String sex= SPUtils.getInstance().get("shaixuan_sex","").toString();
            // Stored codes are "1" man, "2" woman and "" no preference (what getSex saves; also
            // the value before any search). Any other value leaves all three unselected.
            if (sex.equals("1")){
                tv_man.setBackground(getResources().getDrawable(R.drawable.bg_e6e6e6_solid_5));
                tv_man.setTag(true);
            }else if (sex.equals("2")){
                tv_weman.setBackground(getResources().getDrawable(R.drawable.bg_e6e6e6_solid_5));
                tv_weman.setTag(true);
            }else if (sex.equals("")){
                tv_sex_no.setBackground(getResources().getDrawable(R.drawable.bg_e6e6e6_solid_5));
                tv_sex_no.setTag(true);
            }
            // "1" turns the paid switch on and "2" turns it off; an empty value, before any
            // search, leaves the false tag and the layout's image.
            String yc= SPUtils.getInstance().get("shaixuan_yc","").toString();
            if (yc.equals("1")){
                iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_yes);
                iv_yc_open.setTag(true);
            }else if (yc.equals("2")){
                iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_no);
                iv_yc_open.setTag(false);
            }
            // For type 1 list02 always starts from defaults, since only list01 is saved for this
            // type.
            list02.add(new ShaiXuanBean("生命接力",false,9));
            list02.add(new ShaiXuanBean("寻亲团圆",false,10));
            list02.add(new ShaiXuanBean("爱心助学",false,11));
            if (TextUtils.isEmpty(syb)){
                list01=new ArrayList<>();
                list01.add(new ShaiXuanBean("找人",false,1));
                list01.add(new ShaiXuanBean("办事",false,2));
                list01.add(new ShaiXuanBean("代买",false,3));
                list01.add(new ShaiXuanBean("救急",false,4));
                list01.add(new ShaiXuanBean("救命",false,5));
                list01.add(new ShaiXuanBean("搭车",false,6));
                list01.add(new ShaiXuanBean("提问",false,7));
                list01.add(new ShaiXuanBean("其它",false,8));
            }else {
                // Saved JSON replaces the default list, so the categories and their order come
                // from the last successful save.
                list01= new Gson().fromJson(syb,new TypeToken<List<ShaiXuanBean>>(){}.getType());
            }
        }

        // Must run after both lists are final, because the adapters keep the list references
        // passed here.
        getData();
    }
    /**
     * The third adapter argument is true only for the list that belongs to the current type:
     * list01 for SU_YOUBANG, list02 otherwise.
     */
    private void getData(){
        if (stype==SU_YOUBANG){
            shuaiXuanAdapter01=new ShuaiXuanAdapter(this,list01,true);
            shuaiXuanAdapter02=new ShuaiXuanAdapter(this,list02,false);
        }else {
            shuaiXuanAdapter01=new ShuaiXuanAdapter(this,list01,false);
            shuaiXuanAdapter02=new ShuaiXuanAdapter(this,list02,true);
        }
        recyclerView_01.setAdapter(shuaiXuanAdapter01);
        recyclerView_02.setAdapter(shuaiXuanAdapter02);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shai_xuan;
    }

    @Override
    public void onError(String errorCode, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Each case acts only when stype is SU_YOUBANG, so in type 2 these controls stay as
        // initView set them.
        switch (view.getId()){
            case R.id.tv_address://获取地址
                if (stype==SU_YOUBANG){
                    // City selection opens only after location permission is granted; a denial
                    // does nothing and leaves the address as it was.
                    requestRunPermisssion(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                            .ACCESS_FINE_LOCATION}, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            startActivityForResult(CityScreenActivity.class, REQUEST_CODE_CITY);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                    });
                }
                break;
            // The three sex options behave as a radio group: each click marks one tag true and
            // clears the other two, so getSex sees at most one true tag.
            case R.id.tv_sex_no:
                if (stype==SU_YOUBANG){
                    tv_sex_no.setBackgroundResource(R.drawable.bg_e6e6e6_solid_5);
                    tv_sex_no.setTag(true);
                    tv_weman.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_weman.setTag(false);
                    tv_man.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_man.setTag(false);
                }
                break;
            case R.id.tv_weman:
                if (stype==SU_YOUBANG){
                    tv_sex_no.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_sex_no.setTag(false);
                    tv_weman.setBackgroundResource(R.drawable.bg_e6e6e6_solid_5);
                    tv_weman.setTag(true);
                    tv_man.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_man.setTag(false);
                }
                break;
            case R.id.tv_man:
                if (stype==SU_YOUBANG){
                    tv_sex_no.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_sex_no.setTag(false);
                    tv_weman.setBackgroundResource(R.drawable.r6_white_bg);
                    tv_weman.setTag(false);
                    tv_man.setBackgroundResource(R.drawable.bg_e6e6e6_solid_5);
                    tv_man.setTag(true);
                }
                break;
            case R.id.iv_yc_open://是否有偿
                if (stype==SU_YOUBANG){
                    // Toggles the paid flag; the tag and image stay in step, and getItisPaid reads
                    // only the tag.
                    if ((boolean)iv_yc_open.getTag()){
                        iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_no);
                        iv_yc_open.setTag(false);
                    }else {
                        iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_yes);
                        iv_yc_open.setTag(true);
                    }
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city pick (result not OK) leaves the address text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    String address=tv_address.getText().toString();
                    // Appends the picked city with a comma unless the text already contains it:
                    // empty plus "A" gives "A", then "B" gives "A,B". The check is a substring
                    // match, so a city whose name appears inside text already present is not
                    // added.
                    if (!address.contains(data.getStringExtra("city"))){
                        tv_address.setText(TextUtils.isEmpty(address)?data.getStringExtra("city"):address+","+data.getStringExtra("city"));
                    }
                    break;
            }
        }
    }
    /**
     * Uses the login_info object saved in SPUtils for the user id and token, and sends the filter
     * values as strings built by the getters.
     */
    private void request(String publishType,String city,String sex,String itisPaid){
        LoginBean loginBean  = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new DetailsApi().search(loginBean.getUsersId(),loginBean.getToken(),
                publishType, city, sex, itisPaid,"1","300",
                ShaiXuanActivity.class.getName(), new HttpRequestCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            int code=jsonObject.getInt("code");
                            String msg=jsonObject.getString("desc");
                            // Preferences are written only on code 200, so a rejected search keeps
                            // the previously saved filter and leaves the screen open.
                            if (code== 200){
                                if (stype==SU_GONGYI){
                                    // Saves the whole bean list with its status flags, which
                                    // initView parses back for this type next time.
                                    String sgy=new Gson().toJson(list02);
                                    SPUtils.getInstance().put("shaixuan_sgy",sgy);
                                }else {
                                    String syb=new Gson().toJson(list01);
                                    SPUtils.getInstance().put("shaixuan_syb",syb);
                                    SPUtils.getInstance().put("shaixuan_address",getAddress());
                                    SPUtils.getInstance().put("shaixuan_sex",getSex());
                                    SPUtils.getInstance().put("shaixuan_yc",getItisPaid());
                                }
                                // The home feed refreshes with the saved filter when it gets this.
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                // Any other code shows the server's desc text; a body that is not
                                // valid JSON or lacks these keys is only printed.
                                ToastUtils.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(Call call, HttpException failure) {

                    }
                });
    }
    /**
     * Joins the ids of selected list01 beans with commas: if ids 1 and 3 are selected, the loop
     * builds "1,3," and the trailing comma is cut to give "1,3". With nothing selected it returns
     * "".
     */
    private String getSybData(){
        String pTypes="";
        for (int i=0;i<list01.size();i++){
            if (list01.get(i).getStatus()){
                pTypes+=list01.get(i).getId()+",";
            }
        }
        return TextUtils.isEmpty(pTypes)?"":pTypes.substring(0,pTypes.length()-1);
    }
    /**
     * Does the same as getSybData for list02: selected ids 9 and 11 give "9,11".
     */
    private String getSgyData(){
        String pTypes="";
        for (int i=0;i<list02.size();i++){
            if (list02.get(i).getStatus()){
                pTypes+=list02.get(i).getId()+",";
            }
        }
        return TextUtils.isEmpty(pTypes)?"":pTypes.substring(0,pTypes.length()-1);
    }
    private String getSex(){
        // The man tag is checked first, then woman. If neither is set the result is "" whether or
        // not the no-preference tag is set, which matches the code initView treats as no
        // preference.
        return (boolean)tv_man.getTag() ? "1" : (boolean)tv_weman.getTag() ? "2"
                : (boolean)tv_sex_no.getTag() ? "" : "";
    }
    private String getAddress(){
        return tv_address.getText().toString();
    }
    private String getItisPaid(){
        // "1" when the switch is on, "2" otherwise, including the untouched default false tag.
        return (boolean)iv_yc_open.getTag() ? "1" : "2";
    }
}
