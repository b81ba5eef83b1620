/*
 * Paged list of help posts for the logged-in user, in one of four modes chosen by the int extra
 * "type". The mode fixes the title, the adapter (MyFbAdapter for 1 and 4, MyBzOrBmAdapter for 2
 * and 3) and which presenter request feeds the list. Both adapters share the single myFbBeans
 * list. Pull-to-refresh resets pageNum to 1 and clears the list, load-more increments pageNum, and
 * each presenter callback appends the returned page and notifies its mode's adapter. The token,
 * and the user id except for type 4, are read on each request from the "login_info" object saved
 * at login.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.model.my.MyFbOrBzOrBmContract;
import com.app.bgm.model.my.MyFbOrBzOrBmModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.my.MyFbOrBzOrBmPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.MyFbBean;
import com.app.bgm.ui.me.adapter.MyBzOrBmAdapter;
import com.app.bgm.ui.me.adapter.MyFbAdapter;
import com.app.bgm.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyFbOrBzOrBmActivity extends BaseMvpActivity<MyFbOrBzOrBmPresenter, MyFbOrBzOrBmModel> implements MyFbOrBzOrBmContract.IMyFbOrBzOrBmView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Mode from the intent extra, 0 when absent; it selects the branch in initView and in both
     * refresh callbacks.
     */
    private int type;
    private MyFbAdapter fbAdapter;
    private List<MyFbBean> myFbBeans = new ArrayList<>();
    /**
     * Page number of the latest request, sent as a string. Refresh sets it to 1 and each load more
     * adds 1 before requesting, so the first load more asks for page 2.
     */
    private int pageNum = 1;
    private MyBzOrBmAdapter bzOrBmAdapter;
    private String name;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        // A missing or unknown type sets no title or adapter, and the refresh switches below have
        // no case for it either, so no request is made.
        switch (type) {
            case 1://我的发布
                ActionBar.setLeftTitle(this,"我的发布");
                fbAdapter = new MyFbAdapter(this, myFbBeans,1);
                recyclerView.setAdapter(fbAdapter);
                break;
            case 2://我帮的忙
                ActionBar.setLeftTitle(this,"我帮的忙");
                bzOrBmAdapter = new MyBzOrBmAdapter(this, myFbBeans,2);
                recyclerView.setAdapter(bzOrBmAdapter);
                break;
            case 3://我的帮转
                ActionBar.setLeftTitle(this,"我的帮转");
                bzOrBmAdapter = new MyBzOrBmAdapter(this, myFbBeans,3);
                recyclerView.setAdapter(bzOrBmAdapter);
                break;
            case 4://求助记录
                ActionBar.setLeftTitle(this,"求助记录");
                fbAdapter = new MyFbAdapter(this, myFbBeans,4);
                recyclerView.setAdapter(fbAdapter);

                // For type 4, the "qz" extra is sent as the user id instead of the logged-in
                // user's id, on refresh (autoRefresh below loads the first page) and load more.
                break;
        }
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                switch (type) {
                    case 1://我的发布

                        // Incremented before the request so the call fetches the page after the
                        // ones already shown.
                        pageNum++;
                        // The login object is read twice per call, once for the token and once for
                        // the user id.
                        mPresenter.getUsersPublishList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        // finishLoadmore(1000) closes the footer after a fixed 1000 ms delay,
                        // whether or not the response has arrived yet.
                        refreshlayout.finishLoadmore(1000);
                        break;
                    case 2://我帮的忙
                        pageNum++;
                        mPresenter.getUsersPublishAcceptanceList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        refreshlayout.finishLoadmore(1000);

                        break;
                    case 3://我的帮转

                        pageNum++;
                        // Here the footer close comes before the request, unlike the other cases;
                        // with the fixed delay either order schedules the same close.
                        refreshlayout.finishLoadmore(1000);
                        mPresenter.getUsersPublishHelpList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        break;
                    case 4://求助记录

                        pageNum++;
                        mPresenter.getUsersPublishList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), getIntent().getStringExtra("qz"), pageNum + "");
                        refreshlayout.finishLoadmore(1000);
                        break;
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                switch (type) {
                    case 1://我的发布
                        pageNum = 1;
                        // Clearing and notifying before the request empties the list at once, so
                        // page 1 starts a fresh list instead of adding to old rows.
                        myFbBeans.clear();
                        // getAdapter() returns whichever adapter initView set for this type.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        mPresenter.getUsersPublishList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        refreshlayout.finishRefresh(1000);
                        break;
                    case 2://我帮的忙
                        pageNum = 1;
                        myFbBeans.clear();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        mPresenter.getUsersPublishAcceptanceList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        refreshlayout.finishRefresh(1000);
                        break;
                    case 3://我的帮转

                        pageNum = 1;
                        myFbBeans.clear();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        mPresenter.getUsersPublishHelpList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), pageNum + "");
                        refreshlayout.finishRefresh(1000);
                        break;
                    case 4://求助记录

                        pageNum = 1;
                        myFbBeans.clear();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        mPresenter.getUsersPublishList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(), getIntent().getStringExtra("qz"), pageNum + "");
                        refreshlayout.finishRefresh(1000);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fb;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new MyFbOrBzOrBmPresenter();
    }

    @Override
    public void getUsersPublishList(HttpResult<List<MyFbBean>> result) {
        // Appends without clearing, relying on refresh having cleared the list first. Serves types
        // 1 and 4, which are the types that set fbAdapter.
        myFbBeans.addAll(result.getData());
        fbAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUsersPublishHelpList(HttpResult<List<MyFbBean>> result) {
        // Only type 3 requests this list, and type 3 sets bzOrBmAdapter.
        myFbBeans.addAll(result.getData());
        bzOrBmAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUsersPublishAcceptanceList(HttpResult<List<MyFbBean>> result) {
        // Only type 2 requests this list; it shares bzOrBmAdapter with type 3.
        myFbBeans.addAll(result.getData());
        bzOrBmAdapter.notifyDataSetChanged();
    }
}
