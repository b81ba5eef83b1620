/*
 * Withdrawal screen that takes the balance passed in by the caller and the stored login info, and
 * runs two steps. First the user requests an SMS code for the stored phone and enters it, which
 * hides the phone step and shows the ll_zfb step. Then the user submits an amount, which is
 * checked against the balance before the request is sent. The code typed in the first step is kept
 * in smsCode and sent with the withdrawal, so the tv_tj step has to come before tv_tx for a code
 * to go along. The countdown on the code button is started by the send callback and cancelled in
 * onDestroy.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.widght.CountDownTimerUtils;
import com.app.bgm.utils.SPUtils;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * @Description 提现
 */
public class PutMoneyActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView tv_put_money;
    private EditText et_money;
    /**
     * Balance as a decimal string from the "balance" intent extra; it is parsed with
     * Double.parseDouble both when filling in the whole amount and when comparing against the
     * entered amount.
     */
    private String balance;
    private LinearLayout ll_phone,ll_zfb;
    private TextView tv_zfb_phone,tv_phone,tv_yzm,tv_tzm;//手机号，验证码
    //计时器
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Read once from SPUtils in initView; its phone number is both displayed and used as the SMS
     * target.
     */
    private LoginBean loginBean;
    /**
     * Set only when the code step passes; until then it is null, and it is sent unchanged with the
     * withdrawal.
     */
    private String smsCode;


    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "提现");
        loginBean = SPUtils.getInstance().getObject("login_info",LoginBean.class);
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.tv_tj).setOnClickListener(this);
        findViewById(R.id.tv_tx).setOnClickListener(this);
        ll_phone = findViewById(R.id.ll_phone);
        ll_zfb = findViewById(R.id.ll_zfb);
        tv_zfb_phone = findViewById(R.id.tv_zfb_phone);
        tv_phone = findViewById(R.id.tv_phone);
        tv_yzm = findViewById(R.id.tv_yzm);
        tv_tzm = findViewById(R.id.tv_tzm);
        // 60000 ms in 1000 ms ticks gives 60 countdown steps on tv_yzm.
        countDownTimerUtils = new CountDownTimerUtils(60000, 1000, tv_yzm);
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApi.getInstance().sendVcode(loginBean.getPhone(), PutMoneyActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(HttpResult<String> stringHttpResult) {
                        // The countdown starts only on a successful send. A non-success reply
                        // shows nothing and leaves the button ready to be tapped again.
                        if(stringHttpResult.getSuccess()){
                            countDownTimerUtils.start();
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        showToast(e.getMessage());
                    }
                });

            }
        });
        tv_put_money = findViewById(R.id.tv_put_money);
        findViewById(R.id.tv_all).setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        balance = getIntent().getStringExtra("balance");
        tv_zfb_phone.setText(loginBean.getPhone());
        tv_phone.setText(loginBean.getPhone());
        tv_put_money.setText("¥"+balance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_put_money;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // Compares the parsed value, so "0", "0.0" and "0.00" all count as zero. Otherwise
                // the full balance string is copied into the field and the cursor is moved to its
                // end.
                if(Double.parseDouble(balance) == 0){
                    showToast("可提现金额为0");
                } else {
                    et_money.setText(balance+"");
                    et_money.setSelection(balance.length());
                }
                break;
            case R.id.tv_tj:
                // Only checks that the code field is not empty; the code is not verified here, and
                // the same text is later sent to the server with the withdrawal.
                if(TextUtils.isEmpty(tv_tzm.getText().toString())){
                    showToast("请先获取验证码");
                } else {
                    smsCode = tv_tzm.getText().toString();
                    ll_phone.setVisibility(View.GONE);
                    ll_zfb.setVisibility(View.VISIBLE);
                }
                break;
                //立即提现
            case R.id.tv_tx:
                // Rejects "" and a lone "." before any parsing, since Double.parseDouble throws
                // NumberFormatException on both.
                if(TextUtils.isEmpty(et_money.getText().toString()) || ".".equals(et_money.getText().toString())) {
                    showToast("提现金额不能为空");
                } else {
                    // Checks run in order: above the balance, then not positive. With balance
                    // "50.00", input "60" fails the first, "0" fails the second, and "12.5" goes
                    // on to the request.
                    if(Double.parseDouble(et_money.getText().toString()) > Double.parseDouble(balance)) {
                        showToast("提现金额大于可提现金额");
                    } else {
                        if(Double.parseDouble(et_money.getText().toString()) <= 0) {
                            showToast("提现金额必须大于0");
                        } else {
                            // Login info is read from SPUtils again here rather than from
                            // loginBean, and the amount is sent as the raw typed text, not the
                            // parsed double.
                            MyApi.getInstance().cashWithdrawal(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                                smsCode, SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                                et_money.getText().toString(),
                                PutMoneyActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onResponse(HttpResult<String> stringHttpResult) {
                                    // Only success closes the screen; otherwise the server's
                                    // message is shown and the user stays on the form to retry.
                                    if(stringHttpResult.getSuccess()){
                                        showToast("提现成功");
                                        finish();
                                    } else {
                                        showToast(stringHttpResult.getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Call call, HttpException e) {
                                    showToast(e.getMessage());
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tv_yzm once the screen is destroyed.
        countDownTimerUtils.cancel();
        super.onDestroy();
    }
}
