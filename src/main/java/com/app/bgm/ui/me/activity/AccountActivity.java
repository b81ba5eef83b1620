/*
 * Bill screen that lists paged bill entries for a date range and shows outgoing and incoming
 * totals. initView sets the range from the first of the current month to today and loads page 1.
 * Pull-to-refresh and picking a date reset to page 1 and clear the list, while load-more advances
 * pageNum. Every load goes through getData, which appends the returned page to billBeans and
 * redraws the totals.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.QbDetailBean;
import com.app.bgm.ui.me.adapter.AccountAdapter;
import com.app.bgm.ui.widget.DateUtils;
import com.app.bgm.ui.widget.SPStringUtils;
import com.app.bgm.utils.SPUtils;
import com.lvfq.pickerview.builder.TimePickerBuilder;
import com.lvfq.pickerview.listener.OnTimeSelectListener;
import com.lvfq.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 账变
 */

public class AccountActivity extends BaseMvpActivity implements View.OnClickListener {


    private AccountAdapter accountAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Passed to AccountAdapter at construction; the code changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<QbDetailBean.BillListBean> billBeans = new ArrayList<>();
    /**
     * 1-based page index sent as a string; reset to 1 on refresh or on a new start date.
     */
    private int pageNum = 1;
    private TextView tv_money;
    private TimePickerView pickerView;
    /**
     * Range bounds as yyyy-MM-dd strings. Only starTime changes after setup; endTime stays the day
     * the screen opened.
     */
    private String starTime;
    private String endTime;


    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "账单");
        findViewById(R.id.iv_rili).setOnClickListener(this);

        tv_money = findViewById(R.id.tv_money);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        accountAdapter = new AccountAdapter(this, billBeans);
        recyclerView.setAdapter(accountAdapter);

        Calendar calendar = Calendar.getInstance();
        // Adding zero months keeps the current month, and setting day 1 makes starTime the first
        // of this month. If today is the 17th, the first request covers the 1st through the 17th.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        starTime = DateUtils.formatDateTime(calendar.getTime(), "yyyy-MM-dd");
        endTime = DateUtils.formatDateTime(System.currentTimeMillis(), "yyyy-MM-dd");

        getData();

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is requested and appended. The footer closes after 1000 ms whether
                // or not the request has finished.
                pageNum++;
                getData();
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying before the request keeps old rows from showing alongside
                // the page 1 results.
                pageNum = 1;
                billBeans.clear();
                accountAdapter.notifyDataSetChanged();
                getData();
                refreshlayout.finishRefresh(1000);
            }
        });
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based. The picker's lower bound is fixed and its upper bound is
        // today.
        startDate.set(2018, 0, 1);
        // Setting the same year, month and day keeps today's date and time of day.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The picker shows only the year, month and day columns, with empty unit labels, and opens
        // as a dialog.
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the start date comes from the picker, so the range runs from the chosen day
                // to the original endTime, and the list restarts at page 1.
                starTime = DateUtils.formatDateTime(date, "yyyy-MM-dd");

                pageNum = 1;
                billBeans.clear();
                accountAdapter.notifyDataSetChanged();
                getData();
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.color_333333))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTextColorCenter(getResources().getColor(R.color.color_FCD204))
                .setTextColorOut(getResources().getColor(R.color.color_FCD204))
                .isDialog(true)
                .build();
    }

    private void getData() {
        // Token and user id are read from the stored login_info on each call. onStart and onFinish
        // wrap every request in a progress dialog.
        MyApi.getInstance().getUserBillDetail(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken()
                , SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId()
                , starTime, endTime
                , pageNum + "", AccountActivity.class.getName(), new HttpRequestCallback<HttpResult<QbDetailBean>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onResponse(HttpResult<QbDetailBean> bean) {
                        // Only code 200 updates the screen: the totals line is rebuilt from this
                        // response, and the page's entries go after earlier ones.
                        if (bean.getCode() == 200) {

                            tv_money.setText(new SPStringUtils()
                                    .append("支出").append("  ¥ " + bean.getData().getOutMoney()).setForegroundColor(getResources().getColor(R.color.color_999999))
                                    .append("  收入").append("  ¥ " + bean.getData().getPutMoney()).setForegroundColor(getResources().getColor(R.color.color_999999))
                                    .create());
                            billBeans.addAll(bean.getData().getBillList());
                            accountAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException httpError) {
                        // A failed next page is asked for again on the next load-more.
                        showToast(httpError.getMessage());
                        // The guard keeps pageNum at least 1. For example, a failed page 3 sets it
                        // back to 2, so the next load-more asks for 3.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void onError(String s, String s1) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rili:
                // The calendar icon only opens the picker; the list reloads from the picker's
                // select callback.
                pickerView.show();
                break;
            default:
                break;
        }

    }
}
