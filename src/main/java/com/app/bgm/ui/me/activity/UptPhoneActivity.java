/*
 * Lets a logged-in user rebind their account to a new mobile number in two steps. The send-code
 * label checks the typed number locally, asks MyApi to send a verification code, and starts a
 * countdown only when the server reports success. The confirm button sends the stored token and
 * user id, with the new number and the typed code, to changePhoneNum. On success the app opens the
 * login screen, clears saved preferences and calls AppManager's removeAllActivity, so the user
 * signs in again. The countdown is cancelled in onDestroy.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.widght.CountDownTimerUtils;
import com.app.bgm.ui.widget.TextUtils;
import com.app.bgm.utils.SPUtils;

import okhttp3.Call;

import sms.com.base.baseutils.AppManager;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class UptPhoneActivity extends BaseMvpActivity {

    private EditText et_phone;
    private EditText et_yzm;
    private TextView tv_yzm;
    /**
     * Created in initView with 60000 and 1000 and bound to the send-code label tv_yzm; the
     * send-code callback starts it and onDestroy cancels it.
     */
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "更改绑定手机");

        et_phone = findViewById(R.id.et_phone);
        et_yzm = findViewById(R.id.et_yzm);
        tv_yzm = findViewById(R.id.tv_yzm);

        countDownTimerUtils = new CountDownTimerUtils(60000, 1000, tv_yzm);

        /**
         * 发送验证码
         * */
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and malformed numbers get separate toasts; only a number that passes
                // TextUtils.isMobile reaches the server.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号");
                } else if (!TextUtils.isMobile(et_phone.getText().toString())) {
                    showToast("请输入正确手机号");
                } else {
                    MyApi.getInstance().sendVcode(et_phone.getText().toString(),
                            "UptPhoneActivity", new HttpRequestCallback<HttpResult<String>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onResponse(HttpResult<String> response) {
                                    // A response whose getSuccess is false is ignored: no toast is
                                    // shown and the countdown is not started, so the label can be
                                    // tapped again straight away.
                                    if (response.getSuccess()) {
                                        countDownTimerUtils.start();
                                    }
                                }

                                @Override
                                public void onFailure(Call call, HttpException httpException) {
                                    // Request failures show the exception message and also leave
                                    // the countdown idle.
                                    showToast(httpException.getMessage());
                                }
                            });
                }
            }
        });

        /**
         * 确定修改手机号
         * */
        findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked locally here: the phone and code go to the server as typed,
                // and login_info is read twice, once for the token and once for the user id.
                MyApi.getInstance().changePhoneNum(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                        SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                        et_phone.getText().toString(),
                        et_yzm.getText().toString(),
                        "UptPhoneActivity", new HttpRequestCallback<HttpResult<String>>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onResponse(HttpResult<String> response) {
                                if (response.getSuccess()) {
                                    showToast("修改成功");
                                    // The login screen is launched first, then SPUtils is cleared,
                                    // which removes the stored login_info, and removeAllActivity
                                    // is called, so the next sign-in uses the new number.
                                    startActivity(LoginActivity.class);
                                    SPUtils.getInstance().clear();
                                    AppManager.getAppManager().removeAllActivity();
                                } else {
                                    // Any rejection reported by the server is shown using the
                                    // server's own message text.
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call call, HttpException httpException) {
                                showToast(httpException.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_upt_phone;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that a successful code request may have started, before the base
        // class tears the activity down.
        countDownTimerUtils.cancel();
        super.onDestroy();
    }
}
