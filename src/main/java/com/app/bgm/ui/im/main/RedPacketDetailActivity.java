package com.app.bgm.ui.im.main;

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
import com.app.bgm.ui.im.main.adapter.RedPacketDetailAdapter;
import com.app.bgm.ui.im.main.model.RedPacketDetailResult;
import com.app.bgm.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 红包详情：由红包详情通知打开（extra "pushMessageId"），列出红包总额和每个人领到的金额
 */
public class RedPacketDetailActivity extends BaseMvpActivity {

    private TextView tvMoney;
    private RedPacketDetailAdapter redPacketDetailAdapter;
    private List<RedPacketDetailResult.ListBean> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDetailActivity.this.finish();
            }
        });
        ActionBar.setLeftTitle(this, "红包详情");
        tvMoney = findViewById(R.id.tv_money);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        redPacketDetailAdapter = new RedPacketDetailAdapter(this, dataList);
        recyclerView.setAdapter(redPacketDetailAdapter);

        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        MyApi.getInstance().getRedPacketDetail(loginBean.getToken(), loginBean.getUsersId(), getIntent().getStringExtra("pushMessageId"),
                RedPacketDetailActivity.class.getName(), new HttpRequestCallback<HttpResult<RedPacketDetailResult>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(HttpResult<RedPacketDetailResult> result) {
                        if (result.getSuccess()) {
                            tvMoney.setText(result.getData().getMoney() + "元");
                            dataList.addAll(result.getData().getList());
                            redPacketDetailAdapter.notifyDataSetChanged();
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        showToast(e.getMessage());
                    }
                });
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
