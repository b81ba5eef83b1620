/*
 * Friend-picking screen that runs in one of two modes, chosen by the "type" extra: 1 picks friends
 * to block and 2 picks friends to cut off. It loads the friend list, pre-selects entries the
 * server flags as checked, and tracks picks in the parallel lists ids and names as rows are
 * tapped. On done, mode 1 with source "fb" hands the picks back to the caller as a result.
 * Otherwise the ids go to the server through fillterUsers with the mode as fillterType, and the
 * screen closes when the reply code is 200.
 */
package com.app.bgm.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.PbBean;
import com.app.bgm.ui.me.adapter.ShieldAdapter;
import com.app.bgm.ui.widget.Cn2Spell;
import com.app.bgm.ui.widget.WaveSideBar;
import com.app.bgm.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class ShieldActivity extends BaseMvpActivity {

    private EditText et_search;
    private RecyclerView rv_phone;
    private List<PbBean> pbBeans = new ArrayList<>();
    private ShieldAdapter shieldAdapter;
    private WaveSideBar side_bar;
    private LoginBean loginBean;
    /**
     * Only 1 and 2 set a title, a done action and a data load; any other value, including the
     * default 0, leaves an empty list with no done button.
     */
    private int type;//1屏蔽好友       2切断联系
    /**
     * Comma-joined ids, rebuilt from ids on each done click.
     */
    private String fillterUserIds = "";
    private String fillterName = "";
    /**
     * ids and names are parallel: the same index refers to the same friend, kept aligned by adding
     * and removing both together.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * Compared only in mode 1, where "fb" means returning the picks to the caller instead of
     * calling the server.
     */
    private String source;


    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getIntExtra("type", 0);
        source = getIntent().getStringExtra("source");
        loginBean = SPUtils.getInstance().getObject("login_info",LoginBean.class);
        switch (type){
            case 1:
                ActionBar.setLeftTitle(this, "屏蔽好友");
                ActionBar.setRightText(this, "完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(source.equals("fb")){
                            // Nothing happens when nothing is picked. For ids ["3","7"] the loop
                            // builds "3,7," and the substring drops the trailing comma, giving
                            // "3,7"; only the first picked name is returned.
                            if(ids.size() > 0 && names.size() > 0){
                                fillterUserIds = "";
                                for(int i=0;i<ids.size();i++){
                                    fillterUserIds +=ids.get(i)+",";
                                }
                                fillterName = names.get(0);
                                Intent intent = new Intent();
                                intent.putExtra("fillterUserIds",fillterUserIds.substring(0,fillterUserIds.length()-1));
                                intent.putExtra("fillterName",fillterName);
                                setResult(RESULT_OK,intent);
                                showToast("选择成功");
                                finish();
                            }
                        } else {
                            // Builds the same comma-joined string and sends it with type 1; with
                            // no picks the button does nothing.
                            if(ids.size() > 0){
                                fillterUserIds = "";
                                for(int i=0;i<ids.size();i++){
                                    fillterUserIds +=ids.get(i)+",";
                                }
                                fillterUsers(fillterUserIds.substring(0,fillterUserIds.length()-1),1);
                            }
                        }
                    }
                });
                getData();
                break;
            case 2:
                ActionBar.setLeftTitle(this, "切断人脉连");
                ActionBar.setRightText(this, "完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TextUtils.join gives the same "3,7" form with no trailing comma, and
                        // here an empty selection still sends "" to the server.
                        fillterUserIds = TextUtils.join(",", ids);
                        fillterUsers(fillterUserIds,2);
                    }
                });
                getData();
                break;
        }
        et_search = findViewById(R.id.et_search);
        rv_phone = findViewById(R.id.rv_phone);
        rv_phone.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shieldAdapter = new ShieldAdapter(this,pbBeans);
        rv_phone.setAdapter(shieldAdapter);
        shieldAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                // position indexes pbBeans, which holds only friends with a non-empty name.
                // Checking appends the id and name at the end, and unchecking looks up that id so
                // the same index can be removed from both lists.
                if(!pbBeans.get(position).isCheck()){
                    pbBeans.get(position).setCheck(true);
                    ids.add(pbBeans.get(position).getUserId());
                    names.add(pbBeans.get(position).getUserName());
                } else {
                    pbBeans.get(position).setCheck(false);
                    // ids and names are kept in selection order, not list order
                    int index = ids.indexOf(pbBeans.get(position).getUserId());
                    if(index >= 0){
                        ids.remove(index);
                        names.remove(index);
                    }
                }
                // A full refresh so the changed check mark is redrawn.
                shieldAdapter.notifyDataSetChanged();
                Log.e(ShieldActivity.class.getName(),"ID已选中"+ids.size()+"项");
                Log.e(ShieldActivity.class.getName(),"姓名已选中"+names.size()+"项");
            }
        });
        side_bar = findViewById(R.id.side_bar);
    }

    private void getData(){
        MyApi.getInstance().getFriendsLists(loginBean.getToken(), loginBean.getUsersId(), "", "", ShieldActivity.class.getName(),
                new HttpRequestCallback<HttpResult<List<PbBean>>>() {
            @Override
            public void onStart() {
                // Progress is shown in onStart and dismissed in onFinish, so it closes on both
                // success and failure.
                showProgressDialog("正在载入..");
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onResponse(HttpResult<List<PbBean>> listHttpResult) {
                // Only code 200 fills the list; any other code leaves it empty without a message.
                if(listHttpResult.getCode() == 200){
                    for(int i=0;i<listHttpResult.getData().size();i++){
                        // itisCheck is compared as the text "true". Flagged friends start selected
                        // and go into ids and names, so pressing done without changes sends the
                        // current set.
                        if(listHttpResult.getData().get(i).getItisCheck().equals("true")){
                            ids.add(listHttpResult.getData().get(i).getUserId());
                            names.add(listHttpResult.getData().get(i).getUserName());
                            listHttpResult.getData().get(i).setCheck(true);
                        }
                        // Friends with an empty name are left out of pbBeans and never shown. If
                        // they are flagged, they still stay in ids and names from the step above.
                        if(!TextUtils.isEmpty(listHttpResult.getData().get(i).getUserName())){
                            // Takes the first character of the name's pinyin and upper-cases it;
                            // anything outside A-Z, such as a digit, becomes "#". Pinyin starting
                            // "zhang" gives "Z".
                            String firstLetter = new Cn2Spell().getStringPinYin(
                                    listHttpResult.getData().get(i).getUserName()).substring(0, 1).toUpperCase();
                            if (!firstLetter.matches("[A-Z]")) {
                                firstLetter = "#";
                            }
                            listHttpResult.getData().get(i).setFirstLetter(firstLetter);
                            pbBeans.add(listHttpResult.getData().get(i));
                        }
                    }
                    shieldAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                showToast(e.getMessage());
            }
        });
    }

    //屏蔽接口
    private void fillterUsers(String fillterUserIds, int fillterType){
        // fillterType is sent as its decimal string, and the reply is read as raw text and parsed
        // as JSON here.
        MyApi.getInstance().fillterUsers(loginBean.getToken(), loginBean.getUsersId(), fillterUserIds,
                fillterType+"", ShieldActivity.class.getName(),new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The screen closes only on code 200, with a toast chosen by type; other codes
                    // and JSON errors leave it open with no toast.
                    if(jsonObject.getInt("code") == 200){
                        switch (fillterType){
                            case 1:
                                showToast("屏蔽联系人成功");
                                break;
                            case 2:
                                showToast("切断联系人成功");
                                break;
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shineld;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
