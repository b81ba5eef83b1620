/*
 * Adds a fixed onCreate sequence to BaseActivity. It sets the layout from getLayoutId, creates the
 * LoadService, obtains and attaches the presenter, then calls initView. Subclasses can therefore
 * use both their views and mPresenter inside initView. The presenter is detached on destroy, and
 * the IBaseActivity methods map onto BaseActivity's dialog and navigation helpers.
 */
package com.app.bgm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.app.bgm.persenter.BasePresenter;

import sms.com.base.loading.loadsir.core.LoadService;

/**
 * MVP Activity 基类：布局、Presenter 绑定（initPresenter 可返回 null）、加载状态
 */
public abstract class BaseMvpActivity<P extends BasePresenter, M> extends BaseActivity implements IBaseActivity {

    protected P mPresenter;
    public LoadService loadService;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadService = new LoadService(this);
        // Unchecked cast to P; a null result skips both the attach here and the detach in
        // onDestroy.
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            // The presenter receives its own getModel result, this activity as its view, and this
            // instance's call tag.
            mPresenter.attachMV(mPresenter.getModel(), this, getCallTag());
        }
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
        super.onDestroy();
    }

    @Override
    public String getCallTag() {
        // Class name plus the decimal hash code, for example com.app.bgm.MainActivity@123456789,
        // which distinguishes live instances of the same activity.
        return getClass().getName() + "@" + hashCode();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showWaitDialog(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideWaitDialog() {
        dismissProgressDialog();
    }

    @Override
    public void startNewActivity(@NonNull Class<?> cls) {
        startActivity(cls);
    }

    @Override
    public void startNewActivity(@NonNull Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    @Override
    public void startNewActivityForResult(@NonNull Class<?> cls, Bundle bundle, int code) {
        // Builds the Intent itself and adds bundle with putExtras before starting for a result
        // with code.
        startActivityForResult(new Intent(this, cls).putExtras(bundle), code);
    }
}
