/*
 * Account and security screen with a phone entry and an account-logout action, each wired with its
 * own anonymous listener. Tapping rl_phone opens UptPhoneActivity. Tapping tv_zxzh builds a
 * confirmation dialog, and confirming sends cancelLogin with the stored token and user id. On a
 * successful result the app opens the login screen, then wipes stored preferences, the
 * RecordContactsBean rows and the tracked activities.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.RecordContactsBean;
import com.app.bgm.ui.widget.CommonDialog;
import com.app.bgm.ui.widget.DataBaseManager;
import com.app.bgm.utils.SPUtils;

import okhttp3.Call;

import sms.com.base.baseutils.AppManager;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class AccountAndSecurityActivity extends BaseMvpActivity {

    /**
     * Holds only the dialog built by the latest tap on the logout entry.
     */
    private CommonDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "账号与安全");

        // Opens the phone screen with no extras.
        findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UptPhoneActivity.class);
            }
        });

        findViewById(R.id.tv_zxzh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so no listener from an earlier tap carries
                // over.
                dialog = new CommonDialog(AccountAndSecurityActivity.this, "确认要注销登录？");
                // These setup calls run in this order before show. setCanceledOnTouchOutside and
                // setCancelable let the user dismiss the dialog without choosing.
                dialog.onCreateView();
                dialog.setUiBeforShow();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.dimEnabled(true);
                dialog.show();

                // The sure listener is attached after show. The request is made only from onSure,
                // and onCancel does nothing.
                dialog.setOnSureListener(new CommonDialog.setOnSureListener() {
                    @Override
                    public void onSure() {
                        MyApi.getInstance().cancelLogin(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken()
                                , SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId()
                                , "AccountAndSecurityActivity", new HttpRequestCallback<HttpResult<String>>() {
                                    // No progress dialog is shown for this request.
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    @Override
                                    public void onResponse(HttpResult<String> result) {
                                        // Local data is cleared only after the server reports
                                        // success; on failure or an unsuccessful result nothing
                                        // changes and the error is shown.
                                        if (result.getSuccess()){
                                            showToast("注销成功");
                                            // The login screen is started first. Then stored
                                            // preferences, including the login_info entry every
                                            // request here reads, are cleared, the
                                            // RecordContactsBean rows are deleted, and the tracked
                                            // activities are removed.
                                            startActivity(LoginActivity.class);
                                            SPUtils.getInstance().clear();
                                            DataBaseManager.getInstance().deleteAll(RecordContactsBean.class);
                                            AppManager.getAppManager().removeAllActivity();
                                        } else {
                                            showToast(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, HttpException httpError) {
                                        showToast(httpError.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account_security;
    }

    @Override
    public void onError(String s, String s1) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
