/*
 * Keeps the last wallet read in two fields, balance and alipayInfo. Every click handler checks
 * these fields, and they are refreshed in onResume and after a successful binding. Clicks do
 * nothing until a wallet response has set balance. Binding runs the Alipay SDK authorization off
 * the main thread, then passes the returned auth code to the presenter, whose reply comes back in
 * openauth.
 */
package com.app.bgm.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.model.my.ZFBContract;
import com.app.bgm.model.my.ZFBModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.my.ZFBPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.QbBean;
import com.app.bgm.utils.SPUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 我的钱包：余额和绑定的支付宝账户（users/getUsersWallet），每次回到这里重新读取。
 * 右上角账单（AccountActivity），提现（PutMoneyActivity，带上余额 "balance"），
 * 支付宝账户（ZFBDetailActivity，带上 "alipayName"、"alipayPhone"；没有绑定时去支付宝授权，用授权码绑定 alipay/openauth）。
 */
public class MyQbActivity extends BaseMvpActivity<ZFBPresenter, ZFBModel> implements View.OnClickListener, ZFBContract.IZFBView {

    private TextView tv_balance;
    private TextView tv_zfb;
    /**
     * 余额，如 "12.50"；钱包读到之前为 null
     */
    private String balance;
    /**
     * 绑定的支付宝账户，没有绑定时为 null
     */
    private QbBean.AlipayInfoBean alipayInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "我的钱包");
        ActionBar.setRightText(this, "账单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AccountActivity.class);
            }
        });
        tv_balance = findViewById(R.id.tv_balance);
        tv_zfb = findViewById(R.id.tv_zfb);
        findViewById(R.id.tv_tx).setOnClickListener(this);
        findViewById(R.id.rl_zfb).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows the current server
        // state.
        getWallet();
    }

    private void getWallet() {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        MyApi.getInstance().getUsersWallet(loginBean.getToken(), loginBean.getUsersId(), getCallTag(), new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 200 updates the fields. Otherwise the "desc" text is shown and the
                    // previous values stay. A missing "data" object raises JSONException, which is
                    // caught and only logged.
                    if (jsonObject.optInt("code") == 200) {
                        QbBean qbBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), QbBean.class);
                        balance = qbBean.getUserWallt();
                        alipayInfo = qbBean.getAlipayInfo();
                        tv_balance.setText(balance);
                        // With no bound account the label reads "未绑定". Otherwise it shows the
                        // account name and phone separated by a space.
                        tv_zfb.setText(alipayInfo == null ? "未绑定" : alipayInfo.getAlipayName() + " " + alipayInfo.getAlipayPhone());
                    } else {
                        showToast(jsonObject.optString("desc"));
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
        return R.layout.activity_my_qb;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new ZFBPresenter();
    }

    @Override
    public void openauth(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("code") == 200) {
                showToast("绑定成功");
                // After a successful bind the wallet is read again, so alipayInfo gets set and the
                // row then opens the detail screen.
                getWallet();
            } else {
                showToast(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAlipay(String result) {

    }

    @Override
    public void onClick(View v) {
        // 钱包还没读到时不做任何事
        if (balance == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tx:
                // 提现到绑定的支付宝账户，没有绑定就不能提现
                if (alipayInfo == null) {
                    showToast("请先绑定支付宝账户");
                } else {
                    startActivity(new Intent(this, PutMoneyActivity.class).putExtra("balance", balance));
                }
                break;
            case R.id.rl_zfb:
                // Without a bound account, tapping the row starts authorization instead of opening
                // the detail screen.
                if (alipayInfo == null) {
                    auth();
                } else {
                    startActivity(new Intent(this, ZFBDetailActivity.class)
                            .putExtra("alipayName", alipayInfo.getAlipayName())
                            .putExtra("alipayPhone", alipayInfo.getAlipayPhone()));
                }
                break;
        }
    }

    /**
     * 支付宝授权（在子线程），成功后把授权码交给 openauth 绑定。本应用没有支付宝的密钥，授权请求不带签名
     */
    private void auth() {
        // target_id uses the current millis, so each authorization request carries a new id.
        final String authInfo = "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // authV2 blocks until the user finishes, which is why it runs on a new thread. The
                // true argument asks the SDK to show its loading UI.
                final Map<String, String> result = new AuthTask(MyQbActivity.this).authV2(authInfo, true);
                // The result is handled back on the UI thread, because that step shows toasts and
                // calls the presenter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" goes on to binding. Any other status ends with
                        // a toast.
                        if (!TextUtils.equals(result.get("resultStatus"), "9000")) {
                            showToast("授权失败");
                            return;
                        }
                        // "result" is a list of key=value pairs joined by "&", and each item
                        // starting with "auth_code=" has its value sent. For example,
                        // "success=true&auth_code=abc&user_id=1" sends "abc" to openauth.
                        for (String item : result.get("result").split("&")) {
                            if (item.startsWith("auth_code=")) {
                                LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
                                mPresenter.openauth(loginBean.getUsersId(), loginBean.getToken(), item.substring("auth_code=".length()));
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
