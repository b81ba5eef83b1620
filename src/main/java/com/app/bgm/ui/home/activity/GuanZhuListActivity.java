/*
 * Shows a paged list of followed items with pull-to-refresh and load-more, and lets a long-pressed
 * row be unfollowed. Both gestures call getData. On success it replaces or appends to mData, which
 * is the same list the adapter holds, and setData builds the adapter on first use and otherwise
 * just notifies it. A long press flags a row, the adapter's delete callback calls delete, and a
 * successful unfollow removes the row and posts an EventBus event. Every request is tagged with
 * this class name, which lets onDestroy cancel them together.
 */
package com.app.bgm.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.GuanZhuApi;
import com.app.bgm.model.home.HomeModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.GuanZhuListBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.home.HomeFragment;
import com.app.bgm.ui.home.adapter.GuanZhuListAdapter;
import com.app.bgm.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.HttpRequestUtil;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class GuanZhuListActivity extends BaseMvpActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GuanZhuListAdapter guanZhuListAdapter;
    private TextView tvNoData;
    /**
     * This instance is handed to the adapter, so it is only mutated and never reassigned; changes
     * reach the screen after a notify call.
     */
    private List<GuanZhuListBean> mData = new ArrayList<>();
    /**
     * Records which gesture started the current request, and decides both whether the response
     * replaces or appends and which finish call ends the indicator.
     */
    private boolean isFrefresh = true;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int pageNum = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.setLeftTitle(this, "关注");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNum already points at the next page after the last successful load, so it is
                // left as is.
                isFrefresh = false;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isFrefresh = true;
                pageNum = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Requires a stored login under "login_info"; its token and user id are read without a
        // null check.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        // Requests 20 items per page, tagged with the class name so onDestroy can cancel it.
        new GuanZhuApi().guanzhuList(loginBean.getToken(), loginBean.getUsersId(), pageNum + "", "20", GuanZhuListActivity.class.getName(), new HttpRequestCallback<HttpResult<List<GuanZhuListBean>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (isFrefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(HttpResult<List<GuanZhuListBean>> listHttpResult) {
                if (listHttpResult.getSuccess()) {
                    if (isFrefresh) {
                        mData.clear();
                        mData.addAll(listHttpResult.getData());
                        // A refresh always loads page 1, so the next load-more asks for page 2;
                        // each successful load-more then moves it to 3, 4 and so on.
                        pageNum = 2;
                    } else {
                        mData.addAll(listHttpResult.getData());
                        // On an unsuccessful response pageNum is left alone, so the same page is
                        // asked for again.
                        pageNum++;
                    }

                    setData();
                } else {
                    ToastUtils.showToast(listHttpResult.getMsg());
                }

                // Runs for successful and unsuccessful responses alike, so the empty label also
                // reflects a failed refresh when nothing was loaded before.
                if (mData.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }


    private void setData() {
        // The adapter is created once around mData; later loads only refresh it.
        if (guanZhuListAdapter == null) {
            guanZhuListAdapter = new GuanZhuListAdapter(this, mData);
            guanZhuListAdapter.addItemLongClickListener(new BaseRVAdapter.OnItemLongClickListener() {
                @Override
                public void itemSelect(int position) {
                    //设置删除
                    mData.get(position).setDeleteStatus(true);
                    guanZhuListAdapter.notifyDataSetChanged();
                }
            });
            guanZhuListAdapter.setOnItemDeleteClickListener(new GuanZhuListAdapter.OnItemDeleteClickListener() {
                @Override
                public void onDelete(int position) {
                    delete(position);
                }
            });
            recyclerView.setAdapter(guanZhuListAdapter);
        } else {
            guanZhuListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guan_zhu_list;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every request tagged with this class name, including list loads and unfollows
        // still in flight.
        HttpRequestUtil.cancel(GuanZhuListActivity.class.getName());
    }

    /**
     * 取消关注
     *
     * @param position
     */
    private void delete(final int position) {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        // Unfollows using the row's publishId as the target.
        HomeModel.newHomeModel().unGuanZhu(loginBean.getToken(), loginBean.getUsersId(), mData.get(position).getPublishId(), GuanZhuListActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()) {
                    //移除一条数据
                    mData.remove(position);
                    guanZhuListAdapter.notifyDataSetChanged();
                    // Posts an event keyed by HomeFragment's class name with an empty second
                    // value, after the row has been removed.
                    EventBus.getDefault().post(new EventBusBean(HomeFragment.class.getName(),""));
                } else {
                    ToastUtils.showToast(stringHttpResult.getMsg());
                }

                if (mData.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }
}
