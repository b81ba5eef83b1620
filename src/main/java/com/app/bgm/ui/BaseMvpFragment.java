/*
 * Fragment counterpart of BaseMvpActivity. onCreateView inflates getLayoutId without attaching it
 * to the container, and onViewCreated attaches the presenter before calling initUI. The presenter
 * is detached in onDestroy, not when the view is destroyed. The dialog and keyboard methods
 * delegate to the host activity, which must be a BaseActivity for their casts to succeed.
 */
package com.app.bgm.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bgm.persenter.BasePresenter;

import sms.com.base.baseutils.ToastUtils;

/**
 * MVP Fragment 基类：布局建好后 initUI，Presenter 绑定（initPresenter 可返回 null）
 */
public abstract class BaseMvpFragment<P extends BasePresenter, M> extends Fragment implements IBaseFragment {

    protected P mPresenter;
    /**
     * Set in onAttach to the host context; null until the fragment is attached.
     */
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initUI(View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, taking a new presenter from initPresenter.
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(mPresenter.getModel(), this, getCallTag());
        }
        initUI(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
        super.onDestroy();
    }

    /**
     * 点击失败页重新加载
     */
    protected void onNetReload(View v) {
    }

    @Override
    public Activity getBaseActivity() {
        // getActivity returns null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public String getCallTag() {
        return getClass().getName() + "@" + hashCode();
    }

    @Override
    public void back() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Casts the host to BaseActivity; any other host type throws a ClassCastException.
     */
    @Override
    public void hideKeybord() {
        ((BaseActivity) getActivity()).hideKeybord();
    }

    /**
     * showWaitDialog and hideWaitDialog use the host's single ProgressDialog, so hiding from one
     * fragment also closes a dialog that another fragment or the activity opened.
     */
    @Override
    public void showWaitDialog(String msg) {
        ((BaseActivity) getActivity()).showProgressDialog(msg);
    }

    public void showProgressDialog(int resId) {
        ((BaseActivity) getActivity()).showProgressDialog(resId);
    }

    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    @Override
    public void hideWaitDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }
}
