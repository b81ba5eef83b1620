/*
 * Settings screen that links to the notification, security, feedback and privacy screens, and
 * shows the version and the current cache size. It also offers two confirm dialogs. One clears the
 * cache and refreshes the size label. The other sends a logout request and then, in onFinish,
 * tears down local state: stored login info, saved contacts, push alias, IM token and session, and
 * the open activities, before landing on the login screen. Both dialogs reuse the single dialog
 * field.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.RecordContactsBean;
import com.app.bgm.ui.im.IMCache;
import com.app.bgm.ui.im.config.preference.Preferences;
import com.app.bgm.ui.widget.CommonDialog;
import com.app.bgm.ui.widget.DataBaseManager;
import com.app.bgm.utils.AppUtils;
import com.app.bgm.utils.FileCacheUtils;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;

import okhttp3.Call;

import sms.com.base.baseutils.AppManager;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * @Description 设置
 */
public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView tv_version;
    private TextView tv_hc_num;//缓存
    /**
     * Replaced each time either dialog is opened, so only the latest instance is held.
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
        ActionBar.setLeftTitle(this, "设置");
        tv_hc_num = findViewById(R.id.tv_hc_num);
        tv_version = findViewById(R.id.tv_version);
        // A fixed prefix followed by the version name that AppUtils reads for this context.
        tv_version.setText("素友"+AppUtils.getVersionName(this));
        findViewById(R.id.rl_tz).setOnClickListener(this);
        findViewById(R.id.rl_aq).setOnClickListener(this);
        findViewById(R.id.rl_jy).setOnClickListener(this);
        findViewById(R.id.rl_ys).setOnClickListener(this);
        findViewById(R.id.rl_hc).setOnClickListener(this);
        findViewById(R.id.tv_tc).setOnClickListener(this);
        initCacheSize();
    }

    /**
     * 获取缓存大小
     */
    private void initCacheSize(){
        // Any exception while measuring the cache is printed and leaves the label unchanged, so a
        // failed size read does not stop the screen from opening or the clear from finishing.
        try {
            tv_hc_num.setText(FileCacheUtils.getTotalCacheSize(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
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
            case R.id.rl_tz:
                startActivity(NoticeAndChatActivity.class);
                break;
            case R.id.rl_aq:
                startActivity(AccountAndSecurityActivity.class);
                break;
            case R.id.rl_jy:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_ys:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.rl_hc:
                // The dialog is built with onCreateView and setUiBeforShow before show, and can be
                // dismissed by tapping outside or pressing back; the confirm listener decides what
                // happens on sure.
                dialog = new CommonDialog(this, "确认要清除缓存吗？");
                dialog.onCreateView();
                dialog.setUiBeforShow();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.dimEnabled(true);
                dialog.show();
                dialog.setOnSureListener(new CommonDialog.setOnSureListener() {
                    @Override
                    public void onSure() {
                        // Clears first, then re-measures, so the label shows the size left after
                        // clearing.
                        FileCacheUtils.clearAllCache(SettingActivity.this);
                        initCacheSize();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tv_tc:
                // Same dialog setup as the cache case; only the confirm action differs.
                dialog = new CommonDialog(this, "确认要退出吗？");
                dialog.onCreateView();
                dialog.setUiBeforShow();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.dimEnabled(true);
                dialog.show();
                dialog.setOnSureListener(new CommonDialog.setOnSureListener() {
                    // The token for the logout request is read from SPUtils at confirm time, while
                    // login_info still exists; onFinish removes it afterwards.
                    @Override
                    public void onSure() {
                        //请求接口
                        MyApi.getInstance().logOut(SPUtils.getInstance().getObject("login_info",LoginBean.class).getToken(),
                                "SettingActivity",
                                new HttpRequestCallback<HttpResult<String>>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    // Whatever the server answers, or offline, the session here ends.
                                    @Override
                                    public void onFinish() {
                                        // Teardown order: open the login screen, delete saved
                                        // RecordContactsBean rows, drop login_info, clear the
                                        // activities tracked by AppManager, remove push alias 1,
                                        // then empty the IM token, log out of NimUIKit and clear
                                        // IMCache.
                                        startActivity(LoginActivity.class);
                                        DataBaseManager.getInstance().deleteAll(RecordContactsBean.class);
                                        // Removing login_info ends the stored session that other
                                        // screens read their token and user id from.
                                        SPUtils.getInstance().remove("login_info");
                                        AppManager.getAppManager().removeAllActivity();
                                        JPushInterface.deleteAlias(App.getContext(),1);
                                        Preferences.saveUserToken("");
                                        NimUIKit.logout();
                                        IMCache.clear();
                                    }

                                    @Override
                                    public void onResponse(HttpResult<String> stringHttpResult) {
                                        // Only the toast text depends on the result here; the
                                        // local logout itself runs in onFinish either way.
                                        if(stringHttpResult.getSuccess()){
                                            showToast("退出成功");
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

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


}
