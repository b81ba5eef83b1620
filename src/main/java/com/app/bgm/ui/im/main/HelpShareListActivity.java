/*
 * Shows the entries returned for one help-share notice, identified by the "pushMessageId" extra,
 * as a paged list with pull-to-refresh and load-more. initView reads the saved login, builds the
 * list over dataList and requests page 1. Every later request goes through getData, whose callback
 * appends rows and keeps pageNum in step with the pages actually loaded. dataList is the adapter's
 * own list, so each change to it is followed by notifyDataSetChanged. A saved login must exist
 * before this screen opens, because getData reads its token and user id on every call.
 */
package com.app.bgm.ui.im.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.im.main.adapter.HelpShareAdapter;
import com.app.bgm.ui.im.main.model.HelpShareListResult;
import com.app.bgm.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class HelpShareListActivity extends BaseMvpActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoginBean loginBean;
    private String pushMessageId;
    private HelpShareAdapter helpShareAdapter;

    /**
     * Page to request next, counted from 1. Load-more raises it before sending and a failed load
     * lowers it again, so after a failed load of page 3 it is back at 2 and the next load-more
     * asks for 3 again.
     */
    private int pageNum = 1;
    /**
     * Handed to the adapter itself, so rows are added and cleared here and the adapter is only
     * told to redraw.
     */
    private List<HelpShareListResult> dataList = new ArrayList<>();

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The token and user id for every request come from the login object saved under
        // "login_info".
        loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpShareListActivity.this.finish();
            }
        });
        ActionBar.setLeftTitle(this,"帮转通知");
        // Null if the caller did not set the extra; it is passed to the request unchanged.
        pushMessageId = getIntent().getStringExtra("pushMessageId");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        helpShareAdapter = new HelpShareAdapter(this,dataList);
        recyclerView.setAdapter(helpShareAdapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request is sent, and the new page is appended
                // to dataList; a failed load steps it back.
                pageNum ++;
                getData();
                // Ends the load-more animation after a fixed 1000 ms delay, independent of when
                // the response arrives.
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                // Refresh empties and redraws the list before asking for page 1 again, so the
                // fresh page does not follow the old rows.
                dataList.clear();
                helpShareAdapter.notifyDataSetChanged();
                getData();
                refreshlayout.finishRefresh(1000);
            }
        });
        getData();
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_share_list;
    }

    private void getData(){
        // The page number is sent as text, so pageNum 2 becomes "2".
        MyApi.getInstance().getHelpShareList(loginBean.getToken(),loginBean.getUsersId(), pushMessageId,
                ""+pageNum,HelpShareListActivity.class.getName(), new HttpRequestCallback<HttpResult<List<HelpShareListResult>>>() {
                    @Override
                    public void onStart() {
                        // A progress dialog covers each request from start to finish, including
                        // those made on load-more and refresh.
                        HelpShareListActivity.this.showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        HelpShareListActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(HttpResult<List<HelpShareListResult>> listHttpResult) {
                        // Rows are appended only on success; a failed or unsuccessful load leaves
                        // dataList unchanged and steps pageNum back, so the page is asked again.
                        if (listHttpResult.getSuccess()){
                            dataList.addAll(listHttpResult.getData());
                            helpShareAdapter.notifyDataSetChanged();
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        pageNum--;
                        showToast(e.getMessage());
                    }
                });
    }

}
