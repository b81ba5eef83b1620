/*
 * Shows one text box and a submit button. Trimmed, non-empty text is sent with the stored token
 * and user id through MyApi.addFeedBack, tagged with getCallTag(). A progress dialog covers the
 * request from onStart to onFinish. The screen closes only on a successful result; otherwise the
 * server message or error is shown and the text stays for another try.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.utils.SPUtils;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 意见反馈：写下内容提交（users/addFeedBack），成功后关闭
 */
public class FeedBackActivity extends BaseMvpActivity {

    private EditText et_content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "意见反馈");
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the prompt
                // and nothing is sent.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                // Requires a logged-in user stored under "login_info", because its token and user
                // id go with the request.
                LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
                MyApi.getInstance().addFeedBack(loginBean.getToken(), loginBean.getUsersId(), content,
                        getCallTag(), new HttpRequestCallback<HttpResult<String>>() {
                            @Override
                            public void onStart() {
                                showProgressDialog("请稍后...");
                            }

                            @Override
                            public void onFinish() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onResponse(HttpResult<String> result) {
                                if (result.getSuccess()) {
                                    showToast("提交成功，感谢你的反馈");
                                    finish();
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
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feed_back;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // No presenter is created, since the request goes straight through MyApi.
        return null;
    }
}
