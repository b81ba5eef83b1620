package com.app.bgm.ui;

import android.support.annotation.NonNull;

import com.app.bgm.persenter.BasePresenter;

/**
 * Contract shared by activities and fragments.
 */
public interface IBaseView {
    /**
     * init Presenter
     */
    @NonNull
    BasePresenter initPresenter();

    String getCallTag();

    /**
     * 关闭当前界面
     */
    void back();

    //显示一个toast
    void showToast(String msg);

    /**
     * 隐藏键盘
     */
    void hideKeybord();

    /**
     * 显示加载框
     * @param msg msg
     */
    void showWaitDialog(String msg);

    /**
     * 隐藏加载框
     */
    void hideWaitDialog();

}
